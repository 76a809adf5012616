/*
 * Draws a horizontal divider along the top edge of each visible feature-button row in a
 * RecyclerView. The line is inset by the parent's padding plus extra left and right padding. Rows
 * of other holder types get no line, and while drawFirst is false the row at adapter position zero
 * is skipped.
 */
package app.ui.feature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;

import androidx.core.content.ContextCompat;

import com.belbeza.lucid.mobile.app.views.features.adapter.holder.ButtonViewHolder;

/**
 * Adds a solid line between list items, similar to the ListView "list divider" style.
 */
public class FeatureDividerDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;
    private final int leftPadding;
    private final int rightPadding;

    private boolean drawFirst = false;

    public FeatureDividerDecoration(Context context, int leftPadding, int rightPadding)
    {
        divider = ContextCompat.getDrawable(context, DrawableIds.featureDivider);

        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    private boolean isFirstItem(RecyclerView rv, int childAdapterPosition)
    {
        return childAdapterPosition == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // Example: with parent padding 16 on each side, leftPadding 72, rightPadding 0 and width
        // 1080, the line runs from x 88 to x 1064.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            // Only draw for feature buttons.
            if (holder instanceof ButtonViewHolder) {
                // Don't draw first?
                if (!drawFirst && isFirstItem(parent, holder.getAdapterPosition())) {
                    continue;
                }

                // No item offsets are reserved, so the line, as tall as the drawable's intrinsic
                // height, overlaps the top of the row. onDraw runs before the children draw, so
                // the row's own content paints over it.
                int top = child.getTop();
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
