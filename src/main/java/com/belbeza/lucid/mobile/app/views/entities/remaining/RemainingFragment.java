/*
 * Shows the entities the current key session still matches, as a vertical list or a grid, and
 * sends taps to a fact sheet, pager, gallery, web page or sub-key dialog. The fragment creates a
 * RemainingPresenterImpl and gives it to both adapters as their data source, so whatever list the
 * presenter last loaded is what either adapter draws. The presenter calls back through
 * showEntities, scrollToTop and updateFilterText. The view must be bound and attached to the
 * presenter in onCreateView before onActivityCreated asks for the first load, and it is detached
 * again in onDestroyView. The chosen display mode lives in a field, is saved in the instance state
 * and is reapplied when the view is recreated; the options menu and a bottom sheet menu offer
 * search, subsets and the mode toggle.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.gallery.FactSheets;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.items.ActionItem;
import com.belbeza.lucid.mobile.app.views.menu.items.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.items.TextItem;
import com.belbeza.lucid.mobile.app.views.menu.items.ToggleItem;
import com.belbeza.lucid.mobile.core.model.EntityType;
import com.belbeza.lucid.mobile.core.model.ItemType;
import com.belbeza.lucid.mobile.core.model.SubsetType;

import app.resources2.App;
import app.resources2.AppConfig;
import lucid.mobile.lib.app.R;
import match.session.KeyMatcher;
import app.util3.CollectionUtils;
import app.ui.base.BaseFragment;
import app.ui.entity.EntityDividerDecoration;
import app.ui.entity.EntityFilter;
import app.ui.entity.model.EntityItem;
import app.callback.Checkable;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.ui.tasks.SubsetsTask;
import app.util2.EntityNames;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Implements several callback interfaces so the adapters, the filter bar, the toolbar button and
 * the bottom menu can all report back to this one object.
 */
public class RemainingFragment extends BaseFragment implements RemainingView, Checkable, ViewCallback, MenuItemListener, ViewClickListener {

    /**
     * Created in onCreate and shared by both adapters, so list and grid always show the same
     * items.
     */
    private RemainingPresenter presenter;

    @BindView(R.id.entities_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.filter_layout)
    ViewGroup mFilterView;

    @BindView(R.id.button_toolbar)
    ViewGroup mButtonToolbar;

    private EntitiesAdapterNew entitiesAdapter;

    private EntitiesGridAdapter gridAdapter;

    private ExecutorService executor;

    // 0 = list, 1 = grid
    private int displayMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create executor
        executor = Executors.newSingleThreadExecutor();

        // create presenter
        presenter = new RemainingPresenterImpl();

        // create adapters
        entitiesAdapter = new EntitiesAdapterNew(getActivity(), com.bumptech.glide.Glide.with(getActivity()), 0);
        // The adapters read counts and items straight from the presenter rather than holding a
        // copy, so a notifyDataSetChanged after a load is enough to redraw.
        entitiesAdapter.setDataSource(presenter);
        // Row taps come back through onView, and image taps through onViewClicked.
        entitiesAdapter.setItemClickListener(this);
        entitiesAdapter.setViewClickListener(this);

        gridAdapter = new EntitiesGridAdapter(getActivity(), com.bumptech.glide.Glide.with(getActivity()));
        gridAdapter.setDataSource(presenter);
        gridAdapter.setListener(this);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remaining, container, false);

        // Binding has to happen before any use of mRecyclerView, mFilterView or mButtonToolbar
        // below.
        ButterKnife.bind(this, rootView);

        // Attaching registers the presenter for key, session and subset events; it has to run
        // before the first load that onActivityCreated requests.
        presenter.attachView(this);

        // The filter bar starts hidden, and updateFilterText shows it once entity subsets are
        // selected.
        mFilterView.setVisibility(View.GONE);
        mFilterView.setOnClickListener(this::onViewClicked);

        View clearButton = mFilterView.findViewById(R.id.btn_clear);
        clearButton.setVisibility(View.GONE);

        // The field's current value is the default, so a view recreated without saved state keeps
        // the last mode; a saved Bundle overrides it and falls back to list (0) if the key is
        // absent.
        int displayMode = this.displayMode;
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("_display_mode", 0);
        }
        // Sets both the layout manager and the adapter, so it needs the bound RecyclerView.
        toggleDisplayMode(displayMode);

        // toolbar
        boolean showToolbar = App.getInstance().isSessionActive() && AppConfig.isButtonToolbarEnabled();
        // The toolbar is visible only when a session is active and the toolbar is enabled in
        // config.
        mButtonToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        View button = mButtonToolbar.findViewById(R.id.btn_report);
        button.setOnClickListener(this::onViewClicked);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load, without scrolling; the result arrives on the main thread through
        // showEntities.
        presenter.reloadEntities();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_remaining, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // show the search item only when search is enabled
        MenuItem item = menu.findItem(R.id.menu_search);
        // findItem returns null when the inflated menu has no such item.
        if (item != null) {
            item.setVisible(App.getInstance().isSearchEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        timber.log.Timber.d("onOptionsItemSelected...");
        // handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search) {
            openSearchView();
            return true;
        }
        if (itemId == R.id.menu_more) {
            showBottomMenu();
            return true;
        }
        // let Android handle other menu items
        return false;
    }

    @Override
    public void showEntities(List<EntityItem> entities) {
        timber.log.Timber.d("onLoadEntities...");
        // The list argument is not used: the presenter has already stored the new list, and the
        // adapter for the current mode re-reads it when notified.
        getAdapter(displayMode).notifyDataSetChanged();
    }

    @Override
    public void onViewClicked(View view) {
        timber.log.Timber.d("onViewClicked...");
        if (view.getId() == R.id.filter_layout) {
            // Tapping the filter bar starts the entity subset task in the background.
            new SubsetsTask(getActivity(), SubsetType.ENTITY).runInBackground();

        } else if (view.getId() == R.id.imageLayout) {
            // The adapter stores the item type and id as view tags; handleEntityAction chooses
            // between the fact sheet view and the gallery.
            handleEntityAction(ViewTagUtils.getTagByte(view, R.id.tagItemType), ViewTagUtils.getTagInt(view, R.id.tagItemId));

        } else if (view.getId() == R.id.btn_report) {
            openSubmitReport();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching before super unregisters the presenter from the event bus, so no later event
        // reaches a torn-down view.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void scrollToTop() {
        timber.log.Timber.d("scrollToTop...");
        // The cast holds in both modes because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onView(int position, View view) {
        timber.log.Timber.d("onItemClicked: %d", position);
        if (view.getId() == R.id.item_layout || view.getId() == R.id.imageLayout) {
            // Both the row and the image are treated as an ENTITY selection, using the id from the
            // view tag.
            handleItemSelection(ItemType.ENTITY, ViewTagUtils.getTagInt(view, R.id.tagItemId));
        }
    }

    @Override
    public void onItemSelected(int position, BaseMenuItem menuItem) {
        timber.log.Timber.d("onMenuItemSelected: %d", position);
        // Action items close the bottom sheet first, then open search or subsets; the toggle item
        // only switches the display mode.
        if (menuItem.getType() == BaseMenuItem.ITEM_TYPE_ACTION) {
            hideBottomMenu();
            ActionItem item = (ActionItem) menuItem;
            if (item.getItemId() == R.id.menu_search) {
                openSearchView();

            } else if (item.getItemId() == R.id.menu_subsets) {
                openSubsetsView();
            }

        } else if (menuItem.getType() == BaseMenuItem.ITEM_TYPE_TOGGLE) {
            ToggleItem item = (ToggleItem) menuItem;
            if (item.getItemId() == R.id.menu_display_mode) {
                // A checked toggle means grid. For example, checking it while in list mode passes
                // 1, which installs the grid adapter and a GridLayoutManager.
                toggleDisplayMode(item.getChecked() ? 1 : 0);
                // Notifies the adapter that was just installed, so it draws the presenter's
                // current items.
                getAdapter(displayMode).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreateView reads, so the mode survives recreation.
        outState.putInt("_display_mode", displayMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateFilterText() {
        timber.log.Timber.d("updateFilterText...");
        boolean showFilter = false;
        // The filter text names the first selected entity subset in the set's iteration order.
        // With more than one selected, filter_title_more adds how many others there are; for
        // example, three selected gives the first name plus 2.
        if (getKeyMatcher().hasSelectedSubsets()) {
            Set<Integer> subsetIds = getKeyMatcher().getSelectedSubsetIdsByType(SubsetType.ENTITY);
            if (subsetIds.size() > 0) {
                Integer subsetId = subsetIds.iterator().next();
                String subsetName = EntityNames.getSubsetName(subsetId);

                if (subsetIds.size() > 1) {
                    subsetName = getString(R.string.filter_title_more, subsetName, subsetIds.size() - 1);
                }
                TextView titleText = mFilterView.findViewById(R.id.filter_text);
                titleText.setText(getResources().getString(R.string.filter_title, subsetName));
                showFilter = true;
            }
        }

        // Hidden when no subsets are selected, or when none of them are of the ENTITY type.
        mFilterView.setVisibility(showFilter ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the layout manager and the adapter together, so the grid adapter is always paired
     * with the grid layout and the list adapter with the linear layout.
     */
    private void toggleDisplayMode(int displayMode) {
        timber.log.Timber.d("toggleDisplayMode: %d", displayMode);
        this.displayMode = displayMode;

        RecyclerView.Adapter adapter;

        if (1 == displayMode) {
            adapter = gridAdapter;
            int columnCount = getResources().getInteger(R.integer.columnCount);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
            // remove the item decorations added in list mode
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }

        } else {
            adapter = entitiesAdapter;
            // Dividers get the spacing dimension as padding on both sides; the icon inset stays
            // zero unless useSpacing is set.
            int padding = ResourceUtils.getDimensionPx(R.dimen.spacing);
            int iconInset = 0;
            if (ResourceUtils.getBool(R.bool.useSpacing)) {
                iconInset = ResourceUtils.getDimensionPx(R.dimen.spacing);
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // A new divider decoration is added on each switch into list mode; the grid branch
            // removes every decoration.
            mRecyclerView.addItemDecoration(new EntityDividerDecoration(getActivity(), padding, iconInset, padding));
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isChecked() {
        timber.log.Timber.d("onBackButtonPressed...");
        return false;
    }

    /**
     * Opens the fact sheet view only when it is enabled in config and FactSheets has a sheet for
     * this type and id; otherwise the gallery opens for the same item.
     */
    public void handleEntityAction(byte itemType, int entityId) {
        if (AppConfig.isFactSheetViewEnabled() && FactSheets.hasFactSheet(itemType, entityId)) {
            openEntityView(entityId);

        } else {
            GalleryLauncher.open(getActivity(), itemType, entityId);
        }
    }

    /**
     * Builds the bottom sheet: a title, search and subsets actions only when each is enabled, and
     * the display mode toggle always, checked when the grid is showing. The items are passed as a
     * parcelable list argument, and selections return through onItemSelected.
     */
    private void showBottomMenu() {
        timber.log.Timber.d("showBottomMenu...");
        ArrayList<BaseMenuItem> menuItems = new ArrayList<>();

        String title = getString(R.string.remaining_menu_title);
        menuItems.add(new TextItem(title));

        if (App.getInstance().isSearchEnabled()) {
            ActionItem actionItem = new ActionItem(R.id.menu_search);
            actionItem.setSubtitle(getString(R.string.menu_item_search_summary));
            actionItem.setTitle(getString(R.string.menu_item_search_title));
            actionItem.setIcon(R.drawable.ic_search);
            menuItems.add(actionItem);
        }

        if (AppConfig.isSubsetsEnabled()) {
            ActionItem actionItem = new ActionItem(R.id.menu_subsets);
            actionItem.setSubtitle(getString(R.string.menu_item_subsets_summary));
            actionItem.setTitle(getString(R.string.menu_item_subsets_title));
            actionItem.setIcon(R.drawable.ic_subsets);
            menuItems.add(actionItem);
        }

        ToggleItem item = new ToggleItem(R.id.menu_display_mode);
        item.setTitle(getString(R.string.menu_item_display_mode_title));
        item.setSubtitle(getString(R.string.menu_item_display_mode_summary));
        item.setChecked(displayMode == 1);
        menuItems.add(item);

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", menuItems);

        MenuFragment menuFragment = new MenuFragment();
        // Setting this fragment as the target is how MenuFragment finds its way back to
        // onItemSelected.
        menuFragment.setTargetFragment(this, 2001);
        menuFragment.setArguments(args);
        // hideBottomMenu looks the sheet up by this tag to dismiss it.
        menuFragment.show(getFragmentManager(), "_bottom_menu");
    }

    private void openSubsetsView() {
        timber.log.Timber.d("openSubsetsView...");
        if (AppConfig.isSubsetsEnabled()) {
            // Runs only when subsets are enabled in config.
            new SubsetsTask(getActivity(), SubsetType.ENTITY).execute();
        }
    }

    private void openSearchView() {
        timber.log.Timber.d("openSearchView...");
        if (App.getInstance().isSearchEnabled()) {
            // If any entities have been discarded, search gets the sorted ids of all matched
            // entities; with no discards the list stays empty and the extra is left off the
            // intent.
            ArrayList<Integer> searchIds = new ArrayList<>();
            // check for discarded entities
            if (App.getInstance().getKeyMatcher().countDiscardedEntities() > 0) {
                searchIds.addAll(App.getInstance().getKeyMatcher().getAllMatchedEntityIds());
                Collections.sort(searchIds);
            }
            Intent launchIntent = new Intent();
            // The search screen is reached through an action string from config, so this is an
            // implicit intent.
            launchIntent.setAction(AppConfig.getSearchAction());
            if (CollectionUtils.isNotEmpty(searchIds)) {
                launchIntent.putIntegerArrayListExtra("_item_ids", searchIds);
            }
            startActivity(launchIntent);
        }
    }

    private void openSubmitReport() {
        timber.log.Timber.d("openSubmitReport...");
        if (AppConfig.isSubmitReportEnabled()) {
            String action = AppConfig.getSubmitReportAction();
            Intent launchIntent = new Intent();
            launchIntent.setAction(action);

            // An item id is attached only when exactly one entity remains; with zero, several, or
            // none loaded yet (count -1), the report opens without one.
            if (presenter.getCount() == 1) {
                EntityItem taxon = presenter.getItem(0);
                launchIntent.putExtra("_item_id", taxon.getId());
            }
            startActivity(launchIntent);
        }
    }

    private void hideBottomMenu() {
        timber.log.Timber.d("hideBottomMenu...");
        // Finds the sheet by the tag given in showBottomMenu, and does nothing if it isn't
        // showing.
        Fragment fragment = getFragmentManager().findFragmentByTag("_bottom_menu");
        if (fragment != null) {
            AppCompatDialogFragment menuFragment = (AppCompatDialogFragment) fragment;
            menuFragment.dismiss();
        }
    }

    private void openEntity(int entityId) {
        openEntityView(entityId);
    }

    private void handleItemSelection(byte itemType, int entityId) {
        // Only ENTITY selections are opened; other item types are ignored.
        if (ItemType.ENTITY == itemType) {
            openEntity(entityId);
        }
    }

    private RecyclerView.Adapter getAdapter(int displayMode) {
        // Mirrors the choice in toggleDisplayMode: 1 is grid, and any other value is list.
        if (1 == displayMode) {
            return gridAdapter;
        } else {
            return entitiesAdapter;
        }
    }

    /**
     * Looks the id up in the presenter's current list and picks where to go. Sub-key entities
     * without a fact sheet get a confirm dialog, other entities without a fact sheet open a web
     * page for their name, and entities with a fact sheet open the pager or a single entity
     * screen.
     */
    private void openEntityView(int entityId) {
        timber.log.Timber.d("openEntityView: %d", entityId);

        EntityItem entity = presenter.findItem(entityId);
        // The id is not in the currently loaded list, or nothing is loaded yet, so the tap only
        // logs a warning.
        if (entity == null) {
            timber.log.Timber.w("null entity for itemId: %d", entityId);
            return;
        }

        if (EntityFilter.isSubkey(entity) && !entity.hasFactSheetPath()) {
            // ask before opening the sub key
            String subKey = entity.getComments().substring(7);
            showOpenKeyDialog(entity.getName(), subKey);

        } else if (!entity.hasFactSheetPath()) {
            // open wiki url for entities without fact sheets
            String url = "https://species.wikimedia.org/wiki/" + entity.getName();
            // Spaces are replaced with %20 so that a two-word name forms a valid URL path.
            url = url.replaceAll(" ", "%20");
            timber.log.Timber.d("no factsheet, opening url: %s", url);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is launched only if some installed activity can handle it; otherwise the
            // tap does nothing.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }

        } else {
            if (AppConfig.isPagerEnabled()) {
                // launch pager view
                ArrayList<Integer> entityIds = new ArrayList<>();
                // The pager gets the ids of every loaded ENTITY-type item that has a fact sheet,
                // in list order, plus the tapped id as the starting page.
                for (int i = 0; i < presenter.getCount(); i++) {
                    EntityItem item = presenter.getItem(i);
                    if (item.getEntityType() == EntityType.ENTITY && item.hasFactSheetPath()) {
                        entityIds.add(item.getId());
                    }
                }

                Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
                intent.putExtra("_item_id", entityId);
                intent.putIntegerArrayListExtra("_item_ids", entityIds);
                // Started from the activity, so the result goes to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 3001);

            } else {
                // launch entity view
                Intent intent = new Intent(getActivity(), EntityActivity.class);
                intent.putExtra("_item_id", entityId);
                getActivity().startActivityForResult(intent, 3001);
            }
        }
    }

    private void showOpenKeyDialog(String entityName, String subKey) {
        timber.log.Timber.d("confirmOpenSubKey: %s", subKey);

        Bundle args = new Bundle();
        args.putString("_title", "Open Key");
        args.putString("_message", String.format("Do you want to open the key for %s", entityName));
        args.putString("_positive_text", getString(R.string.action_open));
        args.putString("_negative_text", getString(R.string.action_cancel));
        args.putBoolean("_cancelable", true);
        // The sub key travels as the dialog's data, and a request code comes with it, so whoever
        // handles the confirmation knows which key to open.
        args.putSerializable("_data", subKey);
        args.putInt("_request_code", 1008);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "_confirm_dialog");
    }

    /**
     * Reads the same shared key matcher that the presenter uses to pick the remaining entities.
     */
    private static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }
}
