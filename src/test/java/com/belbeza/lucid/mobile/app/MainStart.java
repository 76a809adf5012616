package com.belbeza.lucid.mobile.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SnackbarHelper;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.list.DetailItem;
import com.belbeza.lucid.mobile.app.ui.list.IconTextItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The main window as the start chain opens it, and the app's own ways on from it (drawer, pages, started activities). */
public class MainStart extends ExternalResource {

    public MainActivity main;

    /** Tasks and Rx loads run in line; snackbars queue afresh (the material queue is static and keeps its snackbars weakly). */
    @Override
    protected void before() throws Exception {
        // AsyncTasks run on the calling thread, so their results are in place after one idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Rx io work runs in line on the trampoline; after() resets the handler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        // Clears the static SnackbarManager instance, so no snackbar queued by an earlier test
        // delays this one's.
        queue.set(null, null);
    }

    /** MainActivity with the start chain's intent: it opens the first key itself. */
    public MainActivity open() {
        // The extras the start chain passes: the key is opened on start and no welcome page is
        // shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("_init_on_start", true).putExtra("_welcome_on_start", false).putExtra("_on_start", true);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    @Override
    protected void after() {
        // Undoes the io scheduler handler set in before().
        RxJavaPlugins.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the drawer row with this IconTextItem action name or DetailItem code. */
    public void drawer(Object label) {
        ListView list = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // && binds tighter than ||, so IconTextItem is matched by action name and DetailItem
            // by code, each only against its own type.
            if (item instanceof IconTextItem && ((IconTextItem) item).getActionName().equals(label)
                    || item instanceof DetailItem && label.equals(((DetailItem) item).getCode())) {
                // The click's effects are run to the end by the idle() that follows.
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** Shows a page of the main window through its bottom navigation; returns the page's fragment. */
    public <T extends Fragment> T page(int navigationId, Class<T> cls) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(navigationId);
        idle();
        // Returns the first added fragment of that class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no page " + cls);
    }

    /** The text of the snackbar just shown; then dismisses it, so that the next one shows at once and is not left weakly queued. */
    public static String snackbar() {
        idle();
        Snackbar current = SnackbarHelper.getCurrent();
        assertNotNull("no snackbar", current);
        String text = ((TextView) current.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        current.dismiss();
        // At most 50 steps of 100 ms, about 5 s of clock, for the dismissed snackbar to leave the
        // queue.
        for (int i = 0; i < 50 && current.isShownOrQueued(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return text;
    }

    /** Lets delayed starts (100 ms) and background threads run, then builds the activity `from` started (as the manifest resolves it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = null;
        // Up to 200 rounds of 100 ms clock, about 20 s in all, with 10 ms real sleep so background
        // threads can post their start.
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(from).getNextStartedActivity();
            // No sleep once an intent is found.
            Thread.sleep(intent == null ? 10 : 0);
        }
        assertNotNull("nothing started from " + from, intent);
        // The class comes from the manifest's resolution, not from the intent's component, so
        // implicit intents build too.
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        T next = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        idle();
        return next;
    }

    /** The view with this id in the list row whose tags (key, value, ...) match, or null; lays the list out tall first. */
    public static View row(RecyclerView list, int viewId, Object... tags) {
        // Exactly 480 x 4000 px, so every row of a short list becomes a child; rows laid out past
        // 4000 px are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            // A row without this view never matches, even when no tags are given.
            boolean match = view != null;
            // Tags come in pairs, tag key (an Integer) then expected value, so an odd count
            // throws; equals is type-strict, so a byte tag needs a byte value.
            for (int t = 0; match && t < tags.length; t += 2) {
                match = tags[t + 1].equals(view.getTag((Integer) tags[t]));
            }
            if (match) {
                return view;
            }
        }
        return null;
    }

    /** The row view of {@link #row} that must be there. */
    public static View tagged(RecyclerView list, int viewId, Object... tags) {
        View view = row(list, viewId, tags);
        if (view == null) {
            throw new AssertionError("no row tagged " + Arrays.toString(tags));
        }
        return view;
    }
}
