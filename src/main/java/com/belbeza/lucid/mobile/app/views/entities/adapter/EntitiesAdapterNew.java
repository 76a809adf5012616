package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.resources2.AppConfig;
import app.resources2.DrawableIds;
import app.resources2.FeatureFlags;
import core.engine.mobile.app.GlideDimens;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.data.Indexable;
import app.ui.entity.EntityFilter;
import app.ui.entity.model.EntityItem;
import app.gallery.loader.ImageLoader;
import app.util2.ItalicTextFormatter;
import app.util2.PathUtil;
import app.util2.ResourceUtils;

import com.belbeza.lucid.mobile.app.ui.recycler.EmptyViewHolder;
import com.belbeza.lucid.mobile.core.model.EntityType;
import com.belbeza.lucid.mobile.core.model.ItemType;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.log.Logger;

/**
 * Adapter used to produce the rows for the various entity RecyclerViews.
 */
public class EntitiesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Indexable<EntityItem>
{
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    private final RequestOptions imageOptions;

    // mode of this adapter; selects the text of the empty header.
    private final int entityMode;

    // Toggle showing if icons are enabled (configured via resources)
    private boolean showIcons = false;

    // Flag to indicate if the app is using circleImages
    private boolean useCircleImages = true;

    /**
     * May be null. getItem then returns null and getCount returns 0, which shows the single empty
     * header row.
     */
    private Indexable<EntityItem> dataSource;

    private ViewCallback itemClickListener;

    private ViewClickListener viewClickListener;

    /**
     * RecyclerView row to use for entities list
     */
    public class EntityViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIdsLow.imageLayout)
        ViewGroup imageLayout;

        @BindView(ResourceIdsLow.imageView)
        ImageView imageView;

        @BindView(ResourceIdsLow.icon)
        ImageView icon;

        @BindView(ResourceIdsLow.textLayout)
        ViewGroup textLayout;

        @BindView(ResourceIdsLow.itemName)
        TextView itemName;

        @BindView(ResourceIdsLow.otherName)
        TextView otherName;

        /**
         * @param view single row in RecyclerView
         */
        public EntityViewHolder(View view)
        {
            super(view);

            // use ButterKnife to inject the views
            ButterKnife.bind(this, view);

            // getAdapterPosition can be NO_POSITION (-1) while a row is being removed; listeners
            // receive the value unchanged.
            view.setOnClickListener(v -> onEntityClicked(v));
        }

        private void onEntityClicked(View view)
        {
            dispatchItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * RecyclerView row to use for group items
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIdsLow.imageLayout)
        ViewGroup imageLayout;

        @BindView(ResourceIdsLow.imageView)
        ImageView imageView;

        @BindView(ResourceIdsLow.itemName)
        TextView itemName;

        @BindView(ResourceIdsLow.otherName)
        TextView otherName;

        /**
         * @param view single row in RecyclerView
         */
        public GroupViewHolder(View view)
        {
            super(view);
            // use ButterKnife to inject the views
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Bind an item to a EntityViewHolder.
     *
     * @param holder   EntityViewHolder
     * @param position position in the data set
     */
    private void bindEntityViewHolder(EntityViewHolder holder, int position)
    {
        Logger.logDebug("bindEntityViewHolder, position: %d", position);

        // fetch an entity at this specific position
        EntityItem item = getItem(position);

        // Tags are rewritten on every bind because rows are recycled; otherwise a row would keep
        // the previous item's tags.
        holder.itemView.setTag(ResourceIdsLow.tagItemId, item.getId());
        holder.itemView.setTag(ResourceIdsLow.tagItemType, ItemType.ENTITY);
        holder.itemView.setTag(ResourceIdsLow.tagEntityType, item.getEntityType());
        holder.itemView.setTag(ResourceIdsLow.tagParentId, item.getParentId());

        // if icons are active, then show it, otherwise hide it
        if (showIcons && item.getParentId() != -1)
        {
            holder.itemView.findViewById(ResourceIdsLow.parentIndicator).setVisibility(View.VISIBLE);
        }
        else
        {
            holder.itemView.findViewById(ResourceIdsLow.parentIndicator).setVisibility(View.GONE);
        }

        // set the name of the item
        if (AppConfig.isNameItalicized())
        {
            holder.itemName.setText(ItalicTextFormatter.getSpanned(item.getName()));
        }
        else
        {
            holder.itemName.setText(item.getName());
        }

        // if there is an other name, show it. Otherwise, hide it.
        boolean hasOtherName = StringUtils.isNotEmpty(item.getOtherName());
        if (hasOtherName)
        {
            if (AppConfig.isOtherNameItalicized())
            {
                holder.otherName.setText(ItalicTextFormatter.getSpanned(item.getOtherName()));
            }
            else
            {
                holder.otherName.setText(item.getOtherName());
            }
        }
        // Visibility is set in both cases, so a recycled row never keeps the previous item's other
        // name.
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        // if there is a thumbnail, then load the image, otherwise set the image to null.
        boolean hasThumbnail = item.hasThumbnail();
        if (hasThumbnail)
        {
            String thumbnailPath = PathUtil.getThumbPath(item.getThumbnailPath());
            ImageLoader.loadUrlImage(requestManager, holder.imageView, thumbnailPath, imageOptions);

            // save thumbnail data inside the imageView for thumbnail click
            holder.imageLayout.setTag(ResourceIdsLow.tagItemType, ItemType.ENTITY);
            holder.imageLayout.setTag(ResourceIdsLow.tagItemId, item.getId());
        }
        else
        {
            // Clearing cancels any pending load for this recycled ImageView, so an earlier item's
            // image cannot appear.
            ImageLoader.clear(requestManager, holder.imageView);
        }

        // if there is no thumbnail, then hide the image view
        holder.imageLayout.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);

        // Only layouts with the optional icon go past this point.
        if(null == holder.icon)
        {
            return;
        }

        // if this item is a subkey, then show the icon
        if (EntityFilter.isSubkey(item))
        {
            holder.icon.setImageResource(DrawableIds.entityIcon);
            holder.icon.setVisibility(View.VISIBLE);
        }
        else
            {
            holder.icon.setVisibility(View.GONE);
        }
    }

    /**
     * Bind an item to a GroupViewHolder.
     *
     * @param holder   GroupViewHolder
     * @param position position in the data set
     */
    private void bindGroupViewHolder(GroupViewHolder holder, int position)
    {
        Logger.logDebug("bindEntityViewHolder, position: %d", position);

        // fetch an entity at this specific position
        EntityItem item = getItem(position);
        // Group rows set no parent tag. Unlike entity rows, the row itself has no click listener.
        holder.itemView.setTag(ResourceIdsLow.tagItemId, item.getId());
        holder.itemView.setTag(ResourceIdsLow.tagItemType, ItemType.ENTITY);
        holder.itemView.setTag(ResourceIdsLow.tagEntityType, item.getEntityType());

        // set the name of the item
        holder.itemName.setText(item.getName());

        // if there is an other name, show it. Otherwise, hide it.
        boolean hasOtherName = StringUtils.isNotEmpty(item.getOtherName());
        if (hasOtherName)
        {
            holder.otherName.setText(item.getOtherName());
        }
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        // group thumbnails are never shown, so always clear the image
        item.hasThumbnail();
        ImageLoader.clear(requestManager, holder.imageView);

        // Hidden on every bind, whatever the item's thumbnail state.
        holder.imageLayout.setVisibility(View.GONE);
    }

    /**
     * Create a HeaderViewHolder for the item.
     *
     * @param parent RecyclerView passed to the adapter via onCreateViewHolder(ViewGroup, int)
     * @return newly created HeaderViewHolder
     */
    private EmptyViewHolder createHeaderViewHolder(ViewGroup parent, int headerLayoutId)
    {
        // create a new view
        View itemView = inflater.inflate(headerLayoutId, parent, false);

        // swap out the default text based on the current entity mode
        TextView textView = itemView.findViewById(ResourceIdsLow.headerText);
        // entityMode 1 picks the empty-entities text; any other value picks the empty-items text.
        textView.setText(1 == entityMode ? ResourceIdsHigh.emptyEntitiesText : ResourceIdsHigh.emptyItemsText);
        return new EmptyViewHolder(itemView);
    }

    /**
     * Create an EntityViewHolder for the item.
     *
     * @param parent RecyclerView passed to the adapter via onCreateViewHolder(ViewGroup, int)
     * @return newly created EntityViewHolder
     */
    private EntityViewHolder createEntityViewHolder(ViewGroup parent, int entityLayoutId)
    {
        View itemView = inflater.inflate(entityLayoutId, parent, false);
        EntityViewHolder itemHolder = new EntityViewHolder(itemView);

        // listen for clicks to imageView/thumbnail
        itemHolder.imageLayout.setOnClickListener(view -> dispatchViewClick(view));
        return itemHolder;
    }

    /**
     * Create a GroupViewHolder for the item.
     *
     * @param parent RecyclerView passed to the adapter via onCreateViewHolder(ViewGroup, int)
     * @return newly created GroupViewHolder
     */
    private GroupViewHolder createGroupViewHolder(ViewGroup parent, int groupLayoutId)
    {
        View itemView = inflater.inflate(groupLayoutId, parent, false);
        GroupViewHolder itemHolder = new GroupViewHolder(itemView);

        // listen for clicks to imageView/thumbnail
        itemHolder.imageLayout.setOnClickListener(view -> dispatchViewClick(view));
        return itemHolder;
    }

    /**
     * Constructor
     * @param context context used for the LayoutInflater
     * @param requestManager request manager used to load images
     * @param entityMode mode for this adapter
     */
    public EntitiesAdapterNew(Context context, RequestManager requestManager, int entityMode)
    {
        this.requestManager = requestManager;

        this.entityMode = entityMode;

        // cache LayoutInflater
        inflater = LayoutInflater.from(context);

        // cache if icons should be shown or not (based on resources)
        showIcons = ResourceUtils.getBool(FeatureFlags.ICONS);

        // cache if circle images should be used or not
        useCircleImages = ResourceUtils.getBool(FeatureFlags.CIRCLE_IMAGES);

        // choose the image transformation
        if (ResourceUtils.getBool(FeatureFlags.CIRCLE_GLIDE))
        {
            // CIRCLE_GLIDE sets the image shape and is independent of CIRCLE_IMAGES, which only
            // picks the row layout.
            imageOptions = new RequestOptions().transform(new CircleCrop());
        }
        else
        {
            // use the corner radius from the resources
            int cornerRadius = ResourceUtils.getDimensionPx(GlideDimens.cornerRadius);
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped image.
            imageOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(cornerRadius));
        }
    }

    @Override
    public EntityItem getItem(int position)
    {
        return null != dataSource ? dataSource.getItem(position) : null;
    }

    @Override
    public int getCount()
    {
        return null != dataSource ? dataSource.getCount() : 0;
    }

    public void setDataSource(Indexable<EntityItem> dataSource)
    {
        // Swapping the source does not notify the RecyclerView; rows change only after the caller
        // triggers a refresh.
        this.dataSource = dataSource;
    }

    public void setItemClickListener(ViewCallback itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setViewClickListener(ViewClickListener viewClickListener)
    {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Let the ItemClickListener know that a click occurred.
     *
     * @param position row clicked
     * @param view     view that was clicked
     */
    private void dispatchItemClick(int position, View view)
    {
        if (itemClickListener != null)
        {
            itemClickListener.onView(position, view);
        }
    }

    /**
     * Let the viewClickListener know that a click occurred.
     *
     * @param view view that was clicked
     */
    private void dispatchViewClick(View view)
    {
        if (viewClickListener != null)
        {
            viewClickListener.onViewClicked(view);
        }
    }

    @Override
    public int getItemCount()
    {
        int itemCount = getCount();

        // if there is no data, show a single header row
        if (itemCount == 0)
        {
            // With 0 items this gives 1 row, the empty header. With 3 items it gives 3 rows and no
            // header.
            return 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position)
    {
        // determine the count from the parent for this adapter
        int itemCount = getCount();

        // View types: 2 is the single empty header, 1 is a grouping row, and 0 is any other
        // entity. onCreateViewHolder and onBindViewHolder use the same numbers.
        if (position == 0 && itemCount == 0)
        {
            // indicate that a header view needs to be created.
            return 2;
        }

        // ensure position is in the valid range
        if (position < itemCount)
        {
            // pull the type for this view from the dataSource
            int entityType = getItem(position).getEntityType();
            if (entityType == EntityType.GROUPING)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }

        // values outside the active range are considered invalid
        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The type is recomputed from the data, so the casts below match the created holder only
        // while the item at this position keeps its type.
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            // No Bindings for the header viewType
            case 2:
                break;
            case 0:
                bindEntityViewHolder((EntityViewHolder) holder, position);
                break;
            case 1:
                bindGroupViewHolder((GroupViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create ViewHolder by viewType (entity, group or header)
        RecyclerView.ViewHolder viewHolder;
        switch (viewType)
        {
            case 2:
                // create a header view
                viewHolder = createHeaderViewHolder(parent, LayoutIds.headerLayout);
                break;
            case 0:
                // useCircleImages only picks the row layout; the image shape itself comes from
                // imageOptions.
                if (this.useCircleImages)
                {
                    viewHolder = createEntityViewHolder(parent, LayoutIds.entityLayoutCircle);
                }
                else
                {
                    viewHolder = createEntityViewHolder(parent, LayoutIds.entityLayoutSquare);
                }
                break;
            case 1:
                if (this.useCircleImages)
                {
                    viewHolder = createGroupViewHolder(parent, LayoutIds.groupLayoutCircle);
                }
                else
                {
                    viewHolder = createGroupViewHolder(parent, LayoutIds.groupLayoutSquare);
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return viewHolder;
    }
}
