/*
 * Shows a list of features as expandable groups in a RecyclerView, where each group is one header
 * row followed, when expanded, by its child rows (comments, a numeric input or selectable states).
 * The adapter keeps the features in a list and flattens them into row positions on every query by
 * summing each group's expanded size, so group indexes and flat row indexes are distinct and are
 * converted through getGroupFlatPosition and getFlatItemAt. Expansion is tracked by feature id and
 * comment expansion by group index, and both can be saved to and restored from a Bundle.
 * Structural changes send fine-grained insert, remove and change notifications, so the expansion
 * state must be updated before the flat positions are computed. Clicks on rows and on their inner
 * views are routed out to listeners, with the item id and type stored as view tags.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.lucid.mobile.app.ui.recycler.EmptyViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.holder.ButtonViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.holder.ItemViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.GroupExpandListener;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.ItemButtonClickListener;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.ItemClickListener;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.ItemType;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import common.lib.mobile.base.ColorIds;
import common.lib.mobile.base.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.FeatureFlags;
import common.lib.mobile.base.IntegerIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import common.lib.mobile.base.ViewIds;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.data.Indexable;
import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
import app.ui.feature.model.FeatureQuery;
import app.gallery.loader.ImageLoader;
import app.pair.selection.SelectionState;
import app.util2.EntityNames;
import app.util2.HtmlTextUtils;
import app.util2.PathUtil;
import app.util2.ResourceUtils;
import app.util3.StringUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FeaturesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements Indexable<FeatureItem>, ItemClickListener, ItemButtonClickListener {

  /**
   * Glide request manager used for every thumbnail load and clear, so image requests follow the
   * lifecycle it was created for.
   */
  private final RequestManager requestManager;

  /**
   * When equal to 1, the empty placeholder uses the alternate text; any other value uses the
   * default text.
   */
  private final int displayMode;
  private final LayoutInflater inflater;
  /**
   * Built once in the constructor, so the image shape flag is read only when the adapter is
   * created.
   */
  private final RequestOptions imageOptions;

  /**
   * Set in onAttachedToRecyclerView and null until then, which makes scrollToGroup do nothing
   * before attachment.
   */
  private RecyclerView recyclerView;
  private List<FeatureItem> features = new ArrayList<>();

  // Expanded comments are keyed by group position, expanded groups by feature id
  private SparseBooleanArray expandedComments = new SparseBooleanArray();
  private SparseBooleanArray expandedGroups = new SparseBooleanArray();

  /**
   * Mirrors whether the feature list is empty after the last list change, and is read only for the
   * placeholder decision.
   */
  private boolean empty = false;
  /**
   * Id of the current group; -1 means no group. A feature with this same id is drawn as the
   * history header, and changing it clears all expansion state.
   */
  private int groupId = -1;

  private boolean ellipsizeComments = true;

  private ViewCallback childClickListener;
  private ViewClickListener viewClickListener;
  private GroupExpandListener expandListener;

  /**
   * The displayMode value is kept for the empty placeholder text only.
   */
  public FeaturesAdapterNew(Context context, RequestManager requestManager, int displayMode) {

    this.requestManager = requestManager;
    this.displayMode = displayMode;

    inflater = LayoutInflater.from(context);

    // Circle crop when the flag is set, otherwise a center crop followed by rounded corners sized
    // from the corner radius dimension. The order matters, because the corners are rounded on the
    // already cropped bitmap.
    if (ResourceUtils.getBool(FeatureFlags.CIRCLE_IMAGES)) {
      imageOptions = new RequestOptions()
        .transform(new CircleCrop());
    } else {
      imageOptions = new RequestOptions()
        .transform(
          new CenterCrop(),
          new RoundedCorners(
            ResourceUtils.getDimensionPx(DimenIds.cornerRadius)
          )
        );
    }
  }

  /**
   * When false, toggleComments does nothing and comments are always bound at full length, whatever
   * expandedComments holds.
   */
  public void setEllipsizeComments(boolean allow) {
    ellipsizeComments = allow;
  }

  /**
   * Takes a group index into the feature list, not a flat row position.
   */
  public void setGroupExpanded(int position, boolean expanded) {

    if (expanded) {
      expandGroup(position);
    } else {
      collapseGroup(position);
    }
  }

  public void setExpandListener(GroupExpandListener listener) {

    expandListener = listener;
  }

  /**
   * Appends the feature as the last group and notifies its header row plus, if expanded, its child
   * rows. The expansion flag is stored before the sizes are computed, so getExpandedSize sees the
   * new state.
   */
  public void addFeature(FeatureItem feature, boolean expanded) {

    features.add(feature);

    empty = getCount() == 0;

    // The feature was just appended, so this finds its index unless an earlier feature shares the
    // same id, in which case the first match is used.
    int position = getFeaturePosition(feature.getId());

    if (expanded) {

      expandedGroups.put(feature.getId(), true);
    }

    int flatPosition = getGroupFlatPosition(position);
    notifyItemInserted(flatPosition);

    int itemCount = getExpandedSize(position);

    // A size above 1 means the group is expanded with children. For example, three children give a
    // size of 4, so rows flatPosition+1 to flatPosition+3 are reported as inserted.
    if (itemCount > 1) {

      notifyItemRangeInserted(flatPosition + 1, itemCount - 1);
    }
  }

  /**
   * Linear scan by id that returns the first matching group index, or -1 when no feature has that
   * id.
   */
  public int getFeaturePosition(int featureId) {

    int count = getCount();

    for (int i = 0; i < count; i++) {

      FeatureItem group = features.get(i);

      if (group.getId() == featureId) {
        return i;
      }
    }

    return -1;
  }

  public void setChildClickListener(ViewCallback listener) {

    childClickListener = listener;
  }

  public void setViewClickListener(ViewClickListener listener) {

    viewClickListener = listener;
  }

  /**
   * Stores both expansion maps under fixed keys that restoreState reads back; the current groupId
   * and feature list are not saved here.
   */
  public void saveState(Bundle outState) {

    outState.putParcelable("_expanded_comments", new SelectionState(expandedComments));
    outState.putParcelable("_expanded_groups", new SelectionState(expandedGroups));
  }

  /**
   * The flat position is computed now, but the scroll runs half a second later on the thread's
   * Handler. Rows that change in between can shift the target.
   */
  public void scrollToGroup(int position) {

    int flatPosition = getGroupFlatPosition(position);

    if (recyclerView != null) {
      new Handler().postDelayed(
        () -> scrollToPosition(flatPosition),
        500
      );
    }
  }

  /**
   * Assumes a LinearLayoutManager; a different layout manager fails the cast. An offset of 0 puts
   * the group row at the top edge.
   */
  private void scrollToPosition(int position) {

    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
  }

  /**
   * Takes the flat position of a comments row and flips the expanded flag of the group that owns
   * it, then rebinds only that row so bindCommentsViewHolder applies the new line limit.
   */
  public void toggleComments(int position) {

    if (!ellipsizeComments) return;

    FeatureQuery itemInfo = getFlatItemAt(position);

    boolean currentState = expandedComments.get(itemInfo.first);
    expandedComments.put(itemInfo.first, !currentState);

    notifyItemChanged(position);
  }

  /**
   * Expects a feature with the same id to be in the list already. Expansion is keyed by id, so the
   * replacement keeps the old expansion state while its child count may differ.
   */
  public void updateFeature(FeatureItem newItem) {

    int position = getFeaturePosition(newItem.getId());

    // Both sizes are taken at the same index, before and after the swap, so their difference is
    // the number of child rows gained or lost.
    int oldSize = getExpandedSize(position);
    features.set(position, newItem);
    int newSize = getExpandedSize(position);

    int start = getGroupFlatPosition(position);
    notifyItemChanged(start);

    // Growth example: old size 1, new size 4 gives changeCount 3 and commonSize 1, so no child
    // rows are changed and three rows are inserted after the header.
    if (newSize > oldSize) {
      int changeCount = newSize - oldSize;
      int commonSize = newSize - changeCount;
      notifyItemRangeChanged(start + 1, commonSize - 1);
      notifyItemRangeInserted(
        start + commonSize,
        changeCount
      );
    } else {
      // Shrink or same size example: old size 4, new size 2 gives changeCount 2 and commonSize 2,
      // so one child row is changed and two rows are removed starting at start+2. With equal sizes
      // changeCount is 0 and only the shared rows are changed.
      int changeCount = oldSize - newSize;
      int commonSize = oldSize - changeCount;
      notifyItemRangeChanged(start + 1, commonSize - 1);
      notifyItemRangeRemoved(
        start + commonSize,
        changeCount
      );
    }
  }

  /**
   * Replaces the whole list and redraws everything. Expansion state survives only when the group
   * id is the same as before, so reloading the same group keeps open groups open.
   */
  public void updateFeatures(int groupId, List<FeatureItem> featureItems) {

    Logger.debug("updateFeatures: %d", groupId);

    if (this.groupId != groupId) {

      expandedComments.clear();
      expandedGroups.clear();
    }

    this.groupId = groupId;

    features.clear();
    features.addAll(featureItems);

    // With no features, the placeholder row appears only when groupId is also -1.
    empty = getCount() == 0;

    notifyDataSetChanged();
  }

  /**
   * Collapses every group and comment but keeps the features and groupId.
   */
  public void reset() {

    expandedComments.clear();
    expandedGroups.clear();

    notifyDataSetChanged();
  }

  /**
   * Number of feature groups, not of flat rows; getItemCount gives the flat row count.
   */
  @Override
  public int getCount() {

    return features != null ?
      features.size() :
      0;
  }

  /**
   * Child row clicks are only forwarded; they never change expansion.
   */
  @Override
  public void onItemClick(int position, View view) {

    Logger.debug("onChildClicked: %d", position);

    if (null != childClickListener) {
      childClickListener.onView(position, view);
    }
  }

  public FeatureItem getFeatureById(int id) {

    int count = getCount();

    for (int i = 0; i < count; i++) {

      FeatureItem item = features.get(i);

      if (item.getId() == id) {
        return item;
      }
    }

    return null;
  }

  /**
   * The listener is told about the click first, and only then is the group toggled. Groups whose
   * feature is not selectable never expand, though the click is still forwarded.
   */
  @Override
  public void onItemButtonClick(int position, View view) {

    Logger.debug("onGroupClicked: %d", position);

    if (null != childClickListener) {
      childClickListener.onView(position, view);
    }

    FeatureQuery itemInfo = getFlatItemAt(position);

    if (isExpandable(itemInfo.first)) {

      // toggleGroup sends the row notifications and returns the new state, which is passed on to
      // the expand listener together with the group index.
      boolean isExpanded = toggleGroup(itemInfo);

      if (null != expandListener) {
        expandListener.onGroupExpanded(itemInfo.first, isExpanded);
      }
    }
  }

  private boolean shouldShowPlaceholder() {

    return empty &&
      groupId == -1;
  }

  /**
   * Number of flat rows a group takes: 1 for the header, plus getItemCount() children when
   * expanded. For example, an expanded feature with 2 children takes 3 rows, and a collapsed one
   * takes 1 row.
   */
  private int getExpandedSize(int position) {

    return isGroupExpanded(position) ?
      getItem(position).getItemCount() + 1 :
      1;
  }

  private boolean isExpandable(int position) {
    return getItem(position).isSelectable();
  }

  /**
   * The position is converted to a feature id, so the flag follows the feature even if its index
   * changes.
   */
  public boolean isGroupExpanded(int position) {

    int id = getItem(position).getId();

    return expandedGroups.get(id);
  }

  /**
   * Sums the sizes of all groups before this one. With sizes 3, 1 and 2, group 2 starts at flat
   * row 4.
   */
  private int getGroupFlatPosition(int position) {

    int index = 0;

    for (int i = 0; i < position; i++) {

      index += getExpandedSize(i);
    }

    return index;
  }

  /**
   * Returns null for an index at or past the end of the list.
   */
  @Override
  public FeatureItem getItem(int position) {

    if (null != features && position < features.size()) {
      return features.get(position);
    }

    return null;
  }

  /**
   * Flat rows for all groups, a single placeholder row when there are no features and no group, or
   * zero rows.
   */
  @Override
  public int getItemCount() {

    if (getCount() > 0) {

      return countExpandedItems();

    }

    if (shouldShowPlaceholder()) {
      return 1;
    }

    return 0;
  }

  private int countExpandedItems() {

    int count = getCount();

    int accum = 0;

    for (int i = 0; i < count; i++) {
      accum += getExpandedSize(i);
    }

    return accum;
  }

  /**
   * The placeholder check comes first because getFlatItemAt throws when there are no features.
   */
  @Override
  public int getItemViewType(int position) {

    if (position == 0 && shouldShowPlaceholder()) {
      return ViewTypes.EMPTY;
    } else {
      FeatureQuery itemInfo = getFlatItemAt(position);
      return getViewTypeAt(itemInfo);
    }
  }

  private boolean isGroupViewType(int viewType) {
    switch (viewType) {
      case ViewTypes.FEATURE:
      case ViewTypes.GROUP:
      case ViewTypes.HISTORY:
        return true;
    }
    return false;
  }

  private boolean isChildViewType(int viewType) {
    switch (viewType) {
      case ViewTypes.COMMENTS:
      case ViewTypes.INPUT:
      case ViewTypes.STATE:
        return true;
    }
    return false;
  }

  /**
   * Maps the resolved row to its view type and throws for any other kind value.
   */
  private int getViewTypeAt(FeatureQuery itemInfo) {

    // kind 1 is a child row, kind 2 a group row
    switch (itemInfo.kind) {
      case 1:
        return getChildViewType(itemInfo.first, itemInfo.second);
      case 2:
        return getFeatureViewType(itemInfo.first);
    }

    throw new IllegalArgumentException();
  }

  /**
   * The history check runs first, so a feature whose id equals groupId is a history header even
   * when it is a grouping.
   */
  private int getFeatureViewType(int position) {

    FeatureItem item = getItem(position);

    if (item.getId() == groupId) {
      return ViewTypes.HISTORY;
    } else if (item.getFeatureType() == FeatureType.GROUPING) {
      return ViewTypes.GROUP;
    } else {
      return ViewTypes.FEATURE;
    }
  }

  /**
   * Returns the item's own type code unchanged, so FeatureItem.getItemType must give values equal
   * to the COMMENTS, INPUT or STATE constants for the row to be created and bound.
   */
  private int getChildViewType(int groupPosition, int childPosition) {

    FeatureItem item = getItem(groupPosition);
    return item.getItemType(childPosition);
  }

  /**
   * Walks the groups, subtracting each group's size until the remaining offset falls inside one.
   * With group 0 expanded to 3 rows and group 1 collapsed, flat 0 is group 0, flat 2 is child 1 of
   * group 0, and flat 3 is group 1. The decrement skips the header row, so children are numbered
   * from 0.
   */
  private FeatureQuery getFlatItemAt(final int flatPosition) {

    int position = flatPosition;
    int count = getCount();

    for (int i = 0; i < count; i++) {

      int itemCount = getExpandedSize(i);

      if (position == 0) {
        return FeatureQuery.createGroup(i);
      } else if (position < itemCount) {
        return FeatureQuery.createChild(i, --position);
      } else {
        position -= itemCount;
      }
    }

    throw new IllegalArgumentException("Invalid flat position: " + flatPosition);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView view) {
    super.onAttachedToRecyclerView(view);

    this.recyclerView = view;
  }

  /**
   * The placeholder row carries no data, so it is returned before any lookup, which would throw on
   * an empty list.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (position == 0 && shouldShowPlaceholder()) {
      // Nothing to do!
      return;
    }

    FeatureQuery itemInfo = getFlatItemAt(position);

    final int viewType = getViewTypeAt(itemInfo);

    // Types outside both sets bind nothing.
    if (isGroupViewType(viewType)) {

      bindGroupViewHolder(holder, position, itemInfo.first);
    } else if (isChildViewType(viewType)) {

      bindChildViewHolder(holder, position, itemInfo.first, itemInfo.second);
    }
  }

  private void bindGroupViewHolder(RecyclerView.ViewHolder holder, int flatPosition, int position) {

    final int viewType = getFeatureViewType(position);

    switch (viewType) {
      case ViewTypes.FEATURE:
        bindFeatureViewHolder((FeatureViewHolder) holder, flatPosition, position);
        break;
      case ViewTypes.GROUP:
        bindGroupingViewHolder((GroupingViewHolder) holder, flatPosition, position);
        break;
      case ViewTypes.HISTORY:
        bindHistoryViewHolder((HistoryViewHolder) holder, flatPosition, position);
        break;
    }
  }

  private void bindChildViewHolder(RecyclerView.ViewHolder holder, int flatPosition, int position, int childPosition) {

    final int viewType = getChildViewType(position, childPosition);

    switch (viewType) {
      case ViewTypes.COMMENTS:
        bindCommentsViewHolder((CommentsViewHolder) holder, flatPosition, position, childPosition);
        break;
      case ViewTypes.INPUT:
        bindInputViewHolder((InputViewHolder) holder, flatPosition, position, childPosition);
        break;
      case ViewTypes.STATE:
        bindStateViewHolder((StateViewHolder) holder, flatPosition, position, childPosition);
        break;
    }
  }

  /**
   * Group holders get the adapter as their button listener and child holders as their item
   * listener, so taps on rows come back through onItemButtonClick and onItemClick.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder holder = null;

    if (isGroupViewType(viewType)) {
      holder = createGroupViewHolder(parent, viewType);
      ((ButtonViewHolder) holder).setListener(this);
    } else if (isChildViewType(viewType)) {
      holder = createChildViewHolder(parent, viewType);
      ((ItemViewHolder) holder).setListener(this);
    } else if (viewType == ViewTypes.EMPTY) {
      holder = createEmptyViewHolder(parent, LayoutIds.empty);
    } else {
      throw new IllegalArgumentException();
    }

    return holder;
  }

  private ItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

    switch (viewType) {
      case ViewTypes.COMMENTS:
        return createCommentsViewHolder(parent, LayoutIds.comments);
      case ViewTypes.INPUT:
        return createInputViewHolder(parent, LayoutIds.input);
      case ViewTypes.STATE:
        return createStateViewHolder(parent, LayoutIds.state);
    }

    throw new IllegalArgumentException();
  }

  private ButtonViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {

    switch (viewType) {
      case ViewTypes.FEATURE:
        return createFeatureViewHolder(parent, LayoutIds.feature);
      case ViewTypes.GROUP:
        return createGroupingViewHolder(parent, LayoutIds.grouping);
      case ViewTypes.HISTORY:
        return createHistoryViewHolder(parent, LayoutIds.history);
    }

    throw new IllegalArgumentException();
  }

  /**
   * Sets the flag before computing positions, then rebinds the header row (arrow icon) and removes
   * the child rows that follow it.
   */
  private void collapseGroup(int position) {

    Logger.debug("collapseGroup: %d", position);

    int id = getItem(position).getId();
    expandedGroups.put(id, false);

    int flatPositionStart = getGroupFlatPosition(position);
    notifyItemChanged(flatPositionStart);

    // Uses the raw child count because the group is now collapsed, and getExpandedSize would
    // return 1.
    int itemCount = getItem(position).getItemCount();

    if (itemCount > 0) {
      notifyItemRangeRemoved(flatPositionStart + 1, itemCount);
    }
  }

  /**
   * Returns the state after the toggle: true when the group was just expanded.
   */
  private boolean toggleGroup(FeatureQuery itemInfo) {

    boolean isExpanded = isGroupExpanded(itemInfo.first);

    if (isExpanded) {
      collapseGroup(itemInfo.first);
    } else {
      expandGroup(itemInfo.first);
    }

    return !isExpanded;
  }

  /**
   * Sets the flag first so the header rebinds with the expanded arrow, then inserts the children
   * directly after the header row.
   */
  private void expandGroup(int position) {

    Logger.debug("expandGroup: %d", position);

    int id = getItem(position).getId();
    expandedGroups.put(id, true);

    int flatPositionStart = getGroupFlatPosition(position);
    notifyItemChanged(flatPositionStart);

    int itemCount = getItem(position).getItemCount();

    if (itemCount > 0) {
      Logger.debug("notifyItemRangeInserted: %d - %d", flatPositionStart + 1, itemCount);
      notifyItemRangeInserted(flatPositionStart + 1, itemCount);
    }
  }

  /**
   * The listener tells targets apart by the itemId and itemType tags set on the view during
   * binding.
   */
  private void onItemClicked(View view) {
    if (null != viewClickListener) {
      viewClickListener.onViewClicked(view);
    }
  }

  //
  // Group ViewHolders
  //

  private FeatureViewHolder createFeatureViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    FeatureViewHolder holder = new FeatureViewHolder(itemView);

    // Taps on the thumbnail area go to the view click listener instead of toggling the group.
    holder.imageLayout.setOnClickListener(view -> onItemClicked(view));

    return holder;
  }

  private GroupingViewHolder createGroupingViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    GroupingViewHolder holder = new GroupingViewHolder(itemView);

    holder.imageLayout.setOnClickListener(view -> onItemClicked(view));
    // Tapping the arrow is passed on as a tap on the whole row, so it behaves like the row itself.
    holder.rightArrow.setOnClickListener(view -> holder.itemView.performClick());

    return holder;
  }

  private HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    HistoryViewHolder holder = new HistoryViewHolder(itemView);

    // The history header arrow also passes its tap on to the row.
    holder.leftArrow.setOnClickListener(view -> holder.itemView.performClick());

    return holder;
  }

  private void bindFeatureViewHolder(FeatureViewHolder holder, int position, int groupPosition) {

    Logger.debug("bindFeatureViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    // item type tag: 1 for features, 2 for states
    holder.itemView.setTag(ViewIds.itemId, item.getId());
    holder.itemView.setTag(ViewIds.itemType, ItemType.FEATURE);

    holder.itemName.setText(item.getName());

    // The thumbnail, text icon and image area are each shown or hidden on every bind, because
    // holders are reused between rows.
    boolean hasThumbnail = item.hasThumbnail();

    if (hasThumbnail) {

      String thumbnailUrl = PathUtil.getThumbPath(item.getThumbnailPath());

      ImageLoader.loadUrlImage(
        this.requestManager,
        holder.imageView,
        thumbnailUrl,
        imageOptions
      );

    } else {

      // Runs on the no-thumbnail path too, so a reused holder does not keep an earlier row's
      // image.
      ImageLoader.clear(this.requestManager, holder.imageView);
    }

    holder.imageView.setVisibility(
      hasThumbnail ? View.VISIBLE : View.GONE
    );

    // The text icon stands in only when there is a fact sheet and no thumbnail; the image area
    // stays visible if either one is present.
    holder.textIcon.setVisibility(
      item.hasFactSheetPath() && !hasThumbnail ?
        View.VISIBLE : View.GONE
    );

    holder.imageLayout.setTag(ViewIds.itemType, ItemType.FEATURE);
    holder.imageLayout.setTag(ViewIds.itemId, item.getId());
    holder.imageLayout.setVisibility(
      hasThumbnail || item.hasFactSheetPath() ? View.VISIBLE : View.GONE
    );

    boolean isExpanded = isGroupExpanded(groupPosition);

    holder.rightArrow.setImageResource(
      isExpanded ?
        DrawableIds.expandedArrow : DrawableIds.collapsedArrow
    );
  }

  /**
   * Grouping rows have no text icon, so the image area depends only on the thumbnail. Unlike
   * feature rows, the arrow icon is not updated here.
   */
  private void bindGroupingViewHolder(GroupingViewHolder holder, int position, int groupPosition) {

    Logger.debug("bindGroupingViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    holder.itemView.setTag(ViewIds.itemId, item.getId());
    holder.itemView.setTag(ViewIds.itemType, ItemType.FEATURE);

    holder.itemName.setText(item.getName());

    boolean hasThumbnail = item.hasThumbnail();

    if (hasThumbnail) {

      String thumbnailUrl = PathUtil.getThumbPath(item.getThumbnailPath());

      ImageLoader.loadUrlImage(
        this.requestManager,
        holder.imageView,
        thumbnailUrl,
        imageOptions
      );

    } else {

      ImageLoader.clear(this.requestManager, holder.imageView);
    }

    holder.imageView.setVisibility(
      hasThumbnail ? View.VISIBLE : View.GONE
    );

    holder.imageLayout.setTag(ViewIds.itemType, ItemType.FEATURE);
    holder.imageLayout.setTag(ViewIds.itemId, item.getId());
    holder.imageLayout.setVisibility(
      hasThumbnail ? View.VISIBLE : View.GONE
    );
  }

  private void bindHistoryViewHolder(HistoryViewHolder holder, int position, int groupPosition) {

    Logger.debug("bindHistoryViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    holder.itemView.setTag(ViewIds.itemId, item.getId());
    holder.itemView.setTag(ViewIds.itemType, ItemType.FEATURE);

    // A group id of -1 gives the plain history title; any other id is turned into a feature name
    // and put into the formatted title.
    if (item.getGroupId() != -1) {

      String groupName = EntityNames.getFeatureName(item.getGroupId());

      holder.itemName.setText(
        ResourceUtils.getStringFormatted(
          ResourceIdsHigh.historyGroupTitle,
          groupName
        )
      );

    } else {

      holder.itemName.setText(ResourceIdsHigh.historyTitle);

    }

    // When there are no comments the old text is left in place, but its layout is hidden.
    boolean hasComments = item.hasComments();

    if (hasComments) {

      HtmlTextUtils.setHtmlText(
        holder.commentsText,
        item.getCommentsText()
      );
    }

    holder.commentsLayout.setVisibility(
      hasComments ? View.VISIBLE : View.GONE
    );
  }

  //
  // Child ViewHolders
  //

  private CommentsViewHolder createCommentsViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    return new CommentsViewHolder(itemView);
  }

  private StateViewHolder createStateViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    StateViewHolder holder = new StateViewHolder(itemView);

    holder.imageLayout.setOnClickListener(view -> onItemClicked(view));
    holder.checkBox.setOnClickListener(view -> onItemClicked(view));

    return holder;
  }

  private InputViewHolder createInputViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    InputViewHolder holder = new InputViewHolder(itemView);

    holder.numericInput.setOnClickListener(view -> onItemClicked(view));
    holder.checkBox.setOnClickListener(view -> onItemClicked(view));

    return holder;
  }

  /**
   * When the item has comments, child 0 is the comments row, so the child index is shifted down by
   * one. For example, child 1 maps to state 0.
   */
  private void bindStateViewHolder(StateViewHolder holder, int position, int groupPosition, int childPosition) {

    Logger.debug("bindStateViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    int realPosition = item.hasComments() ? childPosition - 1 : childPosition;

    State state = item.getStates().get(realPosition);

    // The row and its inner views carry the state's id, not the feature's, with the STATE type tag
    // so click handlers can tell them apart.
    holder.itemView.setTag(ViewIds.itemId, state.getId());
    holder.itemView.setTag(ViewIds.itemType, ItemType.STATE);

    holder.itemName.setText(state.getName());

    boolean hasThumbnail = state.getHasThumbnail();

    if (hasThumbnail) {

      String thumbnailUrl = PathUtil.getThumbPath(state.getThumbnailPath());

      ImageLoader.loadUrlImage(
        this.requestManager,
        holder.imageView,
        thumbnailUrl,
        imageOptions
      );

    } else {

      ImageLoader.clear(this.requestManager, holder.imageView);
    }

    holder.imageView.setVisibility(
      hasThumbnail ? View.VISIBLE : View.GONE
    );

    holder.textIcon.setVisibility(
      state.getHasFactSheet() && !hasThumbnail ?
        View.VISIBLE : View.GONE
    );

    holder.imageLayout.setTag(ViewIds.itemType, ItemType.STATE);
    holder.imageLayout.setTag(ViewIds.itemId, state.getId());
    holder.imageLayout.setVisibility(
      hasThumbnail || state.getHasFactSheet() ? View.VISIBLE : View.GONE
    );

    // The checkbox image reflects the selection held by FeatureUtils when binding. It changes only
    // when the row is rebound, for example through refreshFeature.
    boolean isSelected = FeatureUtils.isStateSelected(state.getId());

    holder.checkBox.setImageResource(
      isSelected ? DrawableIds.checked : DrawableIds.unchecked
    );

    holder.checkBox.setClickable(true);

    holder.checkBox.setTag(ViewIds.itemType, ItemType.STATE);
    holder.checkBox.setTag(ViewIds.itemId, state.getId());
  }

  private void bindInputViewHolder(InputViewHolder holder, int position, int groupPosition, int childPosition) {

    Logger.debug("bindInputViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    holder.itemView.setTag(ViewIds.itemType, ItemType.FEATURE);
    holder.itemView.setTag(ViewIds.itemId, item.getId());

    // A selected feature counts as locked: its stored value, plus units if any, is shown in the
    // active color. Otherwise the hint is shown in the inactive color.
    boolean isNumericLocked = FeatureUtils.isFeatureSelected(item.getId());

    String numericText = "";

    if (isNumericLocked) {

      NumericInputHolder inputHolder = FeatureUtils.getNumericInputHolder(item.getId());

      // If the feature is selected but has no stored input, the text stays empty.
      if (inputHolder != null) {
        numericText = inputHolder.toString();

        if (StringUtils.hasText(item.getUnits())) {
          numericText += " " + item.getUnits();
        }
      }

    } else {

      numericText = ResourceUtils.getString(ResourceIdsHigh.numericInputHint);
    }

    holder.numericInput.setText(numericText);

    holder.numericInput.setTextColor(
      ResourceUtils.getColor(
        isNumericLocked ? ColorIds.active : ColorIds.inactive
      )
    );

    holder.numericInput.setTag(ViewIds.itemType, ItemType.FEATURE);
    holder.numericInput.setTag(ViewIds.itemId, item.getId());

    holder.checkBox.setClickable(true);
    holder.checkBox.setImageResource(isNumericLocked ? DrawableIds.checked : DrawableIds.unchecked);

    holder.checkBox.setTag(ViewIds.itemType, ItemType.FEATURE);
    holder.checkBox.setTag(ViewIds.itemId, item.getId());
  }

  private void bindCommentsViewHolder(CommentsViewHolder holder, int position, int groupPosition, int childPosition) {

    Logger.debug("bindCommentsViewHolder: %d", position);

    FeatureItem item = getItem(groupPosition);

    // Collapsed means the line limit from resources plus an end ellipsis; expanded removes both.
    // The flag is read by group index, which is what toggleComments writes.
    boolean isCollapsed = ellipsizeComments && !expandedComments.get(groupPosition);

    if (isCollapsed) {
      holder.textView.setMaxLines(ResourceUtils.getInt(IntegerIds.commentsMaxLines));
      holder.textView.setEllipsize(TextUtils.TruncateAt.END);
    } else {
      holder.textView.setMaxLines(Integer.MAX_VALUE);
      holder.textView.setEllipsize(null);
    }

    HtmlTextUtils.setHtmlText(holder.textView, item.getCommentsText());
  }

  /**
   * The message is chosen here, when the holder is created, and is not set again during binding.
   */
  private EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int layoutId) {

    View itemView = inflater.inflate(layoutId, parent, false);

    TextView textview = itemView.findViewById(ViewIds.emptyMessage);
    textview.setText(1 == displayMode ? ResourceIdsHigh.emptyAltText : ResourceIdsHigh.emptyText);

    return new EmptyViewHolder(itemView);
  }

  /**
   * Replaces the expansion maps only for keys that are present and sends no change notification,
   * so rows bound earlier keep their old state until rebound.
   */
  public void restoreState(Bundle savedInstanceState) {

    if (savedInstanceState.containsKey("_expanded_comments")) {
      SelectionState selectionState = savedInstanceState.getParcelable("_expanded_comments");
      expandedComments = selectionState.getSelection();
    }
    if (savedInstanceState.containsKey("_expanded_groups")) {
      SelectionState selectionState = savedInstanceState.getParcelable("_expanded_groups");
      expandedGroups = selectionState.getSelection();
    }
  }

  public void refreshAll() {

    Logger.debug("refreshAll...");

    notifyDataSetChanged();
  }

  /**
   * Unknown ids are ignored. An expanded group refreshes its header and all its children together;
   * otherwise only the header row is refreshed.
   */
  public void refreshFeature(int featureId) {

    Logger.debug("refreshFeature: %d", featureId);

    int position = getFeaturePosition(featureId);

    if (position != -1) {

      int flatPosition = getGroupFlatPosition(position);
      int itemCount = getExpandedSize(position);

      if (itemCount > 1) {

        notifyItemRangeChanged(flatPosition, itemCount);

      } else {

        notifyItemChanged(flatPosition);
      }
    }
  }

  public int getGroupId() {
    return groupId;
  }

  /**
   * EMPTY is used only for the placeholder row. The child values must match the codes returned by
   * FeatureItem.getItemType.
   */
  final static class ViewTypes {

    static final int EMPTY = 0;

    static final int HISTORY = 1;
    static final int GROUP = 2;
    static final int FEATURE = 3;
    static final int COMMENTS = 4;
    static final int STATE = 5;
    static final int INPUT = 6;
  }

  /**
   * Header for the current group, showing its title and optional comments, with a left arrow that
   * acts as a row tap.
   */
  public static class HistoryViewHolder extends ButtonViewHolder {

    @BindView(ResourceIdsLow.commentsLayout)
    ViewGroup commentsLayout;

    @BindView(ResourceIdsLow.commentsText)
    TextView commentsText;

    @BindView(ResourceIdsLow.itemName)
    TextView itemName;

    @BindView(ResourceIdsLow.left_arrow)
    ImageView leftArrow;

    public HistoryViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Header for a grouping feature; the arrow and thumbnail area are wired in
   * createGroupingViewHolder.
   */
  public static class GroupingViewHolder extends ButtonViewHolder {

    @BindView(ResourceIdsLow.thumbnail)
    ViewGroup imageLayout;

    @BindView(ResourceIdsLow.imageView)
    ImageView imageView;

    @BindView(ResourceIdsLow.itemName)
    TextView itemName;

    @BindView(ResourceIdsLow.right_arrow)
    ImageView rightArrow;

    public GroupingViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Header for an ordinary feature, with a text icon shown when there is a fact sheet but no
   * thumbnail.
   */
  public static class FeatureViewHolder extends ButtonViewHolder {

    @BindView(ResourceIdsLow.thumbnail)
    ViewGroup imageLayout;

    @BindView(ResourceIdsLow.imageView)
    ImageView imageView;

    @BindView(ResourceIdsLow.itemName)
    TextView itemName;

    @BindView(ResourceIdsLow.right_arrow)
    ImageView rightArrow;

    @BindView(ResourceIdsLow.text_media)
    ImageView textIcon;

    public FeatureViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Child row holding a feature's comments text, whose line limit depends on the comment expansion
   * state.
   */
  public static class CommentsViewHolder extends ItemViewHolder {

    @BindView(ResourceIdsLow.commentsText)
    TextView textView;

    public CommentsViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Child row showing a numeric value or hint next to a checkbox. Both views forward their clicks
   * to the view click listener.
   */
  public static class InputViewHolder extends ItemViewHolder {

    @BindView(ResourceIdsLow.selectButton)
    ImageView checkBox;

    @BindView(ResourceIdsLow.valueText)
    TextView numericInput;

    public InputViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Child row for one selectable state, with its own thumbnail, text icon and checkbox, all tagged
   * with the state id.
   */
  public static class StateViewHolder extends ItemViewHolder {

    @BindView(ResourceIdsLow.selectButton)
    ImageView checkBox;

    @BindView(ResourceIdsLow.thumbnail)
    ViewGroup imageLayout;

    @BindView(ResourceIdsLow.imageView)
    ImageView imageView;

    @BindView(ResourceIdsLow.itemName)
    TextView itemName;

    @BindView(ResourceIdsLow.text_media)
    ImageView textIcon;

    public StateViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
