/*
 * Pages horizontally through every state of one feature, opening at the state whose id arrives in
 * the "_item_id" extra. onCreate finds the feature for that state and loads the feature's ordered
 * state ids from the database. The adapter maps each page position to one state id and builds
 * either a content fragment for the state's fact sheet or a state fragment. While resumed, the
 * activity listens on the event bus for discard and restore events and reports the counts in a
 * snackbar. Listeners are added in onResume and removed in onPause, so they fire only while the
 * screen is in the foreground.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;
import app.util3.AppLog;
import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.ui.checks.DeviceCheck;
import app.util2.EntityNames;
import app.util2.PathUtil;
import app.util2.ResourceUtils;
import app.util.SnackbarHelper;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.core.model.State;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.List;

public class StatePagerActivity extends BaseActivity implements EventListener {

    private final String logTag = StatePagerActivity.class.getSimpleName();
    private int featureId;
    /**
     * Ordered ids of the feature's states; the index in this list is the pager position. The list
     * stays null if the query fails, and getCount then returns 0.
     */
    private List<Integer> stateIds;
    private StatePagerAdapter pagerAdapter;
    private ViewPager pager;
    private String title;
    private View statusView;

    /**
     * Returns null when the state has no fact sheet or the query throws; getItem then falls back
     * to a StateFragment.
     */
    private String loadFactSheetPath(int stateId) {
        String filePath = null;
        try {
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasFactSheet()) {
                filePath = PathUtil.getTextPath(state.getFactSheetPath());
            }
        } catch (SQLException e) {
            AppLog.error(logTag, "Exception: " + e.getMessage(), e);
        }
        return filePath;
    }

    private void showStatus(String text) {
        showSnackbar(text, true);
    }

    /**
     * runOnUiThread lets the snackbar be shown from any calling thread; it is anchored to
     * statusView.
     */
    private void showSnackbar(final String text, final boolean longDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int duration = (longDuration) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;

                SnackbarHelper.showSnackbar(SnackbarHelper.makeSnackbar(statusView, text, duration));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityStatePager);

        // -1 when the extra is missing; the page index below then stays at 0.
        int currentStateId = getIntent().getIntExtra("_item_id", -1);
        // On SQLException, featureId keeps whatever was assigned before the failure and stateIds
        // may stay null, which leaves the pager empty.
        try {
            featureId = getDatabaseHelper().getStateDao().getFeatureId(currentStateId);
            stateIds = getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
        } catch (SQLException e) {
            // Do nothing
        }

        // The page listener is attached before the adapter is set.
        pagerAdapter = new StatePagerAdapter(getSupportFragmentManager());
        pager = findViewById(ResourceIdsLow.pager);
        pager.addOnPageChangeListener(new PageChangeListener());
        pager.setAdapter(pagerAdapter);

        // statusView is looked up here, while event listeners are only registered in onResume, so
        // the snackbar anchor exists before any event arrives.
        statusView = findViewById(ResourceIdsLow.status_view);

        // Set up the action bar.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A title passed by the caller takes priority over the feature name.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            title = EntityNames.getFeatureName(featureId);
        }
        actionBar.setTitle(title);

        // For example, with stateIds [7, 9, 12] and a current id of 9 the pager opens at page 1;
        // an id missing from the list opens page 0.
        int idx = 0;
        if (currentStateId != -1 && stateIds != null && stateIds.contains(currentStateId)) {
            idx = stateIds.indexOf(currentStateId);
        }

        pager.setCurrentItem(idx);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home button simply finishes this activity and returns to whatever launched it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getInstance().unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both signal names go to onEvent, which tells them apart by name.
        EventBus.getInstance().registerListener("entities_discarded", this);
        EventBus.getInstance().registerListener("entities_restored", this);

        if (DeviceCheck.isAnalyticsEnabled()) {
            // Uses the page the pager currently shows, or -1 when there are no states.
            int stateId = CollectionUtils.isNotEmpty(stateIds) ? stateIds.get(pager.getCurrentItem()) : -1;

            String featureName = EntityNames.getFeatureName(featureId);
            String stateName = EntityNames.getStateName(stateId);

            String path = String.format("/feature/%s/state/%s",
                    EntityNames.toSlug(featureName), EntityNames.toSlug(stateName));

            App.getInstance().getTracker();
            throw null;
        }
    }

    @Override
    public void onEvent(String signalName, AppEvent evt) {
        // The event value is the number of entities affected. The singular or plural resource is
        // chosen from it and formatted with that number and the current match count. For example,
        // 1 discarded with countMatchedEntities returning 40 formats "status_entity_discarded"
        // with (1, 40).
        String text = null;

        if ("entities_discarded".equals(signalName)) {
            int numDiscarded = (int) evt.getValue();
            int numEntities = getKeyMatcher().countMatchedEntities();
            String name = (numDiscarded == 1 ? "status_entity_discarded" : "status_entities_discarded");

            text = ResourceUtils.getStringByNameFormatted(name, numDiscarded, numEntities);
        } else if ("entities_restored".equals(signalName)) {
            int numRestored = (int) evt.getValue();
            int numEntities = getKeyMatcher().countMatchedEntities();
            String name = (numRestored == 1 ? "status_entity_restored" : "status_entities_restored");

            text = ResourceUtils.getStringByNameFormatted(name, numRestored, numEntities);
        } else {
            // Any other signal is ignored and no snackbar is shown.
            return;
        }

        showStatus(text);
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen page fragments and saves their state, so
     * getItem can be called again for a position the user returns to.
     */
    private class StatePagerAdapter extends FragmentStatePagerAdapter {

        public StatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Timber.d("getItem, position: %d", position);

            // Each call reads the fact-sheet path from the database again, because fragments are
            // not cached here.
            int stateId = stateIds.get(position);
            String contentPath = loadFactSheetPath(stateId);

            Timber.d("contentPath: %s", contentPath);

            // A content fragment is used only when the config enables it and the state has a
            // fact-sheet path; otherwise the page shows the state itself.
            return (AppConfig.isContentFragmentEnabled() && StringUtils.isNotEmpty(contentPath) ?
                    ContentFragment.newInstance(contentPath) : StateFragment.newInstance(stateId));
        }

        @Override
        public int getCount() {
            return (stateIds != null) ? stateIds.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLog.debug(logTag, "destroyItem, position: " + position);
            super.destroyItem(container, position, object);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (DeviceCheck.isAnalyticsEnabled()) {
                // The selected position indexes stateIds directly, and -1 stands for an empty
                // list.
                int stateId = CollectionUtils.isNotEmpty(stateIds) ? stateIds.get(position) : -1;

                String featureName = EntityNames.getFeatureName(featureId);
                String stateName = EntityNames.getStateName(stateId);

                String path = String.format("/feature/%s/state/%s",
                        EntityNames.toSlug(featureName), EntityNames.toSlug(stateName));

                App.getInstance().getTracker();
                throw null;
            }
        }
    }
}
