/*
 * Declares what the Selections screen asks of its presenter: selecting and deselecting features
 * and states, loading a state's images and reloading the feature list, all by id.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.base.Presenter;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public interface SelectionsPresenter extends Presenter<SelectionsView> {
    void selectFeatureWithInput(int featureId, NumericInputHolder numericInput);

    void deselectStateAlone(int stateId);

    void loadStateImages(int stateId);

    void unselectFeature(int featureId);

    void selectState(int stateId);

    void deselectState(int stateId);

    void reloadFeatures();
}
