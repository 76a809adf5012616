package com.belbeza.lucid.mobile.app.views.features.available;

import app.ui.base.MvpView;
import app.ui.feature.model.FeatureItem;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface AvailableFeaturesView extends MvpView {

    /**
     * Show the features
     *
     * @param groupId current group
     * @param features features to show
     */
    void showFeatures(int groupId, List<FeatureItem> features);

    /**
     * Highlights the specified feature
     *
     * @param id id of the feature
     */
    void highlightFeature(int id);

    /**
     * Updates the specified state
     *
     * @param id id of the state
     */
    void updateState(int id);

    /**
     * Shows images for the given state.
     *
     * @param stateId id of the state
     * @param images the images
     */
    void showStateImages(int stateId, List<Image> images);

    /**
     * Shown until hideProgress is called.
     */
    void showProgress(String message);

    void hideProgress();

    /**
     * Redraws a single feature row.
     */
    void refreshFeature(int featureId);

    /**
     * Called before a reload when no group is set.
     */
    void clearFeatures();

    /**
     * Redraws every row after a state is fully unselected.
     */
    void refreshAll();

    /**
     * Called after a subset change has started a reload.
     */
    void onSubsetsChanged();
    
    
}
