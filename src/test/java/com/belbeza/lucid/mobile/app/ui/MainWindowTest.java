/*
 * Tests MainActivity on the sample key: opening it through the launch chain, browsing feature
 * groups, choosing states and numeric values, dialogs, the drawer and the Remaining menu. Most
 * tests open it through the MainStart rule. The start-chain test instead builds each activity the
 * launch intent leads to and keeps its controller so that @After can tear it down. The helpers
 * find a page's list row by its item type tag and item id tag (type 1 for features and type 2 for
 * states, as the tapped rows show), press dialog buttons, and read drawer titles and counts. After
 * each interaction the main looper is idled, so fragments, dialogs and list updates are in place
 * before they are checked. The checks compare the KeyMatcher's selections and matched entities
 * with the sample key's ids.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.DrawableIds;
import app.resources2.ResourceIdsLow;
import common.lib.mobile.base.ViewIds;
import match.session.KeyMatcher;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.MainStart;
import com.belbeza.lucid.mobile.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main window from the app's start (J1-J6, J11) on the sample key: MainActivity as the start chain opens it,
 * its pager's pages (0 Selections, 1 Available, 2 Remaining), drawer and menus. Tasks and Rx loads run in line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp") // tall enough for every row of the sample key's lists
public class MainWindowTest {

    @Rule public final MainStart start = new MainStart();

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Controllers are added at the front, so close pauses, stops and destroys the newest activity
     * first. Only activities built by go are in this list; MainStart.open builds its own.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private KeyMatcher matcher;

    @After
    public void close() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private Activity go(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(0, controller);
        // Two simulated seconds let delayed starts, such as a splash screen's, post the next
        // intent before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    private static Intent next(Activity from) {
        // Returns null if nothing was started within 200 simulated ms. Reading the intent removes
        // it from the shadow's queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(from).getNextStartedActivity();
    }

    /** MainActivity as InitActivity starts it once the start pages have been seen. */
    private void start() {
        main = start.open();
        matcher = app.getKeyMatcher();
    }

    private ViewPager pager() {
        return main.findViewById(ResourceIdsLow.view_pager);
    }

    private Fragment page(int position) {
        return (Fragment) pager().getAdapter().instantiateItem(pager(), position);
    }

    /** Switches the page as the user does, through the bottom navigation (same order as the pager). */
    private void show(int position) {
        BottomNavigationView navigation = main.findViewById(ResourceIdsLow.bottom_navigation);
        // The menu item's index is used as the pager position, which holds only while the menu and
        // the pager keep the same order.
        navigation.setSelectedItemId(navigation.getMenu().getItem(position).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (or, with viewId, the view inside it) of a page's list tagged with this item type and id; null if none. */
    private View find(Fragment page, int viewId, int type, int id) {
        // The type is boxed as a Byte to match the tag's stored type; an Integer would never equal
        // it.
        return MainStart.row(page.getView().findViewById(ResourceIdsLow.recyclerView), viewId,
                ViewIds.itemType, (byte) type, ViewIds.itemId, id);
    }

    private void click(Fragment page, int viewId, int type, int id) {
        View view = find(page, viewId, type, id);
        // The failure message names the row as type:id, for example "no view 2:8".
        assertNotNull("no view " + type + ":" + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(Fragment page, int stateId) {
        ImageView box = (ImageView) find(page, ResourceIdsLow.selectButton, 2, stateId);
        // Compares the resource the check box's drawable was created from, as Robolectric records
        // it, with the checked drawable. The state's row must be laid out, or the cast box is
        // null.
        return shadowOf(box.getDrawable()).getCreatedFromResId() == DrawableIds.checked;
    }

    /** The entity ids the Remaining page's list shows. */
    private Set<Integer> entityRows() {
        RecyclerView list = page(2).getView().findViewById(R.id.entities_recycler_view);
        Set<Integer> ids = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row carries the id tag either on itself or on its imageLayout child. Rows with
            // neither are skipped.
            View view = row.getTag(R.id.tagItemId) != null ? row : row.findViewById(R.id.imageLayout);
            if (view != null && view.getTag(R.id.tagItemId) != null) {
                ids.add((Integer) view.getTag(R.id.tagItemId));
            }
        }
        return ids;
    }

    private Set<Integer> remaining() {
        // A TreeSet makes the comparison with ids() ignore order and duplicates.
        return new TreeSet<>(matcher.getMatchedEntityIds(false));
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    private DialogFragment dialog(String tag) {
        // Returns null when no fragment has this tag. The tests use both "confirm_dialog" and
        // "_confirm_dialog", and these are different tags.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void press(String tag, DialogAction action) {
        // Idling first lets a pending dialog commit finish, so the dialog exists before its button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) dialog(tag).getDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the drawer row with this title. */
    private int drawerRow(String title) {
        ListView list = main.findViewById(ResourceIdsLow.drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built afresh from the adapter, so rows need not be on screen. Rows
            // without a titleText are skipped.
            TextView text = list.getAdapter().getView(i, null, list).findViewById(ResourceIdsLow.titleText);
            if (text != null && title.equals(text.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    private String drawerCount(String title) {
        ListView list = main.findViewById(ResourceIdsLow.drawer_list);
        View row = list.getAdapter().getView(drawerRow(title), null, list);
        // The drawer row's subtitle holds its count as text, for example "3".
        return ((TextView) row.findViewById(ResourceIdsLow.subtitleText)).getText().toString();
    }

    /** Opens the Remaining page's bottom menu and taps the row with this title. */
    private void menuClick(String title) {
        show(2);
        shadowOf(main).clickMenuItem(R.id.menu_more);
        shadowOf(Looper.getMainLooper()).idle();
        View menu = dialog("_bottom_menu").getView();
        ArrayList<View> rows = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the title, ignoring case, and the first
        // match is used.
        menu.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        // The matched view may be a label inside the row, so this climbs to the nearest ancestor
        // with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startChainOpensTheKeyAndTheNextStartGoesStraightToTheMainWindow() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch activity starts the splash screen, which waits for a tap on its image before
        // moving on.
        Activity splash = go(next(go(launch)));
        assertTrue(splash instanceof SplashScreenActivity);
        splash.findViewById(ResourceIdsLow.idImageView).performClick();
        Activity disclaimer = go(next(splash));
        assertFalse(app.isDisclaimerAccepted()); // only its button accepts it
        disclaimer.findViewById(ResourceIdsLow.disclaimerButton).performClick();
        Activity welcome = go(next(disclaimer));
        welcome.findViewById(ResourceIdsLow.continueButton).performClick();
        assertTrue(go(next(welcome)) instanceof MainActivity);
        assertEquals("main", app.getKey().getName());
        assertTrue(app.getKeyMatcher().isKeyInitialized());

        // After the first run has accepted the disclaimer and opened the key, a second launch
        // skips the start pages and goes straight to MainActivity, with "_init_on_start" set.
        Intent second = next(go(launch));
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(second.getBooleanExtra("_init_on_start", false));
    }

    @Test
    public void browseOpensTheBodyGroupAndBackGoesUp() throws Exception {
        start();
        Fragment available = page(1);
        // Feature 2 sits inside the Body group (1), so it is not listed before the group is
        // opened. While the group is open, the top-level feature 5 is not listed.
        assertNull(find(available, ResourceIdsLow.itemRow, 1, 2));

        click(available, ResourceIdsLow.itemRow, 1, 1); // the Body group
        assertNotNull(find(available, ResourceIdsLow.itemRow, 1, 2));
        assertNull(find(available, ResourceIdsLow.itemRow, 1, 5));

        main.onBackPressed();                            // up to the top level, no exit confirm
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(available, ResourceIdsLow.itemRow, 1, 5));
        assertNull(find(available, ResourceIdsLow.itemRow, 1, 2));
        assertNull(dialog("confirm_dialog"));
    }

    @Test
    public void aStateChosenOnAvailableChangesRemainingItsTitleAndTheDrawerCounts() throws Exception {
        start();
        Fragment available = page(1);
        click(available, ResourceIdsLow.itemRow, 1, 5); // Spots on wing cases: its states open
        assertFalse(checked(available, 8));

        click(available, ResourceIdsLow.itemRow, 2, 8); // Spots present
        assertTrue(checked(available, 8));
        // Choosing state 8 leaves entities 2, 3 and 5 of the eight.
        assertEquals(ids(2, 3, 5), remaining());
        assertEquals("Available (7)", main.getSupportActionBar().getTitle().toString()); // no page change between

        show(2);
        assertEquals("Remaining (3)", main.getSupportActionBar().getTitle().toString());
        assertEquals(ids(1, 2, 3, 5), entityRows()); // with the Ladybirds group over 2 and 3
        assertEquals("3", drawerCount("Entities remaining"));
        // Eight entities minus the group (1) and the three remaining leaves four discarded.
        assertEquals("4", drawerCount("Entities discarded")); // the group is not counted
    }

    @Test
    public void deselectingWithASelectedDependantConfirmsThenCascades() throws Exception {
        start();
        Fragment available = page(1);
        click(available, ResourceIdsLow.itemRow, 1, 5);
        click(available, ResourceIdsLow.selectButton, 2, 8);  // spots present: Number of spots appears
        click(available, ResourceIdsLow.itemRow, 1, 6);
        click(available, ResourceIdsLow.selectButton, 2, 10); // two spots
        assertEquals(ids(3), remaining());

        // State 10 depends on state 8, so the tap asks for confirmation and leaves 8 selected
        // until the positive button is pressed.
        click(available, ResourceIdsLow.selectButton, 2, 8);
        assertTrue(matcher.isStateSelected(8));
        press("_confirm_dialog", DialogAction.POSITIVE);

        assertFalse(matcher.isStateSelected(10));
        assertFalse(matcher.isStateSelected(8));
        // With both states cleared, all eight entities remain again.
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    /** Enters the text in Body length's dialog; returns the dialog's range hint. */
    private String enterNumber(Fragment available, String text) {
        // Tapping feature 4's value text opens the "numeric_input" dialog. The hint is read before
        // the text is entered.
        click(available, ResourceIdsLow.valueText, 1, 4);
        DialogFragment input = dialog("numeric_input");
        String hint = ((TextView) input.getDialog().findViewById(ResourceIdsLow.message_text_1)).getText().toString();
        ((EditText) input.getDialog().findViewById(ResourceIdsLow.input_text)).setText(text);
        press("numeric_input", DialogAction.POSITIVE);
        return hint;
    }

    @Test
    public void aNumericValueThroughTheDialog() throws Exception {
        start();
        Fragment available = page(1);
        click(available, ResourceIdsLow.itemRow, 1, 1);
        click(available, ResourceIdsLow.itemRow, 1, 4); // Body length: its input row

        // 20 lies within the 2 to 75 range and leaves entities 4 and 5.
        assertEquals("Enter a number from 2 to 75 mm.", enterNumber(available, "20"));
        assertEquals(ids(4, 5), remaining());

        enterNumber(available, "abc");
        // Input that is not a number shows an error dialog in the page's child fragment manager
        // and leaves the earlier value in place.
        assertNotNull(available.getChildFragmentManager().findFragmentByTag("error_dialog"));
        assertEquals(ids(4, 5), remaining());

        // Empty input clears feature 4's value, and all eight entities remain.
        enterNumber(available, "");
        assertFalse(matcher.isFeatureSelected(4));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    @Test
    public void selectionsListsTheChosenStateAndDeselectsIt() throws Exception {
        start();
        Fragment available = page(1);
        click(available, ResourceIdsLow.itemRow, 1, 1);
        click(available, ResourceIdsLow.itemRow, 1, 2);
        click(available, ResourceIdsLow.itemRow, 2, 1);  // Round and domed

        show(0);
        Fragment selections = page(0);
        // The Selections page lists only features with a chosen state, so feature 5 is absent and
        // only Body shape opens to show state 1.
        click(selections, ResourceIdsLow.itemRow, 1, 2); // Body shape: the chosen state under it
        assertTrue(checked(selections, 1));
        assertNull(find(selections, ResourceIdsLow.itemRow, 1, 5));

        click(selections, ResourceIdsLow.selectButton, 2, 1);
        assertFalse(matcher.isStateSelected(1));
        assertFalse(checked(selections, 1));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    @Test
    public void remainingMenuSwitchesToTheGrid() throws Exception {
        start();
        show(2);
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), entityRows());
        menuClick("Grid view");
        RecyclerView list = page(2).getView().findViewById(R.id.entities_recycler_view);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The grid leaves out the group row, entity 1.
        assertEquals(ids(2, 3, 4, 5, 6, 7, 8), entityRows()); // the grid shows no groups
    }

    /** Taps the Remaining page's entity row; what it opens is there at once (the tap runs on the main thread). */
    private Intent tapEntity(int entityId) {
        show(2);
        MainStart.tagged(page(2).getView().findViewById(R.id.entities_recycler_view), R.id.item_layout, R.id.tagItemId, entityId).performClick();
        // Null when the tap starts nothing, as for entity 8, which asks for confirmation first.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anEntityOpensItsPageAndASubKeyEntityOpensTheKey() throws Exception {
        start();
        Intent entity = tapEntity(2);
        assertEquals(EntityPagerActivity.class.getName(), entity.getComponent().getClassName());
        assertEquals(2, entity.getIntExtra("_item_id", -1));

        matcher.selectState(16);                     // Bent at an elbow: Stag beetle and Weevils
        assertNull(tapEntity(8));                    // Weevils: subkey:main
        // Confirming reopens the "main" key, which clears state 16 and brings back all eight
        // entities.
        press("_confirm_dialog", DialogAction.POSITIVE);
        assertEquals("main", app.getKey().getName());
        assertFalse(matcher.isStateSelected(16));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    @Test
    public void restartFromTheDrawerThenExitConfirm() throws Exception {
        start();
        matcher.selectState(1);
        show(2);
        start.drawer("restart");
        // Confirming a restart clears every selected feature and moves the pager from Remaining
        // (2) to Available (1).
        press("confirm_dialog", DialogAction.POSITIVE);
        assertEquals(0, matcher.countSelectedFeatures());
        assertEquals(1, pager().getCurrentItem());

        // At the top level with no open group, back asks for confirmation; the positive button
        // finishes MainActivity.
        main.onBackPressed();
        press("confirm_dialog", DialogAction.POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void findBestHighlightsTheNextBestFeature() throws Exception {
        start();
        start.drawer("find_best");
        DialogFragment prompt = dialog("_prompt_dialog");
        ((MaterialDialog) prompt.getDialog()).getCustomView().findViewById(ResourceIdsLow.checkbox).performClick();
        press("_prompt_dialog", DialogAction.POSITIVE);
        // The snackbar names the best feature as its group path, and Available then shows feature
        // 4's value row.
        assertEquals("Best feature: Body > Body length", MainStart.snackbar());
        assertNotNull(find(page(1), ResourceIdsLow.valueText, 1, 4));

        shadowOf(main).clickMenuItem(R.id.action_find_best); // no prompt the second time
        assertEquals("Best feature: Antennae", MainStart.snackbar());
        // After the second find, state 13's row is laid out on Available under the feature the
        // snackbar named.
        assertNotNull(find(page(1), ResourceIdsLow.itemRow, 2, 13));
    }
}
