/*
 * Shows one group level of features and lets the user move down into groups and back up. onCreate
 * creates the presenter and adapter, onCreateView attaches the presenter and onDestroyView
 * detaches it, and onActivityCreated, which runs after onCreateView, restores the adapter and
 * passes the saved group id to the presenter. The presenter answers through the
 * AvailableFeaturesView methods, which feed the shared featuresAdapter. Group id -1 is the top
 * level: the back key and the history row both move to the parent group until -1 is reached.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.Checkable;
import app.resources2.ResourceIdsLow;
import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
import app.util2.ViewTagUtils;
import common.lib.mobile.base.ViewIds;

import com.bumptech.glide.Glide;

import com.belbeza.lucid.mobile.app.views.features.FeaturesFragment;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.ItemType;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FeaturesFragment} for the Available screen: the features of the current group. A group
 * row opens the group; its first (history) row, or the back key, goes back up one level.
 */
public class AvailableFragment extends FeaturesFragment implements AvailableFeaturesView, Checkable {

    /**
     * Created in onCreate; it has a view only between onCreateView and onDestroyView.
     */
    private AvailablePresenter presenter;

    //**********************************************************************************************
    // Public Methods
    //**********************************************************************************************

    /** Back to the top level (after a restart). */
    public void reset() {
        Timber.d("reset...");
        // The adapter's own state is cleared before the presenter is asked for the top level.
        this.featuresAdapter.reset();
        this.presenter.setGroup(-1);
    }

    //**********************************************************************************************
    // FeaturesFragment Implementation
    //**********************************************************************************************

    @Override
    protected void selectState(int stateId) {
        // The selection hooks of FeaturesFragment are passed straight to the presenter; the
        // fragment keeps no selection state of its own.
        this.presenter.selectState(stateId);
    }

    @Override
    protected void deselectState(int stateId) {
        this.presenter.deselectState(stateId);
    }

    @Override
    protected void deselectStateAlone(int stateId) {
        this.presenter.deselectStateAlone(stateId);
    }

    @Override
    protected void loadStateImages(int stateId) {
        this.presenter.loadStateImages(stateId);
    }

    @Override
    protected void unselectFeature(int featureId) {
        this.presenter.unselectFeature(featureId);
    }

    @Override
    protected void selectFeatureWithInput(int featureId, NumericInputHolder numericInput) {
        this.presenter.selectFeatureWithInput(featureId, numericInput);
    }

    //**********************************************************************************************
    // Lifecycle Methods
    //**********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new AvailableFeaturesPresenter();

        this.featuresAdapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 0);
        // The fragment is registered as both listeners, so clicks on rows come back to onView.
        this.featuresAdapter.setChildClickListener(this);
        this.featuresAdapter.setViewClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a saved state, or without the key, the top level is shown.
        int groupId = -1;
        if (savedInstanceState != null) {
            // The adapter is restored before the presenter is told the group; the presenter is
            // already attached here because onCreateView has run.
            this.featuresAdapter.restoreState(savedInstanceState);
            groupId = savedInstanceState.getInt("_group_id", -1);
        }

        this.presenter.setGroup(groupId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is attached after super has built the view, so its callbacks find the list
        // in place.
        this.presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached before super tears the view down, so presenter callbacks no longer reach this
        // view.
        this.presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.featuresAdapter.saveState(outState);
        // The group id comes from the adapter and is read back under the same key in
        // onActivityCreated.
        outState.putInt("_group_id", this.featuresAdapter.getGroupId());
        super.onSaveInstanceState(outState);
    }

    //**********************************************************************************************
    // AvailableFeaturesView Implementation
    //**********************************************************************************************

    @Override
    public void showFeatures(int groupId, List<FeatureItem> features) {
        Timber.d("showFeatures: %d", groupId);
        this.featuresAdapter.updateFeatures(groupId, features);
    }

    /** Scrolls to the feature and opens it, first opening the group that holds it if needed. */
    @Override
    public void highlightFeature(int id) {
        Timber.d("highlightFeature: %d", id);
        // A position of -1 means the feature is not in the current list. Example: feature 42 in
        // group 7 while group 3 is shown gives -1, and since 7 differs from 3 the presenter is
        // asked for scrollToFeature(7, 42). If the position is -1 but the parent is the current
        // group, nothing happens. A found row is expanded first if it is selectable and collapsed,
        // then scrolled to.
        int position = this.featuresAdapter.getFeaturePosition(id);
        int groupId = FeatureUtils.getParentGroupId(id);
        if (-1 == position && groupId != this.featuresAdapter.getGroupId()) {
            this.presenter.scrollToFeature(groupId, id);
        } else if (-1 != position) {
            if (this.featuresAdapter.getItem(position).isSelectable()
                    && !this.featuresAdapter.isGroupExpanded(position)) {
                this.featuresAdapter.setGroupExpanded(position, true);
            }
            this.featuresAdapter.scrollToGroup(position);
        }
    }

    @Override
    public void updateState(int id) {
        // The state id is mapped to the id of its feature, so that feature's row is redrawn.
        this.featuresAdapter.refreshFeature(FeatureUtils.getStateFeatureId(id));
    }

    @Override
    public void showProgress(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void refreshFeature(int featureId) {
        this.featuresAdapter.refreshFeature(featureId);
    }

    @Override
    public void clearFeatures() {
        // key events may arrive off the main thread
        this.mRecyclerView.post(() -> this.featuresAdapter.updateFeatures(-1, new ArrayList<>()));
    }

    @Override
    public void refreshAll() {
        this.featuresAdapter.refreshAll();
    }

    @Override
    public void onSubsetsChanged() {
        // Only logs; the list is not refreshed here.
        Timber.d("onSubsetsChanged...");
    }

    //**********************************************************************************************
    // Checkable Implementation
    //**********************************************************************************************

    /** The back key: up one group level; false at the top level. */
    @Override
    public boolean isChecked() {
        // Example: with group 12 shown, the presenter gets getParentGroupId(12) and true is
        // returned, so the key is consumed; at -1 false is returned and the back key is left to
        // the caller.
        int groupId = this.featuresAdapter.getGroupId();
        if (-1 == groupId) {
            return false;
        }

        this.presenter.setGroup(FeatureUtils.getParentGroupId(groupId));
        return true;
    }

    //**********************************************************************************************
    // ViewCallback Implementation
    //**********************************************************************************************

    /** A state row as on every feature page; the history row goes back up, a group row opens the group. */
    @Override
    public void onView(final int position, final View view) {
        // super first handles the rows shared by all feature pages; only clicks on the whole item
        // row are handled further here, with the type and id read from the view's tags. A feature
        // row whose id equals the current group id is the history row; any other feature row is
        // looked up by id, and only a grouping is opened.
        super.onView(position, view);
        if (ResourceIdsLow.itemRow == view.getId()) {
            final byte itemType = ViewTagUtils.getTagByte(view, ViewIds.itemType);
            final int itemId = ViewTagUtils.getTagInt(view, ViewIds.itemId);
            if (ItemType.FEATURE == itemType && itemId == this.featuresAdapter.getGroupId()) {
                // the history row: back up
                isChecked();
            } else if (ItemType.FEATURE == itemType && FeatureType.GROUPING == this.featuresAdapter.getFeatureById(itemId).getFeatureType()) {
                // a group: open it
                this.presenter.setGroup(itemId);
            }
        }
    }
}
