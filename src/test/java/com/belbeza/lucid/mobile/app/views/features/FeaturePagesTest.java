package com.belbeza.lucid.mobile.app.views.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.DrawableIds;
import app.resources2.ResourceIdsLow;
import common.lib.mobile.base.ViewIds;
import match.session.KeyMatcher;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The Available and Selections pages on the sample key, each hosted in a plain FragmentActivity
 * (until MainActivity compiles); the selection tasks and the Rx loads run in line.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturePagesTest {

    private KeyMatcher matcher;
    private ActivityController<FragmentActivity> controller;
    private Fragment page;

    @Before
    public void openKey() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.setKey(app.getKey("main"));
        matcher = app.getKeyMatcher();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void close() {
        controller.destroy();
        RxJavaPlugins.reset();
    }

    private void host(Fragment fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        page = fragment;
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        settle();
    }

    private RecyclerView list() {
        return page.getView().findViewById(ResourceIdsLow.recyclerView);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The row (or, with viewId, the view inside it) tagged with this item type and id; null if none. */
    private View find(int viewId, int type, int id) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View view = viewId == ResourceIdsLow.itemRow ? row : row.findViewById(viewId);
            if (view != null && Byte.valueOf((byte) type).equals(view.getTag(ViewIds.itemType))
                    && Integer.valueOf(id).equals(view.getTag(ViewIds.itemId))) {
                return view;
            }
        }
        return null;
    }

    private void click(int viewId, int type, int id) {
        View view = find(viewId, type, id);
        assertNotNull("no view " + type + ":" + id, view);
        view.performClick();
        settle();
    }

    private boolean checked(int stateId) {
        ImageView box = (ImageView) find(ResourceIdsLow.selectButton, 2, stateId);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == DrawableIds.checked;
    }

    private Set<Integer> remaining() {
        return new TreeSet<>(matcher.getMatchedEntityIds(false));
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void press(DialogFragment dialog, DialogAction action) {
        ((MaterialDialog) dialog.getDialog()).getActionButton(action).performClick();
        settle();
    }

    /** Enters the text in Body length's dialog; returns the dialog's range hint. */
    private String enterNumber(String text) {
        click(ResourceIdsLow.valueText, 1, 4);
        DialogFragment input = dialog("numeric_input");
        String hint = ((TextView) input.getDialog().findViewById(ResourceIdsLow.message_text_1)).getText().toString();
        ((EditText) input.getDialog().findViewById(ResourceIdsLow.input_text)).setText(text);
        press(input, DialogAction.POSITIVE);
        return hint;
    }

    @Test
    public void selectingAStateOnAvailableNarrowsAndChecksTheRow() {
        host(new AvailableFragment());
        click(ResourceIdsLow.itemRow, 1, 5);   // Spots on wing cases: its states open
        assertFalse(checked(8));

        click(ResourceIdsLow.itemRow, 2, 8);   // Spots present

        assertEquals(ids(2, 3, 5), remaining());
        assertTrue(checked(8));
    }

    @Test
    public void aGroupOpensAndBackGoesUp() {
        AvailableFragment available = new AvailableFragment();
        host(available);
        assertNull(find(ResourceIdsLow.itemRow, 1, 2));

        click(ResourceIdsLow.itemRow, 1, 1);   // the Body group
        assertNotNull(find(ResourceIdsLow.itemRow, 1, 2));
        assertNull(find(ResourceIdsLow.itemRow, 1, 5));

        assertTrue(available.isChecked());     // back: up to the top level
        settle();
        assertNotNull(find(ResourceIdsLow.itemRow, 1, 5));
        assertNull(find(ResourceIdsLow.itemRow, 1, 2));
        assertFalse(available.isChecked());
    }

    @Test
    public void deselectingWithASelectedDependantConfirmsThenCascades() {
        host(new AvailableFragment());
        click(ResourceIdsLow.itemRow, 1, 5);
        click(ResourceIdsLow.selectButton, 2, 8);  // spots present: Number of spots appears
        click(ResourceIdsLow.itemRow, 1, 6);
        click(ResourceIdsLow.selectButton, 2, 10); // two spots
        assertEquals(ids(3), remaining());

        click(ResourceIdsLow.selectButton, 2, 8);
        DialogFragment confirm = dialog("_confirm_dialog");
        assertNotNull(confirm);
        assertTrue(matcher.isStateSelected(8));
        press(confirm, DialogAction.POSITIVE);

        assertFalse(matcher.isStateSelected(10));
        assertFalse(matcher.isStateSelected(8));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    @Test
    public void aNumericValueThroughTheDialog() {
        AvailableFragment available = new AvailableFragment();
        host(available);
        click(ResourceIdsLow.itemRow, 1, 1);
        click(ResourceIdsLow.itemRow, 1, 4);   // Body length: its input row

        assertEquals("Enter a number from 2 to 75 mm.", enterNumber("20"));
        assertEquals(ids(4, 5), remaining());
        assertTrue(matcher.isFeatureSelected(4));

        enterNumber("abc");
        assertNotNull(available.getChildFragmentManager().findFragmentByTag("error_dialog"));
        assertEquals(ids(4, 5), remaining());

        enterNumber("");
        assertFalse(matcher.isFeatureSelected(4));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
    }

    @Test
    public void selectionsListsTheChosenStateAndDeselectsIt() {
        matcher.selectState(1);
        host(new SelectionsFragment());
        click(ResourceIdsLow.itemRow, 1, 2);   // Body shape: the chosen state under it
        assertTrue(checked(1));
        assertNull(find(ResourceIdsLow.itemRow, 1, 5));

        click(ResourceIdsLow.selectButton, 2, 1);

        assertFalse(matcher.isStateSelected(1));
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
        assertFalse(checked(1));
    }
}
