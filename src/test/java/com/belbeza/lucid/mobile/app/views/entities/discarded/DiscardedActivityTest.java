package com.belbeza.lucid.mobile.app.views.entities.discarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.NumericInputParser;

import com.belbeza.lucid.mobile.app.MainStart;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discarded list (drawer -> DiscardedActivity) and "why discarded" from its bottom menu, on the sample key. */
@RunWith(RobolectricTestRunner.class)
public class DiscardedActivityTest {

    @Rule public final MainStart start = new MainStart();

    private App app;

    @Before
    public void openKey() {
        app = (App) RuntimeEnvironment.getApplication();
        // Opens the sample key for each test; some tests start the discarded page without
        // start.open().
        app.setKey(app.getKey("main"));
    }

    /** Idles the main looper until the background loads (Rx, AsyncTask) have posted their results. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. The sleep lets the background work progress and
        // the idle runs what it posts; the assert then fails instead of hanging.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the discarded page as MainActivity.doOpenDiscarded does and waits for the list. */
    private DiscardedActivity openDiscarded(int count) throws InterruptedException {
        Intent intent = new Intent(app, DiscardedActivity.class)
                .putExtra("_title", app.getString(ResourceIdsHigh.discarded_title));
        return shown(Robolectric.buildActivity(DiscardedActivity.class, intent).setup().get(), count);
    }

    private DiscardedActivity shown(DiscardedActivity activity, int count) throws InterruptedException {
        // The title carries the count only once the list is loaded, so the count must be exact or
        // the wait times out.
        String title = app.getString(ResourceIdsHigh.discardedCountTitle, count);
        await(() -> title.equals(String.valueOf(activity.getTitle())));
        return activity;
    }

    /** Taps the row of the entity and picks a row of its bottom menu (0 = why discarded, 1 = open). */
    private static void chooseInMenu(DiscardedActivity activity, int entityId, int menuRow) throws InterruptedException {
        RecyclerView list = activity.findViewById(ResourceIdsLow.recyclerView);
        View row = null;
        // Only laid-out rows are children; the entity must be among them, or row stays null and
        // the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Integer.valueOf(entityId).equals(list.getChildAt(i).getTag(ResourceIdsLow.tagItemId))) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The bottom menu is added to the fragment manager later, not during the click.
        await(() -> fm.findFragmentByTag("_bottom_menu") != null);
        ((ViewGroup) ((DialogFragment) fm.findFragmentByTag("_bottom_menu")).getView()).getChildAt(menuRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks "why discarded" in the entity's bottom menu and returns the explanation. */
    private static String whyDiscarded(DiscardedActivity activity, int entityId) throws InterruptedException {
        chooseInMenu(activity, entityId, 0);
        FragmentManager fm = activity.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("_bottom_sheet") != null);
        WebView webView = ((DialogFragment) fm.findFragmentByTag("_bottom_sheet")).getDialog().findViewById(ResourceIdsLow.webView);
        // The explanation is loaded into the WebView after the sheet appears.
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void discardedStateIsListedAndExplained() throws Exception {
        start.open();
        app.getKeyMatcher().selectState(1); // Round and domed: 4, 6 and 7 are discarded
        start.drawer(3); // the drawer's discarded row
        // Three rows: entities 4, 6 and 7.
        DiscardedActivity activity = shown(MainStart.next(start.main), 3);
        RecyclerView list = activity.findViewById(ResourceIdsLow.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        String html = whyDiscarded(activity, 4);
        assertTrue(html, html.contains("Body shape"));
        assertTrue(html, html.contains("Round and domed"));
        assertTrue(html, html.contains("Long and narrow")); // how Ground beetle is scored

        chooseInMenu(activity, 6, 1); // open: Stag beetle's fact sheet
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(6, next.getIntExtra("_item_id", -1));
    }

    @Test
    public void aRareScoreOfASelectedStateIsNotAReason() throws Exception {
        app.getKeyMatcher().selectState(5);  // Black: Two-spot ladybird is scored Black rarely and stays
        app.getKeyMatcher().selectState(16); // Bent at an elbow: it goes (Ending in a club)
        DiscardedActivity activity = openDiscarded(6); // 2, 3, 4, 5, 7 and their grouping entity 1

        String html = whyDiscarded(activity, 3);
        assertTrue(html, html.contains("Antennae"));
        // The rare Black score of the selected state must not be given as a reason.
        assertFalse(html, html.contains("Wing case colour"));
    }

    @Test
    public void numericValueIsExplainedWithTheEntityRange() throws Exception {
        // 20 mm is outside Seven-spot ladybird's widest range of 4.5 to 8 mm, so it is discarded.
        app.getKeyMatcher().selectFeature(4, NumericInputParser.parse("20")); // 4 and 5 remain
        DiscardedActivity activity = openDiscarded(6); // 2, 3, 6, 7, 8 and their grouping entity 1

        String html = whyDiscarded(activity, 2); // Seven-spot ladybird: 5-7 mm (4.5-8)
        assertTrue(html, html.contains("Body length"));
        assertTrue(html, html.contains("20"));
        // Outer range in brackets around the usual one, each with one decimal.
        assertTrue(html, html.contains("(4.5-)5.0-7.0(-8.0) mm"));
    }
}
