/*
 * Operations the Available screen calls on its presenter: selecting and deselecting states and
 * features, loading state images, and navigation, with setGroup taking the group to show, where -1
 * is the top level.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import app.ui.base.Presenter;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public interface AvailablePresenter extends Presenter<AvailableFeaturesView> {

    void selectFeatureWithInput(int featureId, NumericInputHolder inputHolder);

    void deselectStateAlone(int stateId);

    void loadStateImages(int stateId);

    void unselectFeature(int featureId);

    void selectState(int stateId);

    void deselectState(int stateId);

    void scrollToFeature(int groupId, int featureId);

    void setGroup(int groupId);
}
