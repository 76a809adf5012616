/*
 * Tests the pages that show one entity, state or feature of the sample key, its image gallery, and
 * the drawer's content pages. Before each test the application's key is set to the one named
 * "main". Pages are reached in two ways: through the main window, where the MainStart rule
 * switches the bottom-navigation page, taps a tagged row and builds the activity the tap started;
 * or by building a page activity directly with an "_item_id" extra. Checks read TextViews, the URL
 * a WebView last loaded through its shadow, pager counts and positions, and the result an activity
 * set. The names and ids asserted come from the sample key's data.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import common.lib.mobile.base.ViewIds;

import com.belbeza.lucid.mobile.app.MainStart;
import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entity, state and feature pages, the gallery and the content pages, on the sample key. */
@RunWith(RobolectricTestRunner.class)
public class KeyPagesTest {

    /**
     * The rule runs AsyncTasks and Rx io work on the calling thread and resets the snackbar queue
     * before each test, so loads a page starts are done once the looper idles.
     */
    @Rule public final MainStart start = new MainStart();

    private App app;

    @Before
    public void openKey() {
        app = (App) RuntimeEnvironment.getApplication();
        // Every test starts with the "main" key set, including those that build a page activity
        // directly without MainActivity.
        app.setKey(app.getKey("main"));
    }

    /**
     * Idling the main looper after setup runs posted fragment transactions and loads, so views
     * hold their data before they are checked.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The "_item_id" extra names the entity, state or feature the page shows, for example entity 2
     * or state 16.
     */
    private Intent pageIntent(Class<?> cls, int itemId) {
        return new Intent(app, cls).putExtra("_item_id", itemId);
    }

    /**
     * The shadow records the URL of the last load call. Nothing is rendered, so only the URL can
     * be compared.
     */
    private static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Main window, Remaining page, a tap on the entity's row: the entity pages, started for a result. */
    private EntityPagerActivity openFromRemaining(int entityId) throws Exception {
        start.open();
        RemainingFragment remaining = start.page(R.id.navigation_remaining, RemainingFragment.class);
        // Rows of the Remaining list carry the entity id as the R.id.tagItemId tag on item_layout.
        // tagged fails the test when no laid-out row has that id.
        MainStart.tagged(remaining.getView().findViewById(R.id.entities_recycler_view), R.id.item_layout, R.id.tagItemId, entityId)
                .performClick();
        // next waits for the intent the main window started and builds the activity the manifest
        // resolves it to. The type is inferred from the return type, so a different activity fails
        // with a cast error.
        return MainStart.next(start.main);
    }

    private static EntityFragment currentPage(EntityPagerActivity activity) {
        ViewPager pager = activity.findViewById(ResourceIdsLow.pager);
        // Asks the adapter for the fragment at the current position; the cast assumes every page
        // in this pager is an EntityFragment.
        return (EntityFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void remainingEntityOpensItsFactSheetLinksAndTheNextEntity() throws Exception {
        EntityPagerActivity activity = openFromRemaining(2);
        View page = currentPage(activity).getView();

        // Entity 2 of the sample key has the names "Seven-spot ladybird" and "Sevenspot", and its
        // fact sheet is e2.htm.
        assertEquals("Seven-spot ladybird", ((TextView) page.findViewById(ResourceIdsLow.idName)).getText().toString());
        assertEquals("Sevenspot", ((TextView) page.findViewById(ResourceIdsLow.idOtherName)).getText().toString());
        WebView webView = page.findViewById(ResourceIdsLow.idWebView);
        assertEquals("file:///android_asset/main/text/entities/e2.htm", loadedUrl(webView));

        // the fact sheet's link to another entity's fact sheet opens that entity
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/main/text/entities/e3.htm");
        // The link is handed to the WebViewClient as a tap would hand it. The page must then have
        // started EntityActivity for the id in the file name, which is 3 for e3.htm.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("_item_id", -1));

        // the pager moves on to the next remaining entity
        ViewPager pager = activity.findViewById(ResourceIdsLow.pager);
        // Entity 3 follows 2 in the Remaining order. After the page change runs, the activity
        // title follows the new page.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, currentPage(activity).getItemId());
        assertEquals("Two-spot ladybird", activity.getTitle().toString());
    }

    @Test
    public void entityPagerShowsTheOpenedEntityEvenWhenNotListed() {
        // Remaining lists only type-0 entities with a fact sheet: the grouping entity 1 is not among them
        Intent intent = pageIntent(EntityPagerActivity.class, 1)
                .putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(2, 3)));
        // The pager is given the listed ids 2 and 3 but opened on entity 1. A count of 3 (the two
        // listed ids plus the opened one) and a current page of 1 show that the opened id is
        // added.
        EntityPagerActivity activity = start(EntityPagerActivity.class, intent);
        ViewPager pager = activity.findViewById(ResourceIdsLow.pager);

        EntityFragment page = (EntityFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(1, page.getItemId());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void subKeyLinkReturnsStartKeyResultAndTheMainWindowOpensTheKey() throws Exception {
        EntityActivity activity = start(EntityActivity.class, pageIntent(EntityActivity.class, 8));
        WebView webView = activity.findViewById(ResourceIdsLow.idWebView);
        // The link is "action:" followed by entity 8's comments text, as its fact sheet would
        // carry it.
        String link = "action:" + app.getDatabaseHelper().getEntityDao().getEntity(8).getComments();

        // Returning true means the WebView does not load the link itself; instead the activity
        // sets a result and finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("startKey:main", shadowOf(activity).getResultIntent().getStringExtra("_Action"));
        assertTrue(activity.isFinishing());

        // the Remaining page starts the entity pages for this result: the main window opens the key again
        EntityPagerActivity pages = openFromRemaining(2);
        // Selecting state 1 before the result arrives makes the key's reopening visible:
        // afterwards state 1 is no longer selected.
        app.getKeyMatcher().selectState(1);
        // The result is delivered to the main window against the intent it used to start the
        // entity pages, as the pages' own finish would deliver it.
        shadowOf(start.main).receiveResult(pages.getIntent(), Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getKeyMatcher().isStateSelected(1));
    }

    @Test
    public void stateAndFeatureFactSheetsOpenFromTheAvailablePage() throws Exception {
        // the Available page opens a state's fact sheets (the state pager) or a feature's from its thumbnail
        start.open();
        AvailableFragment available = start.page(R.id.navigation_available, AvailableFragment.class);
        RecyclerView list = available.getView().findViewById(ResourceIdsLow.recyclerView);
        // Tapping feature 7's row opens its states, so state 16's thumbnail is laid out. The tags
        // are stored as a Byte type and an Integer id, and equals compares boxed types, so a plain
        // int 1 would never match the type tag.
        MainStart.tagged(list, ResourceIdsLow.itemRow, ViewIds.itemType, (byte) 1, ViewIds.itemId, 7).performClick(); // Antennae: its states
        MainStart.idle();
        // Each tap starts one activity, and each next call takes one started intent in order:
        // state 16's thumbnail gives the state pager, and feature 7's thumbnail gives the feature
        // page.
        MainStart.tagged(list, ResourceIdsLow.thumbnail, ViewIds.itemType, (byte) 2, ViewIds.itemId, 16).performClick();
        StatePagerActivity pager = MainStart.next(start.main);
        MainStart.tagged(list, ResourceIdsLow.thumbnail, ViewIds.itemType, (byte) 1, ViewIds.itemId, 7).performClick();
        FeatureActivity feature = MainStart.next(start.main);

        // the state pager pages through the states of the feature, starting at the state tapped
        ViewPager statePages = pager.findViewById(ResourceIdsLow.pager);
        // Feature 7 has four states. The tapped state 16 is the last, so the pager opens at
        // position 3.
        assertEquals(4, statePages.getAdapter().getCount());
        assertEquals(3, statePages.getCurrentItem());
        assertEquals("Antennae", pager.getSupportActionBar().getTitle().toString());
        // Position 3's page is a ContentFragment showing the state's fact sheet, s16.htm.
        ContentFragment content = (ContentFragment) statePages.getAdapter().instantiateItem(statePages, 3);
        assertEquals("file:///android_asset/main/text/states/s16.htm", loadedUrl(content.getWebView()));
        statePages.setCurrentItem(2); // a swipe to the neighbouring state (16 is the last)
        MainStart.idle();
        StateFragment state = (StateFragment) statePages.getAdapter().instantiateItem(statePages, 2);
        assertEquals("Toothed like a saw", ((TextView) state.getView().findViewById(ResourceIdsLow.idName)).getText().toString());

        // one state's fact sheet on its own page
        StateActivity single = start(StateActivity.class, pageIntent(StateActivity.class, 16));
        assertEquals("Antennae", single.getSupportActionBar().getTitle().toString());
        content = (ContentFragment) single.getSupportFragmentManager().findFragmentById(ResourceIdsLow.idFragmentContainer);
        assertEquals("file:///android_asset/main/text/states/s16.htm", loadedUrl(content.getWebView()));

        // The feature page holds its fact sheet in the same container id as the single state page.
        content = (ContentFragment) feature.getSupportFragmentManager().findFragmentById(ResourceIdsLow.idFragmentContainer);
        assertEquals("file:///android_asset/main/text/features/f7.htm", loadedUrl(content.getWebView()));
    }

    @Test
    public void galleryShowsEntityImagesWithCaptions() throws Exception {
        // a tap on the fact sheet's image opens the gallery
        EntityPagerActivity entity = openFromRemaining(2);
        // Tapping the current entity page's image starts the gallery from the entity pages.
        currentPage(entity).getView().findViewById(ResourceIdsLow.pagerImage).performClick();
        ImageGalleryActivity gallery = MainStart.next(entity);
        TextView counter = gallery.findViewById(ResourceIdsLow.idPageCounter);
        TextView caption = gallery.findViewById(ResourceIdsLow.idCaptionText);
        // The counter reads as position plus one over the image count, so the first of two images
        // is "1/2".
        assertEquals("1/2", counter.getText().toString());
        assertEquals("Seven-spot ladybird on a leaf", caption.getText().toString());

        ViewPager pager = gallery.findViewById(ResourceIdsLow.idViewPager);
        // No looper idle comes between the page change and the checks, so the counter and caption
        // are updated in line with setCurrentItem.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/2", counter.getText().toString());
        assertEquals("Seven-spot ladybird from below", caption.getText().toString());
    }

    @Test
    public void contentPagesOpenFromTheDrawer() throws Exception {
        start.open();
        // These are drawer action names. Each one opens a content page, which next builds.
        for (String page : new String[] {"about", "glossary", "how_to", "terms", "tutorial"}) {
            start.drawer(page);
            ContentActivity content = MainStart.next(start.main);
            ContentFragment fragment = (ContentFragment) content.getSupportFragmentManager().findFragmentById(ResourceIdsLow.contentContainer);
            // The file name is the action name without underscores, so "how_to" loads howto.htm.
            assertEquals("file:///android_asset/main/text/" + page.replace("_", "") + ".htm", loadedUrl(fragment.getWebView()));
            if (page.equals("about")) {
                // Only the about page's title is checked; it is the onboarding intro title string.
                assertEquals(app.getString(ResourceIdsHigh.onboardingIntroTitle), content.getTitle().toString());
            }
        }
    }
}
