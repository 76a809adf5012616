/*
 * Runs SearchActivity on the sample key and checks which entity ids, in what order, come from
 * queries, option toggles and suggestions. startSearch rebuilds the intent that the Remaining page
 * sends and resolves its action through the manifest. Searches finish off the main thread, so
 * results polls the adapter while idling the main looper; search and toggleOption both end in it.
 * Suggestions are read straight from the app's content provider by URI. A suggestion's data is
 * then handed back to a running activity as a VIEW intent, and a query as a SEARCH intent, through
 * newIntent.
 */
package com.belbeza.lucid.mobile.app.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.ResourceIdsHigh;

import com.belbeza.lucid.mobile.app.MainStart;
import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Text search on the sample key: SearchActivity as the Remaining page starts it, its options, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule public final MainStart start = new MainStart();

    private App app;

    @Before
    public void openKey() {
        // Each test sets the sample key "main" first. Only the first test also opens the main
        // activity through the rule.
        app = (App) RuntimeEnvironment.getApplication();
        app.setKey(app.getKey("main"));
    }

    /** The intent of RemainingFragment.openSearchView, resolved through the manifest. */
    private ActivityController<SearchActivity> startSearch() {
        // An empty list means the "_item_ids" extra is left out.
        ArrayList<Integer> searchIds = new ArrayList<>();
        // Ids are passed only when some entity is discarded. For example, optionsRerunTheQuery
        // selects state 1 first, so the sorted ids that getAllMatchedEntityIds returns go into the
        // extra.
        if (app.getKeyMatcher().countDiscardedEntities() > 0) {
            searchIds.addAll(app.getKeyMatcher().getAllMatchedEntityIds());
            Collections.sort(searchIds);
        }
        Intent intent = new Intent(AppConfig.getSearchAction());
        if (!searchIds.isEmpty()) {
            intent.putIntegerArrayListExtra("_item_ids", searchIds);
        }
        // The class name comes from the manifest's match for the search action, not from
        // SearchActivity.class, so the intent reaches whatever activity the manifest maps that
        // action to.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, target.activityInfo.name);
        // setup takes the activity through create, start and resume, so it is ready to search.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static SearchResultsAdapter adapter(SearchActivity activity) {
        return (SearchResultsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Waits for the search running off the main thread and returns the listed entity ids. */
    private static List<Integer> results(SearchActivity activity) throws InterruptedException {
        SearchResultsAdapter adapter = adapter(activity);
        // Waits up to 500 rounds of 10 ms, about five seconds, and stops as soon as the adapter
        // reports any item.
        for (int i = 0; i < 500 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Integer> ids = new ArrayList<>();
        // Ids are read in the adapter's order, so the assertions check the ranking as well as the
        // membership.
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getEntityId());
        }
        return ids;
    }

    private static List<Integer> search(SearchActivity activity, String query) throws InterruptedException {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, true);
        return results(activity);
    }

    /** Taps the bottom menu's row (0 is the title) through the options button. */
    private static List<Integer> toggleOption(SearchActivity activity, int row) throws InterruptedException {
        // The options button shows a bottom menu. Idling lets that fragment be added before it is
        // looked up by tag.
        activity.findViewById(R.id.options_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        ((ViewGroup) menu.getView()).getChildAt(row).performClick();
        menu.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return results(activity);
    }

    @Test
    public void queryListsEntitiesInOrderAndOpensTheEntityWithTheQuery() throws Exception {
        start.open();
        start.page(R.id.navigation_remaining, RemainingFragment.class);
        shadowOf(start.main).clickMenuItem(R.id.menu_search); // the Remaining page's search
        SearchActivity activity = MainStart.next(start.main);

        // by number of matched words, then matches: Seven-spot and Two-spot ladybird, Ladybirds, Rose chafer
        assertEquals(Arrays.asList(2, 3, 1, 5), search(activity, "ladybird spots"));
        // "-stag" leaves out the Stag beetle
        assertEquals(Arrays.asList(4, 7, 1, 8), search(activity, "beetle -stag"));
        // a wildcard term is found inside longer words (substring matching is on)
        assertEquals(Arrays.asList(2, 3, 1), search(activity, "bird*"));

        // Running the query again makes sure the list holds these results before the rows are laid
        // out.
        search(activity, "ladybird spots");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView must be measured and laid out before findViewHolderForAdapterPosition
        // returns a holder. Position 2 of [2, 3, 1, 5] is entity 3.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntityPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("_item_id", -1));
        // The pager gets the whole result list in order, plus the query text.
        assertEquals(Arrays.asList(2, 3, 1, 5), opened.getIntegerArrayListExtra("_item_ids"));
        assertEquals("ladybird spots", opened.getStringExtra("_search_query"));
    }

    @Test
    public void optionsRerunTheQuery() throws InterruptedException {
        app.getKeyMatcher().selectState(1); // round and domed: 2, 3, 5, 8 remain
        SearchActivity activity = startSearch().get();

        // With state 1 selected, "garden" still lists the discarded 4 and 6, because "only
        // remaining" is off.
        assertEquals(Arrays.asList(2, 4, 5, 6, 8), search(activity, "garden"));
        // rows: 1 match all words, 2 only remaining, 3 sort by count
        assertEquals(Arrays.asList(2, 5, 8), toggleOption(activity, 2));
        // The options are toggles, so a second tap on row 2 brings back the full list.
        assertEquals(Arrays.asList(2, 4, 5, 6, 8), toggleOption(activity, 2));

        assertEquals(Arrays.asList(2, 3, 1, 5), search(activity, "ladybird spots"));
        // With "match all words" on, Rose chafer (5) drops out of the "ladybird spots" list.
        assertEquals(Arrays.asList(2, 3, 1), toggleOption(activity, 1));
        // Row 1 stays on from the previous tap, so 5 stays out while the count sort reorders the
        // rest to 1, 2, 3.
        assertEquals(Arrays.asList(1, 2, 3), toggleOption(activity, 3));
    }

    @Test
    public void emptyQueryShowsNothing() throws InterruptedException {
        SearchActivity activity = startSearch().get();

        SearchView searchView = activity.findViewById(R.id.search_view);
        // Empty and blank queries are submitted with a single idle rather than through results,
        // which would spend its whole wait on a list that stays empty.
        searchView.setQuery("", true);
        searchView.setQuery("  ", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter(activity).getItemCount());

        // only skipped words: the header, no results
        assertEquals(Collections.emptyList(), search(activity, "the"));
        // A query of skipped words alone must not open the error dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("_error_dialog"));
    }

    @Test
    public void suggestionsComeByPrefixAndATappedOneIsSearched() throws InterruptedException {
        // The suggestion URI is the provider's authority plus SUGGEST_URI_PATH_QUERY. The typed
        // text is added as the last path segment.
        Uri uri = Uri.parse("content://" + app.getString(ResourceIdsHigh.searchSuggestAuthority)
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> words = new ArrayList<>();
        String data = null;
        // Each row's first text column is collected. The intent data of the last row is kept for
        // the VIEW intent below.
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(uri, "lad"), null, null, null, null)) {
            while (c.moveToNext()) {
                words.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                data = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
            }
        }
        // The words are sorted because the provider's row order is not asserted.
        Collections.sort(words);
        assertEquals(Arrays.asList("Ladybird", "Ladybirds"), words);
        // a single suggestion that only repeats the query is left out
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(uri, "stag"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        // the search view hands a tapped suggestion back as VIEW with the word as data
        ActivityController<SearchActivity> controller = startSearch();
        // Pausing, sending a new intent and resuming mirrors the search view handing a tapped
        // suggestion to the running activity.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(data))).resume();
        assertEquals(Arrays.asList(2, 3, 1), results(controller.get()));
        // a search intent's query is searched too
        controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "chafer")).resume();
        assertEquals(Arrays.asList(5), results(controller.get()));
    }
}
