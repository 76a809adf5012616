/*
 * Shows the Selections screen as a feature list whose rows are driven by a presenter. User actions
 * inherited from the base fragment are passed unchanged to the presenter. The presenter reports
 * back through the SelectionsView callbacks here, which refresh, add or replace rows in the
 * inherited adapter and scroll the list. The presenter is created in onCreate, attached in
 * onCreateView and detached in onDestroyView. The adapter's own state is saved to the
 * instance-state bundle and restored from it.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
import app.callback.Checkable;

import com.bumptech.glide.Glide;

import com.belbeza.lucid.mobile.app.views.features.FeaturesFragment;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.GroupExpandListener;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FeaturesFragment} for displaying the Selections screen.
 */
public class SelectionsFragment extends FeaturesFragment
        implements SelectionsView, Checkable, GroupExpandListener {

    /**
     * Created fresh in each onCreate, so every forwarding method below assumes onCreate has
     * already run.
     */
    private SelectionsPresenter presenter;

    private void scrollToPosition(int position) {
        Timber.d("scrollToPosition: %d", position);
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Without a layout manager attached, the scroll is skipped.
        if (lm != null) {
            // An offset of 0 places the target row flush with the top of the list.
            int offset = 0;
            Timber.v("scrollToPositionWithOffset: %d", position);
            // A position of -1, which addFeature also treats as "not in the adapter", becomes 0 so
            // scrollToPositionWithOffset gets a valid index.
            if (-1 == position) {
                position = 0;
            }

            lm.scrollToPositionWithOffset(position, offset);
        }
    }

    //**********************************************************************************************
    // FeaturesFragment Implementation
    //**********************************************************************************************

    @Override
    protected void selectState(int stateId) {
        // Each of these overrides hands the id straight to the presenter; the adapter is refreshed
        // later, when the presenter calls back through SelectionsView.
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
        this.presenter = new SelectionsPresenterImpl();

        // The adapter field belongs to the base class; registering this fragment as child-click,
        // expand and view-click listener routes those adapter events back here.
        this.featuresAdapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 1);
        // With stable ids off, the adapter does not match rows across updates by item id.
        this.featuresAdapter.setHasStableIds(false);
        this.featuresAdapter.setChildClickListener(this);
        this.featuresAdapter.setExpandListener(this);
        this.featuresAdapter.setViewClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved adapter state exists only on re-creation, and it is restored before reloadFeatures
        // so the reload runs against the restored adapter.
        if (savedInstanceState != null) {
            this.featuresAdapter.restoreState(savedInstanceState);
        }

        // Android calls onCreateView before onActivityCreated, so the presenter is already
        // attached when this load's results arrive.
        this.presenter.reloadFeatures();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Attaching also registers the presenter on the event bus for key and selection events.
        this.presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detach before the base class tears down the view; detaching also unregisters the
        // presenter from the event bus.
        this.presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adapter state goes into the same bundle that onActivityCreated later hands to
        // restoreState.
        this.featuresAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    //**********************************************************************************************
    // SelectionsView Implementation
    //**********************************************************************************************

    @Override
    public void refreshFeature(final int featureId) {
        Timber.d("refreshFeature: %d", featureId);
        this.featuresAdapter.refreshFeature(featureId);
    }

    @Override
    public void refreshState(final int stateId) {
        Timber.d("refreshState: %d", stateId);
        // A state has no row of its own, so the owning feature id is derived from the state id and
        // that whole feature row is redrawn.
        int featureId = FeatureUtils.getStateFeatureId(stateId);
        this.featuresAdapter.refreshFeature(featureId);
    }

    @Override
    public void refreshAll() {
        Timber.d("refreshAll...");
        this.featuresAdapter.refreshAll();
    }

    @Override
    public void addFeature(FeatureItem item) {
        Timber.d("onLoadFeature...");
        // An empty adapter is seeded through updateFeatures with a one-item list. A feature that
        // already has a position (not -1) is updated in place; otherwise it is appended. For
        // example, with rows for features 3 and 5, an item with id 5 is updated and one with id 8
        // is added.
        if (this.featuresAdapter.getCount() == 0) {
            // initialize adapter
            List<FeatureItem> featureItems = new ArrayList<>();
            featureItems.add(item);
            this.featuresAdapter.updateFeatures(-1, featureItems);

        } else if (this.featuresAdapter.getFeaturePosition(item.getId()) != -1) {
            this.featuresAdapter.updateFeature(item);
        } else {
            this.featuresAdapter.addFeature(item, false);
        }
    }

    @Override
    public void showFeatures(final List<FeatureItem> featureItems) {
        Timber.d("onLoadFeatures...");
        // Replaces the whole list with the freshly loaded features.
        this.featuresAdapter.updateFeatures(-1, featureItems);
    }

    @Override
    public void scrollToFeature(final int featureId) {
        Timber.d("scrollToFeature: %d", featureId);
        // If the adapter reports -1 for this id, scrollToPosition scrolls to the top instead.
        scrollToPosition(this.featuresAdapter.getFeaturePosition(featureId));
    }

    //**********************************************************************************************
    // Checkable Implementation
    //**********************************************************************************************

    @Override
    public boolean isChecked() {
        // Always reports unchecked.
        return false;
    }

    //**********************************************************************************************
    // GroupExpandListener Implementation
    //**********************************************************************************************

    @Override
    public void onGroupExpanded(final int groupPosition, final boolean isExpanded) {
        // Only logs; expanding or collapsing a group starts no presenter work.
        Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPosition, isExpanded);
    }
}
