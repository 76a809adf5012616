package app.ui.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;
import app.resources2.ResourceIdsLow;
import app.util2.ViewTagUtils;

import androidx.core.content.ContextCompat;

/**
 * Adds a solid line between list items, similar to the ListView "list divider" style.
 */
public class EntityDividerDecoration extends RecyclerView.ItemDecoration
{
    /**
     * The divider drawable and the three insets are fixed at construction; only the per-row
     * decisions below vary.
     */
    private final Drawable divider;
    private final int leftPadding;
    private final int rightPadding;
    private final int iconInset;

    private boolean drawFirst = true;
    private boolean drawLast = false;

    public EntityDividerDecoration(Context context, int leftPadding, int iconInset, int rightPadding)
    {
        divider = ContextCompat.getDrawable(context, DrawableIds.entityDivider);

        this.leftPadding = leftPadding;
        this.iconInset = iconInset;
        this.rightPadding = rightPadding;
    }

    private boolean isFirstItem(RecyclerView rv, int childAdapterPos)
    {
        return childAdapterPos == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // Left and right edges are the same for every row, so they are computed once per draw
        // pass.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            // Don't draw for rows whose row type tag is 2
            if (2 == ViewTagUtils.getTagInt(holder.itemView, ResourceIdsLow.tagRowType)) {
                continue;
            }

            // Don't draw first?
            if (!drawFirst && isFirstItem(parent, holder.getAdapterPosition())) {
                continue;
            }

            // Don't draw last?
            if (!drawLast && (i + 1 == childCount)) {
                continue;
            }

            // The line sits inside the bottom edge of the row and overlaps its last pixels; no
            // extra space is reserved for it.
            int top = child.getBottom() - divider.getIntrinsicHeight();
            int bottom = child.getBottom();

            int leftInset = 0;

            // Inset the divider for rows that have an icon type tag set
            if (ViewTagUtils.getTagInt(holder.itemView, ResourceIdsLow.tagIconType) != -1) {
                leftInset = iconInset;
            }

            divider.setBounds(left + leftInset, top, right, bottom);
            divider.draw(c);
        }
    }
}
