/*
 * Opens the settings and downloads screens through the drawer and checks their effects on matching
 * and on stored images. The settings test shows that switching off misinterpretations re-matches
 * at once, stays off when the key is opened again, and comes back with reset. The downloads test
 * serves two images from a local HTTP server, confirms the download, runs the DownloadService it
 * starts, then deletes the images. forgetKeptPreferences clears the option, the cellular
 * preference and AppConfig.basePath after each test, since they sit in static state that outlives
 * the test's application.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.AppConfig;
import app.util.PreferenceObserver;
import app.util.StorageUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.MainStart;
import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import match.session.KeyMatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ImageServer;

/** Settings (J16) and downloads (J17), started from the drawer's tasks as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDownloadsTest {

    /**
     * Holds the files that the local image server serves. JUnit deletes the folder after each
     * test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public final MainStart start = new MainStart();

    private App app;
    private KeyMatcher matcher;

    @Before
    public void openKey() {
        app = (App) RuntimeEnvironment.getApplication();
        matcher = app.getKeyMatcher();
        start.open();
    }

    @After
    public void forgetKeptPreferences() {
        // the preference singleton outlives the test's application
        SettingsStore.removeSetting("key_allow_misints");
        PreferenceObserver.getInstance().remove("downloads_download_using_cellular");
        // Clearing basePath keeps later tests from reaching the server, which is stopped by then.
        AppConfig.basePath = null;
    }

    private static void click(RecyclerView list, int position) {
        // Measuring at exactly 480 by 800 and laying out creates view holders for the first rows.
        // Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(DownloadsActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog");
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A TreeSet makes the comparisons independent of order.
     */
    private Set<Integer> remaining() {
        return new TreeSet<>(matcher.getMatchedEntityIds(false));
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    @Test
    public void toggledOptionRematchesAndIsKeptAtTheNextStart() throws Exception {
        matcher.selectState(7); // brown wing cases
        assertEquals(ids(5, 6, 7, 8), remaining());
        start.drawer("settings");
        SettingsActivity settings = MainStart.next(start.main);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        click(list, 0); // Key options
        click(list, 0); // Allow misinterpretations: off
        // With misinterpretations off, 5 no longer matches brown wing cases.
        assertEquals(ids(6, 7, 8), remaining());

        // Opening the key again reads the stored option, so the fresh selection below still leaves
        // out 5.
        app.setKey(app.getKey("main")); // the next start opens the key again
        assertFalse(matcher.isAllowMisints());
        matcher.selectState(7);
        assertEquals(ids(6, 7, 8), remaining());

        // Reset to defaults turns misinterpretations back on, so 5 is matched again.
        click(list, 2); // Reset to defaults
        assertEquals(ids(5, 6, 7, 8), remaining());
    }

    @Test
    public void downloadFetchesMissingImagesAndDeleteEmptiesTheFolder() throws Exception {
        File served = tmp.newFolder();
        new File(served, "main/images").mkdirs();
        // The two files hold zero bytes, 96 and 128 of them. Their lengths after the download show
        // that the bytes came from the server.
        Files.write(new File(served, "main/images/e4_2.jpg").toPath(), new byte[96]);
        Files.write(new File(served, "main/images/e6_1.jpg").toPath(), new byte[128]);
        // Port 0 lets the server take any free port, and baseAddress reports the one it got.
        HttpServer server = ImageServer.start(served, 0);
        AppConfig.basePath = ImageServer.baseAddress(server);

        start.drawer("settings");
        SettingsActivity settings = MainStart.next(start.main);
        click(settings.findViewById(R.id.recyclerView), 1); // Downloads
        DownloadsActivity downloads = MainStart.next(settings);
        RecyclerView list = downloads.findViewById(R.id.recycler_view_main);
        click(list, 1); // Use mobile data (the test device's network is a mobile one)
        click(list, 0); // Download images: lists the missing ones and asks
        confirm(downloads);
        // Confirming only starts the service, so the intent is captured and checked first.
        Intent intent = shadowOf(downloads).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        try {
            // The intent service's work runs here on the test thread. The finally block stops the
            // server even if the download throws.
            Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent().destroy();
        } finally {
            server.stop(0);
        }
        // Downloads land under the internal "images" folder, keeping the same main/images path
        // they had on the server.
        File images = StorageUtils.internalFile(app, "images");
        assertEquals(96, new File(images, "main/images/e4_2.jpg").length());
        assertEquals(128, new File(images, "main/images/e6_1.jpg").length());

        click(list, 2); // Delete saved images: counts them and asks
        confirm(downloads);
        assertEquals(0, images.list().length);
    }
}
