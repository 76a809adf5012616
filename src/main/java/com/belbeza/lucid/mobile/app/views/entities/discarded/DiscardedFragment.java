/*
 * Shows discarded entities in a list and routes taps to follow-up screens. onCreate builds a
 * DiscardedPresenter and an EntitiesAdapterNew that reads from it. onCreateView attaches the view
 * and wires the RecyclerView, and onActivityCreated starts the load, whose result comes back
 * through onEntitiesLoaded. A row tap opens a bottom menu keyed by entity id, whose two actions
 * open a why-discarded sheet or the entity view. An image tap goes straight to handleItemAction,
 * which picks the fact-sheet view or the gallery.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import app.resources2.AppConfig;
import app.core.client.main.DimenIds;
import app.core.client.main.FeatureIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.ui.base.BaseFragment;
import app.ui.entity.EntityDividerDecoration;
import app.ui.entity.model.EntityItem;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.gallery.FactSheets;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.items.ActionItem;
import com.belbeza.lucid.mobile.app.views.menu.items.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.EntityType;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class DiscardedFragment extends BaseFragment
    implements DiscardedView, ViewCallback, MenuItemListener, ViewClickListener {

  private DiscardedEntitySource presenter;

  private EntitiesAdapterNew adapter;

  @BindView(ResourceIdsLow.recyclerView) RecyclerView mRecyclerView;

  private void hideBottomMenu() {
    Timber.d("hideBottomMenu...");
    // Looks up the menu by the same tag that showBottomMenu uses; if none is found there is
    // nothing to dismiss.
    Fragment bottomMenu = getParentFragmentManager()
        .findFragmentByTag("_bottom_menu");
    if (bottomMenu != null) {
      ((AppCompatDialogFragment) bottomMenu).dismiss();
    }
  }

  private void showBottomMenu(int itemId) {
    ArrayList<BaseMenuItem> menuItems = new ArrayList<>();
    ActionItem whyItem = new ActionItem(ResourceIdsLow.actionWhyDiscarded);
    whyItem.setTitle(getString(ResourceIdsHigh.whyDiscardedTitle));
    // The entity id, not a list position, is stored in the position slot; onItemSelected reads it
    // back as the id.
    whyItem.setPosition(itemId);
    menuItems.add(whyItem);
    ActionItem openItem = new ActionItem(ResourceIdsLow.actionOpenEntity);
    openItem.setTitle(getString(R.string.action_open));
    openItem.setPosition(itemId);
    menuItems.add(openItem);

    Bundle args = new Bundle();
    args.putParcelableArrayList("_menu_items", menuItems);
    MenuFragment menuFragment = new MenuFragment();
    menuFragment.setTargetFragment(this, 2001);
    menuFragment.setArguments(args);
    menuFragment.show(getParentFragmentManager(), "_bottom_menu");
  }

  private void openEntityView(int itemId) {
    Timber.d("openEntityView: %d", itemId);
    EntityItem item = presenter.findEntityById(itemId);
    if (item == null) {
      Timber.w("null entity for itemId: %d", itemId);
      return;
    }

    if (!item.hasFactSheetPath()) {
      final String wikispeciesBaseUrl = "https://species.wikimedia.org/wiki/";
      String wikispeciesUrl = wikispeciesBaseUrl.concat(item.getName());
      // Only spaces are encoded. For example, the name "Felis catus" gives the base address
      // followed by Felis%20catus, while other characters pass through unchanged.
      wikispeciesUrl = wikispeciesUrl.replaceAll(" ", "%20");
      Timber.d("no factsheet, opening url: %s", wikispeciesUrl);

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wikispeciesUrl));
      // If no installed app can view the URL, nothing happens, instead of startActivity throwing.
      if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
        startActivity(intent);
      }
      return;
    }

    if (AppConfig.isPagerEnabled()) {
      // Collects the ids of every ENTITY item that has a fact sheet, in presenter order, so the
      // pager can page through them starting from the tapped id.
      ArrayList<Integer> entityIds = new ArrayList<>();
      int count = presenter.getCount();
      for (int i = 0; i < count; i++) {
        EntityItem currentItem = presenter.getItem(i);
        if (currentItem.getEntityType() == EntityType.ENTITY &&
            currentItem.hasFactSheetPath()) {
          entityIds.add(currentItem.getId());
        }
      }

      Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
      intent.putExtra("_item_id", itemId);
      intent.putIntegerArrayListExtra("_item_ids", entityIds);

      startActivityForResult(intent, 3001);
    } else {
      Intent intent = new Intent(getActivity(), EntityActivity.class);
      intent.putExtra("_item_id", itemId);
      startActivityForResult(intent, 3001);
    }
  }

  private void openWhyDiscarded(int itemId) {
    Timber.d("openWhyDiscarded: %d", itemId);
    Bundle args = new Bundle();
    args.putInt("_item_id", itemId);

    WhyDiscardedFragment fragment = new WhyDiscardedFragment();
    fragment.setArguments(args);
    fragment.show(getParentFragmentManager(), "_bottom_sheet");
  }

  public void handleItemAction(byte itemType, int entityId) {
    // The fact-sheet screen is used only when the feature is enabled and this item type and id
    // have one; every other case opens the gallery.
    if (AppConfig.isFactSheetViewEnabled() && FactSheets.hasFactSheet(itemType, entityId)) {
      openEntityView(entityId);
    } else {
      GalleryLauncher.open(getActivity(), itemType, entityId);
    }
  }

  @Override
  public void onItemSelected(int position, BaseMenuItem item) {
    Timber.d("onMenuItemSelected: %d", position);
    if (item.getType() == BaseMenuItem.ITEM_TYPE_ACTION) {
      // Dismisses the menu first so it is not left over the screen that opens next; non-action
      // items are ignored.
      hideBottomMenu();
      ActionItem actionItem = (ActionItem) item;
      if (actionItem.getItemId() == ResourceIdsLow.actionWhyDiscarded) {
        openWhyDiscarded(actionItem.getPosition());
      } else if (actionItem.getItemId() == ResourceIdsLow.actionOpenEntity) {
        openEntityView(actionItem.getPosition());
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Loads once the view exists and the presenter was attached in onCreateView, so the result
    // callback has a view to update.
    presenter.loadEntities();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter and adapter belong to the fragment instance and outlive view recreation; the
    // presenter is also the adapter's data source.
    presenter = new DiscardedPresenter();
    adapter = new EntitiesAdapterNew(getActivity(), Glide.with(getActivity()), 1);
    adapter.setDataSource(presenter);
    // This fragment receives both row clicks (onView) and inner view clicks (onViewClicked).
    adapter.setItemClickListener(this);
    adapter.setViewClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.discardedFragment, container, false);
    ButterKnife.bind(this, view);
    // Pairs with detachView in onDestroyView.
    presenter.attachView(this);

    // Recyclerview spacing
    int dividerPaddingPx = ResourceUtils.getDimensionPx(DimenIds.dividerPadding);
    // The icon inset reuses the divider padding when the inset feature flag is on, and is 0
    // otherwise.
    int iconInsetPx = 0;
    if (ResourceUtils.getBool(FeatureIds.dividerInsetEnabled)) {
      iconInsetPx = ResourceUtils.getDimensionPx(DimenIds.dividerPadding);
    }

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addItemDecoration(new EntityDividerDecoration(getActivity(), dividerPaddingPx, iconInsetPx, dividerPaddingPx));
    mRecyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onEntitiesLoaded(List<EntityItem> entities) {
    Timber.d("onLoadEntities...");

    // The count comes from the loaded list, so an empty result still sets a title showing 0.
    String title = getString(ResourceIdsHigh.discardedCountTitle,
        entities.size());
    // The finally block refreshes the adapter even if setting the title throws, for example when
    // no activity is attached; the exception still propagates afterwards.
    try {
      getActivity().setTitle(title);
    } finally {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView() {
    // Releases the view from the presenter as the view hierarchy goes away; the presenter object
    // itself is kept for the next onCreateView.
    presenter.detachView();
    super.onDestroyView();
  }

  @Override
  public void onViewClicked(View view) {
    Timber.d("onViewClicked...");
    // Only image taps are handled. The item type and id come from view tags, using the same keys
    // that EntitiesGridAdapter sets on its cells.
    if (view.getId() == ResourceIdsLow.imageLayout) {
      byte itemType = ViewTagUtils.getTagByte(view, ResourceIdsLow.tagItemType);
      int entityId = ViewTagUtils.getTagInt(view, ResourceIdsLow.tagItemId);
      handleItemAction(itemType, entityId);
    }
  }

  @Override
  public void onView(int position, View view) {
    Timber.d("onItemClicked: %d", position);
    // Only taps on the row layout open the menu, keyed by the entity id tag; the adapter position
    // is only logged.
    if (view.getId() == ResourceIdsLow.item_layout) {
      int entityId = ViewTagUtils.getTagInt(view, ResourceIdsLow.tagItemId);
      showBottomMenu(entityId);
    }
  }
}
