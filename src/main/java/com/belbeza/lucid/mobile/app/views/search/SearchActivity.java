package com.belbeza.lucid.mobile.app.views.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.ResourceIdsLow;
import app.common.main.core.R;
import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.ui.base.BaseActivity;
import app.callback.ViewClickListener;
import app.util2.HtmlTextUtils;
import app.util2.KeyboardUtil;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;
import app.ui.entity.EntityDividerDecoration;

import com.bumptech.glide.Glide;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.items.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.items.TextItem;
import com.belbeza.lucid.mobile.app.views.menu.items.ToggleItem;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.l.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.l.SearchResult;

import app.log.Logger;

import java.util.ArrayList;

/**
 * Search screen. It keeps the last query and three search options, passes them to the presenter,
 * shows the results, and opens the entity viewer for a tapped row.
 */
public class SearchActivity extends BaseActivity implements SearchScreenView, MenuItemListener,
        ViewClickListener {

    @BindView(R.id.search_toolbar)
    ViewGroup mSearchToolbar;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.back_button)
    ImageButton mBackButton;

    @BindView(R.id.options_button)
    ImageButton mOptionsButton;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private SearchPresenter presenter;

    private SearchResultsAdapter resultsAdapter;

    private String lastQuery;

    /**
     * Defaults come from SearchFlags; onCreate falls back to the same flags when a saved state
     * lacks a key.
     */
    private boolean matchAllWords = SearchFlags.isSearchOptionD();
    private boolean searchRemainingItems = SearchFlags.isSearchOptionF();
    private boolean sortByResultCount = SearchFlags.isSearchOptionI();

    /**
     * Unfocusing also hides the magnifier icon, so an unfocused field never shows it.
     */
    private void setSearchFocus(boolean focus) {
        Logger.log("focusSearchView: %b", focus);
        if (focus) {
            mSearchView.requestFocus();
            KeyboardUtil.toggleKeyboard(mSearchView);
        } else {
            mSearchView.clearFocus();
            setSearchIconVisible(false);
            KeyboardUtil.hideKeyboard(mSearchView);
        }
    }

    /**
     * ACTION_SEARCH takes the query extra as is. ACTION_VIEW needs a data URI and uses its last
     * path segment with the first letter capitalized. Any other action leaves lastQuery untouched.
     */
    private void handleIntent(Intent intent) {
        Logger.log("handleIntent, action: %s", intent.getAction());
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            Logger.log("search, query: %s", query);
            lastQuery = query;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final String query = intent.getData().getLastPathSegment();
            Logger.log("view, query: %s", query);
            lastQuery = HtmlTextUtils.capitalizeFirst(query);
        }
    }

    /**
     * True only when the launching intent carried a non-empty "_item_ids" list. This gates both
     * the remaining-items toggle and that option in the query.
     */
    private boolean hasSearchItems() {
        return CollectionUtils.isNotEmpty(getIntent().getIntegerArrayListExtra("_item_ids"));
    }

    /**
     * The "_bottom_menu" tag must match the one showOptionsMenu uses.
     */
    private void dismissOptionsMenu() {
        final Fragment dialog = getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        if (dialog != null) {
            ((AppCompatDialogFragment) dialog).dismiss();
        }
    }

    /**
     * Each toggle's id must match a branch in onItemSelected, or its changes are ignored. The
     * remaining-items toggle appears only when hasSearchItems().
     */
    private void showOptionsMenu() {
        Logger.log("showOptionsMenu....");

        final ArrayList<BaseMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new TextItem(getString(R.string.search_options)));

        ToggleItem toggleItem;

        toggleItem = new ToggleItem(R.id.match_all_words_button);
        toggleItem.setChecked(matchAllWords);
        toggleItem.setTitle(getString(R.string.search_option_match_all_words_title));
        toggleItem.setSubtitle(getString(R.string.search_option_match_all_words_subtitle));
        menuItems.add(toggleItem);

        if (hasSearchItems()) {
            toggleItem = new ToggleItem(R.id.search_remaining_button);
            toggleItem.setChecked(searchRemainingItems);
            toggleItem.setTitle(getString(R.string.search_option_search_remaining_items_title));
            toggleItem.setSubtitle(getString(R.string.search_option_search_remaining_items_subtitle));
            menuItems.add(toggleItem);
        }

        toggleItem = new ToggleItem(R.id.sort_by_result_count_button);
        toggleItem.setChecked(sortByResultCount);
        toggleItem.setTitle(getString(R.string.search_option_sort_by_result_count_title));
        toggleItem.setSubtitle(getString(R.string.search_option_sort_by_result_count_subtitle));
        menuItems.add(toggleItem);

        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("_menu_items", menuItems);

        final MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(bundle);
        menuFragment.show(getSupportFragmentManager(), "_bottom_menu");

    }

    /**
     * In pager mode the viewer gets the entity ids of every row currently in the adapter, in
     * adapter order. With three rows loaded that is a list of three ids plus the tapped one.
     */
    private void openEntityViewer(int itemId) {
        Logger.log("openEntityViewer: %d", itemId);
        if (AppConfig.isPagerEnabled()) {
            final ArrayList<Integer> itemIds = new ArrayList<Integer>();
            for (int i = 0; i < resultsAdapter.getCount(); i++) {
                itemIds.add(resultsAdapter.getItem(i).getEntityId());
            }
            final Intent intent = new Intent(this, EntityPagerActivity.class);
            intent.putExtra("_item_id", itemId);
            intent.putIntegerArrayListExtra("_item_ids", itemIds);
            if (SearchFlags.isSearchOptionK()) {
                // A blank query is sent as "" rather than lowercasing it.
                intent.putExtra("_search_query", StringUtils.isNotBlank(lastQuery)
                        ? lastQuery.toLowerCase() : "");
            }
            startActivity(intent);
        } else {
            final Intent intent = new Intent(this, EntityActivity.class);
            intent.putExtra("_item_id", itemId);
            if (SearchFlags.isSearchOptionK()) {
                intent.putExtra("_search_query", StringUtils.isNotBlank(lastQuery)
                        ? lastQuery.toLowerCase() : "");
            }
            startActivity(intent);
        }
    }

    private void onSearchQueryChange(String query) {
        Logger.log("searchQueryChange: %s", query);
        setSearchIconVisible(StringUtils.isNotBlank(query));
    }

    /**
     * Results are cleared first, so a blank query leaves an empty list without searching. The
     * finally block closes the keyboard even if search throws.
     */
    private void submitSearchQuery(String query, boolean closeKeyboard) {
        Logger.log("searchQuerySubmit: %s", query);
        try {
            clearResults();
            if (StringUtils.isNotBlank(query)) {
                // searchRemainingItems counts only when the intent carried item ids.
                presenter.search(new SearchQuery(query.trim(), new SearchOptions(
                        matchAllWords, hasSearchItems() && searchRemainingItems, sortByResultCount)));
            }
        } finally {
            if (closeKeyboard) {
                setSearchFocus(false);
            }
        }
    }

    private void setupSearchView() {
        Logger.log("setupSearchView...");
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint(getString(R.string.entity_search_hint));
        mSearchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // The flags are ORed into the existing IME options so earlier flags stay. The
        // no-fullscreen and no-extract flags stop the keyboard from taking over the screen.
        mSearchView.setImeOptions(mSearchView.getImeOptions() |
                EditorInfo.IME_FLAG_NO_FULLSCREEN |
                EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearchQuery(query, true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onSearchQueryChange(newText);
                return true;
            }
        });
        // The inner text field is looked up by the appcompat id. The null check skips styling if
        // it is absent.
        final EditText editText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (editText != null) {
            editText.setTextColor(getResources().getColor(R.color.textColor));
            editText.setHintTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    private void setSearchIconVisible(boolean visible) {
        final ImageView searchIcon = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        if (searchIcon != null) {
            searchIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSearchResults(SearchResult results) {
        Logger.log("onSearchResults: %s", results);
        // lastQuery follows the results, so option reruns and the viewer use the query these
        // results belong to.
        lastQuery = results.getQuery();
        resultsAdapter.showResults(results);
    }

    @Override
    public void showProgress(boolean show) {
        Logger.log("showLoading: %b", show);
    }

    @Override
    public void onItemSelected(int position, BaseMenuItem item) {
        Logger.log("onMenuItemSelected: %d", position);
        // re-run the last search only when a toggle option actually changed
        boolean submitQuery = false;
        if (item.getType() == BaseMenuItem.ITEM_TYPE_TOGGLE) {
            final ToggleItem toggleItem = (ToggleItem) item;
            if (toggleItem.getItemId() == R.id.match_all_words_button) {
                submitQuery = matchAllWords != toggleItem.getChecked();
                matchAllWords = toggleItem.getChecked();
            } else if (toggleItem.getItemId() == R.id.search_remaining_button) {
                submitQuery = searchRemainingItems != toggleItem.getChecked();
                searchRemainingItems = toggleItem.getChecked();
            } else if (toggleItem.getItemId() == R.id.sort_by_result_count_button) {
                submitQuery = sortByResultCount != toggleItem.getChecked();
                sortByResultCount = toggleItem.getChecked();
            }
        }
        // Reruns leave the keyboard as it is.
        if (submitQuery) {
            submitSearchQuery(lastQuery, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        presenter = new SearchPresenterImpl();
        presenter.attachView(this);

        resultsAdapter = new SearchResultsAdapter(this, Glide.with(this));
        resultsAdapter.setClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new EntityDividerDecoration(
                this, ResourceUtils.getDimensionPx(R.dimen.margin_premium), 0,
                ResourceUtils.getDimensionPx(R.dimen.margin_premium)));
        mRecyclerView.setAdapter(resultsAdapter);

        // This runs before handleIntent, so a search or view intent overrides the restored query.
        if (savedInstanceState != null) {
            lastQuery = savedInstanceState.getString("_last_query");
            matchAllWords = savedInstanceState.getBoolean("_match_all_words", SearchFlags.isSearchOptionD());
            searchRemainingItems = savedInstanceState.getBoolean("_search_remaining_items", SearchFlags.isSearchOptionF());
            sortByResultCount = savedInstanceState.getBoolean("_sort_result_count", SearchFlags.isSearchOptionI());
        }

        setupSearchView();

        mBackButton.setOnClickListener(this::onViewClicked);
        mOptionsButton.setOnClickListener(this::onViewClicked);

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Detach before super so the presenter stops calling into this view.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Only lastQuery is updated here; the search itself runs from onResume, which follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("onNewIntent: %s", intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume...");
        // restore and resubmit the last query
        if (StringUtils.isNotBlank(lastQuery)) {
            // Submitting routes through onQueryTextSubmit, so resuming clears the results,
            // searches again and closes the keyboard.
            mSearchView.setQuery(lastQuery, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_last_query", lastQuery);
        outState.putBoolean("_match_all_words", matchAllWords);
        outState.putBoolean("_search_remaining_items", searchRemainingItems);
        outState.putBoolean("_sort_result_count", sortByResultCount);
    }

    @Override
    public void onViewClicked(View view) {
        Logger.log("onViewClicked...");
        // Row clicks come from the adapter; the view's tag holds the entity id.
        if (view.getId() == R.id.item_container) {
            KeyboardUtil.hideKeyboard(this);
            final int itemId = ViewTagUtils.getTagInt(view, ResourceIdsLow.entityIdTag);
            openEntityViewer(itemId);
        } else if (view.getId() == R.id.load_more_results_button) {
            resultsAdapter.loadMore();
        } else if (view.getId() == R.id.back_button) {
            Logger.log("onViewClicked: back_button");
            onBackPressed();
        } else if (view.getId() == R.id.options_button) {
            Logger.log("onViewClicked: options_button");
            // Unfocusing first hides the keyboard before the bottom menu opens.
            setSearchFocus(false);
            // A second tap on the options button closes an open menu instead of stacking another.
            if (hasFragment("_bottom_menu")) {
                dismissOptionsMenu();
            } else {
                showOptionsMenu();
            }
        }
    }

    public void clearResults() {
        resultsAdapter.clear();
    }

}
