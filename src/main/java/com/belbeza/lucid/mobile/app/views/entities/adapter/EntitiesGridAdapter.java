/*
 * Displays entity thumbnails in a RecyclerView grid with a single view type, fed by an
 * EntityDataSource. Both the item count and binding filter the source through isVisibleEntity, so
 * adapter positions are mapped back to source indices by scanning the data; the two scans must
 * keep the same rule or rows would misalign. Binding loads the thumbnail with Glide using shared
 * options built in the constructor, and tags the cell with the item type and id. A tap on a cell
 * forwards the adapter position and the clicked view to the ViewCallback set by setListener.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.core.client.main.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.callback.ViewCallback;
import app.data.Indexable;
import app.gallery.loader.ImageLoader;
import app.ui.entity.EntityDataSource;
import app.ui.entity.model.EntityItem;
import app.util2.PathUtil;
import com.belbeza.lucid.mobile.core.model.EntityType;
import com.belbeza.lucid.mobile.core.model.ItemType;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class EntitiesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements Indexable<EntityItem> {

  /**
   * The only view type: getItemViewType returns it for every position and onCreateViewHolder
   * rejects anything else.
   */
  private static final int VIEWTYPE_GRID = 10;

  private final Context context;
  private final LayoutInflater inflater;
  private final RequestManager requestManager;
  /**
   * Built once in the constructor and shared by every bind: center-crop plus tinted placeholder
   * and error drawables.
   */
  private final RequestOptions requestOptions;

  private EntityDataSource dataSource;
  private ViewCallback listener;

  /**
   * When true, adapter positions equal source indices with no filtering; when false, only visible
   * entities are shown.
   */
  private boolean showAll = false;
  /**
   * Keeps entities without a thumbnail visible; when false, only ENTITY items that have a
   * thumbnail pass the filter.
   */
  private boolean includeUnavailable = true;

  public EntitiesGridAdapter(Context context, RequestManager requestManager) {
    this.context = context;
    this.requestManager = requestManager;
    this.inflater = LayoutInflater.from(context);

    Drawable placeholder = ContextCompat.getDrawable(context, DrawableIds.placeholder);
    DrawableCompat.setTint(placeholder, ContextCompat.getColor(context, ColorIds.colorTint));
    Drawable errorDrawable = ContextCompat.getDrawable(context, DrawableIds.errorIcon);
    DrawableCompat.setTint(errorDrawable, ContextCompat.getColor(context, ColorIds.colorTint));

    requestOptions = new RequestOptions()
        .transform(new CenterCrop())
        .placeholder(placeholder)
        .error(errorDrawable);
  }

  private void bindGridViewHolder(GridViewHolder holder, int position) {
    timber.log.Timber.v("bindGridViewHolder, position: %d", position);
    int dataPos = getDataPosition(position);
    // No visible item at this position: show the error drawable and tag the cell with id -1, so a
    // click on a recycled holder does not carry the previous item's id.
    if (dataPos == -1) {
      timber.log.Timber.w("invalid position? %d", position);
      holder.imageView.setImageDrawable(requestOptions.getErrorPlaceholder());
      holder.imageLayout.setTag(ResourceIdsLow.tagItemId, -1);
      return;
    }
    timber.log.Timber.v("pos: %d, dataPos: %d", position, dataPos);
    EntityItem item = getItem(dataPos);
    // Entities without a thumbnail get the placeholder drawable and a separate background color
    // instead of a network load.
    if (item.hasThumbnail()) {
      String thumbUrl = PathUtil.getThumbPath(item.getThumbnailPath());
      ImageLoader.loadUrlImage(requestManager, holder.imageView, thumbUrl, requestOptions);
      holder.imageView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.colorBackground));
    } else {
      holder.imageView.setImageDrawable(requestOptions.getPlaceholderDrawable());
      holder.imageView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.colorPlaceholder));
    }
    // Click handling reads these tags from imageLayout, so every successful bind sets them to
    // overwrite values left by a recycled holder.
    holder.imageLayout.setTag(ResourceIdsLow.tagItemType, ItemType.ENTITY);
    holder.imageLayout.setTag(ResourceIdsLow.tagItemId, item.getId());
  }

  private GridViewHolder createGridViewHolder(ViewGroup parent, int layout) {
    View view = inflater.inflate(layout, parent, false);
    return new GridViewHolder(view);
  }

  // Maps an adapter position to its index in the data source
  private int getDataPosition(int position) {
    if (showAll) {
      return position;
    }
    // Counts visible items until the counter reaches the requested position. Example with
    // includeUnavailable false and items [entity with thumb, non-entity, entity without thumb,
    // entity with thumb]: position 0 returns 0 and position 1 returns 3. Position 2 finds no match
    // and returns -1.
    int count = getCount();
    int visiblePosition = -1;
    for (int i = 0; i < count; i++) {
      EntityItem item = getItem(i);
      if (isVisibleEntity(item)) {
        visiblePosition++;
      }
      if (visiblePosition == position) {
        return i;
      }
    }
    return -1;
  }

  private void notifyItemClicked(int position, View view) {
    if (listener != null) {
      listener.onView(position, view);
    }
  }

  private boolean isVisibleEntity(EntityItem item) {
    return item.getEntityType() == EntityType.ENTITY &&
        ((includeUnavailable) || item.hasThumbnail());
  }

  @Override
  public EntityItem getItem(int position) {
    if (dataSource != null) {
      return dataSource.getItem(position);
    }
    return null;
  }

  public void setDataSource(EntityDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void setListener(ViewCallback listener) {
    this.listener = listener;
  }

  /**
   * Total items in the source before filtering; 0 when no data source is set.
   */
  @Override
  public int getCount() {
    if (dataSource != null) {
      return dataSource.getCount();
    }
    return 0;
  }

  /**
   * Rescans the whole source on each call with the same filter as getDataPosition, so the count
   * and the position mapping agree.
   */
  @Override
  public int getItemCount() {
    int count = getCount();
    if (showAll) {
      return count;
    }
    int visibleCount = 0;
    for (int i = 0; i < count; i++) {
      EntityItem item = getItem(i);
      if (isVisibleEntity(item)) {
        visibleCount++;
      }
    }
    return visibleCount;
  }

  @Override
  public int getItemViewType(int position) {
    return VIEWTYPE_GRID;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    if (viewType == VIEWTYPE_GRID) {
      bindGridViewHolder((GridViewHolder) holder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEWTYPE_GRID) {
      return createGridViewHolder(parent, LayoutIds.entityGridItem);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Non-static so its click handler can reach the adapter's listener.
   */
  public class GridViewHolder extends RecyclerView.ViewHolder {
    @BindView(ResourceIdsLow.imageLayout) ViewGroup imageLayout;
    @BindView(ResourceIdsLow.imageView) ImageView imageView;

    public GridViewHolder(View view) {
      super(view);

      ButterKnife.bind(this, view);
      imageLayout.setOnClickListener((v) -> onLayoutClicked(v));
    }

    private void onLayoutClicked(View view) {
      // Passes the adapter position, not the source index; the two differ when filtering hides
      // items.
      notifyItemClicked(getAdapterPosition(), view);
    }
  }

}
