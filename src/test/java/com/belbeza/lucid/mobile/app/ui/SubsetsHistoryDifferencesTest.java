package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import app.resources2.App;
import app.ui.tasks.DifferencesTask;
import app.ui.tasks.SubsetsTask;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import match.session.KeyMatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Subsets (J13), history (J14) and differences (J12) screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SubsetsHistoryDifferencesTest {

    private App app;
    private KeyMatcher matcher;
    private Activity host;

    @Before
    public void openKey() {
        app = (App) RuntimeEnvironment.getApplication();
        app.setKey(app.getKey("main"));
        matcher = app.getKeyMatcher();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the app's delayed start run and returns the Intent the host was asked to start. */
    private Intent nextStarted(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void entitySubsetNarrowsTheRemainingEntitiesAndKeepsFeatureSubsets() {
        matcher.selectSubsets(Collections.singletonList(1)); // a feature subset chosen before
        new SubsetsTask(host, (byte) 2).execute();
        SubsetsActivity subsets = Robolectric.buildActivity(SubsetsActivity.class, nextStarted(host)).setup().get();
        ListView list = subsets.findViewById(R.id.subsets_list);
        assertEquals(2, list.getCount()); // entity subsets 3 and 4
        click(list, 0); // Ladybirds only
        subsets.findViewById(R.id.subsets_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new TreeSet<>(Arrays.asList(1, 3)), new TreeSet<>(matcher.getSelectedSubsetIds()));
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3)), new TreeSet<>(matcher.getMatchedEntityIds(false)));
        assertTrue(subsets.isFinishing());
    }

    @Test
    public void savedSessionIsRestoredAfterARestart() {
        matcher.selectState(8);
        Intent intent = new Intent(host, HistoryActivity.class).putExtra("_title", "History");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ((EditText) history.findViewById(R.id.history_name)).setText("walk");
        history.findViewById(R.id.history_save).performClick();

        matcher.restartKey();
        assertFalse(matcher.isStateSelected(8));
        history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(1, list.getCount());
        click(list, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(matcher.isStateSelected(8));
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 5)), new TreeSet<>(matcher.getMatchedEntityIds(false)));
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertTrue(shadowOf(history).getResultIntent().getBooleanExtra("_restored_session", false));
    }

    @Test
    public void differencesBetweenTwoLadybirdsShowTheWingCaseColour() {
        new DifferencesTask(host).execute();
        DifferencesListActivity picker =
                Robolectric.buildActivity(DifferencesListActivity.class, nextStarted(host)).setup().get();
        ListView list = picker.findViewById(R.id.differences_list);
        click(list, 1); // entity 2, Seven-spot ladybird
        click(list, 2); // entity 3, Two-spot ladybird
        picker.findViewById(R.id.differences_compare).performClick();

        Intent shown = shadowOf(picker).getNextStartedActivity();
        assertEquals(Arrays.asList(2, 3), shown.getIntegerArrayListExtra("_entities"));
        assertEquals(Arrays.asList(3), shown.getIntegerArrayListExtra("_features"));
        DifferencesActivity differences = Robolectric.buildActivity(DifferencesActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = differences.findViewById(R.id.featureSpinner);
        assertEquals("Body > Wing case colour", spinner.getSelectedItem());
        String html = shadowOf((WebView) differences.findViewById(R.id.differencesWebView))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Black (rarely)"));
    }
}
