package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import b.h.d.a_2;
import butterknife.BindView;
import butterknife.ButterKnife;

import c.b.a.j;
import c.b.a.q.e_2;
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

import com.bumptech.glide.load.q.c.g_2;

public class EntitiesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements Indexable<EntityItem> {

  private static final int VIEWTYPE_GRID = 10;

  private final Context context;
  private final LayoutInflater inflater;
  private final j requestManager;
  private final e_2 requestOptions;

  private EntityDataSource dataSource;
  private ViewCallback listener;

  private boolean showAll = false;
  private boolean includeUnavailable = true;

  public EntitiesGridAdapter(Context context, j requestManager) {
    this.context = context;
    this.requestManager = requestManager;
    this.inflater = LayoutInflater.from(context);

    Drawable placeholder = a_2.d(context, DrawableIds.placeholder);
    DrawableCompat.setTint(placeholder, a_2.b(context, ColorIds.colorTint));
    Drawable errorDrawable = a_2.d(context, DrawableIds.errorIcon);
    DrawableCompat.setTint(errorDrawable, a_2.b(context, ColorIds.colorTint));

    requestOptions = new e_2()
        .l0(new g_2())
        .X(placeholder)
        .j(errorDrawable);
  }

  private void bindGridViewHolder(GridViewHolder holder, int position) {
    timber.log.Timber.v("bindGridViewHolder, position: %d", position);
    int dataPos = getDataPosition(position);
    if (dataPos == -1) {
      timber.log.Timber.w("invalid position? %d", position);
      holder.imageView.setImageDrawable(requestOptions.p());
      holder.imageLayout.setTag(ResourceIdsLow.itemIdTag, -1);
      return;
    }
    timber.log.Timber.v("pos: %d, dataPos: %d", position, dataPos);
    EntityItem item = getItem(dataPos);
    if (item.hasThumbnail()) {
      String thumbUrl = PathUtil.getThumbPath(item.getFactSheetPath());
      ImageLoader.loadUrlImage(requestManager, holder.imageView, thumbUrl, requestOptions);
      holder.imageView.setBackgroundColor(a_2.b(context, ColorIds.colorBackground));
    } else {
      holder.imageView.setImageDrawable(requestOptions.w());
      holder.imageView.setBackgroundColor(a_2.b(context, ColorIds.colorPlaceholder));
    }
    holder.imageLayout.setTag(ResourceIdsLow.mediaTypeTag, (byte) 3);
    holder.imageLayout.setTag(ResourceIdsLow.itemIdTag, item.getId());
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
    int count = getCount();
    int i2 = -1;
    for (int i = 0; i < count; i++) {
      EntityItem item = getItem(i);
      if (isVisibleEntity(item)) {
        i2++;
      }
      if (i2 == position) {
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
    return item.getEntityType() == 0 &&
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

  @Override
  public int getCount() {
    if (dataSource != null) {
      return dataSource.getCount();
    }
    return 0;
  }

  @Override
  public int getItemCount() {
    int count = getCount();
    if (showAll) {
      return count;
    }
    int i2 = 0;
    for (int i = 0; i < count; i++) {
      EntityItem item = getItem(i);
      if (isVisibleEntity(item)) {
        i2++;
      }
    }
    return i2;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = VIEWTYPE_GRID;
    return viewType;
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

  public class GridViewHolder extends RecyclerView.ViewHolder {
    @BindView ViewGroup imageLayout;
    @BindView ImageView imageView;

    public GridViewHolder(View view) {
      super(view);

      ButterKnife.b(this, view);
      imageLayout.setOnClickListener((v) -> onLayoutClicked(v));
    }

    private void onLayoutClicked(View view) {
      notifyItemClicked(k(), view);
    }
  }

}
