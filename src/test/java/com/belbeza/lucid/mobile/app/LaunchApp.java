/*
 * Drives the app's launch path under Robolectric: it takes the package manager's launch intent,
 * builds each activity an intent names, runs two simulated seconds of main-looper work, prints the
 * activity and its visible view tree, and then follows whatever that activity started. When a
 * screen started nothing and is not finishing, the first visible view with a click listener is
 * tapped and the next started intent is polled for. MainActivity is never tapped, so the chain
 * ends there, at a screen that starts nothing, or after ten screens. The last screen's decor view
 * is then drawn into a PNG. The helpers firstClickable, print and name walk only visible views,
 * depth first in child order.
 */
package com.belbeza.lucid.mobile.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, under Robolectric: resolves the manifest's LAUNCHER intent and follows the
 * start chain, advancing the clock past each screen's delay and tapping a screen's button where it waits for the
 * user. Prints each activity reached with its view tree and writes target/screenshots/launch.png of the last one.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends when a screen leaves no next intent, and also after ten screens, so
        // screens that keep starting one another cannot run it forever.
        for (int step = 0; intent != null && step < 10; step++) {
            // The intent is checked against the manifest before its class is loaded by name, so a
            // screen started with an unregistered component fails here with the intent in the
            // message.
            if (app.getPackageManager().resolveActivity(intent, 0) == null) {
                throw new IllegalStateException("not in the manifest: " + intent);
            }
            // The class comes from the intent's component, so the intent must name one. setup runs
            // create, start and resume and makes the window visible, so the view tree exists
            // before it is printed.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Advances the simulated clock by two seconds and runs main-looper tasks due in that
            // span, such as a screen's delayed start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Reached " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // intent is followed only once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && !activity.isFinishing()) {
                View button = firstClickable(activity.getWindow().getDecorView());
                if (button != null && !activity.getClass().getSimpleName().equals("MainActivity")) {
                    System.out.println("  tap " + name(button));
                    button.performClick();
                    intent = waitForNextActivity(activity);
                }
            }
        }
        // The bitmap takes the decor view's size from the layout done by setup.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screenshots
        // when it is missing.
        File out = new File("target/screenshots/launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + out);
    }

    /** Lets background work finish (a screen may open the key before it moves on). */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Polls up to 100 rounds of 200 ms simulated time plus 50 ms real sleep, which gives
        // background threads time to post. That is at most 20 simulated seconds and about 5 real
        // ones, and null comes back if nothing was started.
        Intent next = null;
        for (int i = 0; next == null && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        return next;
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Only views with an OnClickListener
     * count, and the first one in depth-first child order wins.
     */
    private static View firstClickable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Formats a view as its class name, then " #entry" for a resource id, then the quoted text for
     * a TextView. For example, a TextView with id title and text Hi gives TextView #title "Hi".
     * Ids with no resource entry make getResourceEntryName throw, and then the raw number is
     * shown.
     */
    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /**
     * Prints the view's left, top, right and bottom edges, which are relative to its parent. Each
     * level of the tree adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + name(view) + " [" + view.getLeft() + "," + view.getTop() + "," + view.getRight() + "," + view.getBottom() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
