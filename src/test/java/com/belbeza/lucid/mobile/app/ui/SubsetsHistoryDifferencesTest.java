/*
 * Drives the subsets, history and differences screens in Robolectric as the app opens them, then
 * checks the outcome on the application's KeyMatcher. Before each test, openKey takes MainActivity
 * from the MainStart rule and the matcher from the application, so the screens and the test share
 * one matcher. The subsets test picks an entity subset and checks the matcher's selected subsets
 * and the Remaining page's filter bar. The history test saves a session, restarts the key and
 * restores the session from the list. The differences test checks the extras that the picker's
 * intent carries, then builds the differences screen from that same intent.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources2.App;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.MainStart;
import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import match.session.KeyMatcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subsets (J13), history (J14) and differences (J12) screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SubsetsHistoryDifferencesTest {

    /**
     * The rule opens the key and supplies the helpers (drawer, page, next, idle, snackbar) that
     * these tests use to act on the app.
     */
    @Rule public final MainStart start = new MainStart();

    private KeyMatcher matcher;
    private MainActivity main;

    @Before
    public void openKey() {
        // Later menu and drawer clicks act on this activity, and MainStart.next(main) reads the
        // activities it starts.
        main = start.open();
        // This is the application's own matcher, so selections made here are seen by the screens,
        // and changes made through the screens can be read back here.
        matcher = ((App) RuntimeEnvironment.getApplication()).getKeyMatcher();
    }

    /** Finds the best feature through the drawer (past its message) and returns the status it shows. */
    private String findBest() {
        start.drawer("find_best");
        // Find best first shows a prompt, which is looked up by its fragment tag. Clicking its
        // positive button runs the search, and idling lets the posted status reach the snackbar
        // before it is read.
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("_prompt_dialog");
        ((MaterialDialog) prompt.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MainStart.idle();
        return MainStart.snackbar();
    }

    /**
     * Fires the item click at this adapter position through Robolectric's shadow of the list.
     */
    private static void click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void entitySubsetNarrowsTheRemainingEntitiesAndKeepsFeatureSubsets() throws Exception {
        // The feature subset is chosen straight on the matcher so that the final check at the
        // selected-ids assertion can prove it survives the entity subset choice.
        matcher.selectSubsets(Collections.singletonList(1)); // a feature subset chosen before
        RemainingFragment remaining = start.page(R.id.navigation_remaining, RemainingFragment.class);
        shadowOf(main).clickMenuItem(R.id.menu_more); // the Remaining page's bottom menu: its subsets row
        MainStart.idle();
        ((ViewGroup) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("_bottom_menu")).getView()).getChildAt(2).performClick();
        SubsetsActivity subsets = MainStart.next(main);
        ListView list = subsets.findViewById(R.id.subsets_list);
        assertEquals(2, list.getCount()); // entity subsets 3 and 4
        click(list, 0); // Ladybirds only
        subsets.findViewById(R.id.subsets_ok).performClick();
        // Idling lets the matcher's change and the Remaining page's refresh run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Both sides are turned into TreeSets so that order does not matter: feature subset 1 is
        // kept, and subset 3, the first row picked above, is added.
        assertEquals(new TreeSet<>(Arrays.asList(1, 3)), new TreeSet<>(matcher.getSelectedSubsetIds()));
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3)), new TreeSet<>(matcher.getMatchedEntityIds(false)));
        assertTrue(subsets.isFinishing());
        assertEquals(View.VISIBLE, remaining.getView().findViewById(R.id.filter_layout).getVisibility());
        assertEquals("Subset: Ladybirds only", ((TextView) remaining.getView().findViewById(R.id.filter_text)).getText().toString());
        remaining.getView().findViewById(R.id.filter_layout).performClick(); // the filter bar opens them again
        // Row 0 is the entity subset, which shows that the filter bar opens the entity list, while
        // the drawer below opens the feature list.
        assertEquals("Ladybirds only", ((ListView) MainStart.next(main).findViewById(R.id.subsets_list)).getItemAtPosition(0));
        start.drawer("subsets"); // the drawer opens the feature subsets
        assertEquals("Easy features", ((ListView) MainStart.next(main).findViewById(R.id.subsets_list)).getItemAtPosition(0));
    }

    @Test
    public void savedSessionIsRestoredAfterARestart() throws Exception {
        // A selected state gives the saved session something that the restore can later be checked
        // against.
        matcher.selectState(8);
        start.drawer("history");
        HistoryActivity history = MainStart.next(main);
        ((EditText) history.findViewById(R.id.history_name)).setText("walk");
        history.findViewById(R.id.history_save).performClick();

        // Restarting clears the selection, as the next line confirms, so the later restore is the
        // only thing that can bring state 8 back.
        matcher.restartKey();
        assertFalse(matcher.isStateSelected(8));
        // On the fresh key, find best starts its list at Body length. The restored session must
        // later start that list over.
        assertEquals("Best feature: Body > Body length", findBest());
        start.drawer("history");
        history = MainStart.next(main);
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(1, list.getCount());
        // Tapping the one saved row restores it, sets the activity's result and finishes it.
        click(list, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(matcher.isStateSelected(8));
        // The restored state 8 narrows the remaining entities to 2, 3 and 5.
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 5)), new TreeSet<>(matcher.getMatchedEntityIds(false)));
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertTrue(shadowOf(history).getResultIntent().getBooleanExtra("_restored_session", false));

        // the main window takes the result: find best starts over for the restored session
        shadowOf(main).receiveResult(history.getIntent(), Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertEquals("Best feature: Number of spots", findBest()); // not Antennae, the next of the old list
    }

    @Test
    public void differencesBetweenTwoLadybirdsShowTheWingCaseColour() throws Exception {
        start.drawer("differences");
        DifferencesListActivity picker = MainStart.next(main);
        ListView list = picker.findViewById(R.id.differences_list);
        click(list, 1); // entity 2, Seven-spot ladybird
        click(list, 2); // entity 3, Two-spot ladybird
        picker.findViewById(R.id.differences_compare).performClick();

        // Compare only records the start of the next activity, so the intent is taken from the
        // picker's shadow and checked before anything is launched.
        Intent shown = shadowOf(picker).getNextStartedActivity();
        assertEquals(Arrays.asList(2, 3), shown.getIntegerArrayListExtra("_entities"));
        assertEquals(Arrays.asList(3), shown.getIntegerArrayListExtra("_features"));
        // The screen is built from the captured intent, as the app would start it. Idling then
        // lets its feature list and web view load.
        DifferencesActivity differences = Robolectric.buildActivity(DifferencesActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = differences.findViewById(R.id.featureSpinner);
        assertEquals("Body > Wing case colour", spinner.getSelectedItem());
        // The page's HTML is the data of the web view's last loadDataWithBaseURL call.
        String html = shadowOf((WebView) differences.findViewById(R.id.differencesWebView))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Black (rarely)"));
    }
}
