package com.belbeza.lucid.mobile.app.views.features.available;

import app.ui.base.Presenter;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public interface AvailablePresenter extends Presenter<AvailableFeaturesView> {

    void setNumericValue(int featureId, NumericInputHolder inputHolder);

    void removeState(int stateId);

    void showDetails(int stateId);

    void toggleFeature(int featureId);

    void selectState(int stateId);

    void addState(int stateId);

    void scrollToFeature(int groupId, int featureId);

    void setGroup(int groupId);
}
