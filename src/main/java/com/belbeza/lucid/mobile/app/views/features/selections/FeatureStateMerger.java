package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.feature.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.State;

import d.a.l.b_2;

import java.util.List;

public final class FeatureStateMerger implements b_2 {
    public static final FeatureStateMerger INSTANCE = new FeatureStateMerger();

    private FeatureStateMerger() { }

    @Override
    public final Object a(final Object featureModel, final Object statesModel) {
        FeatureItem feature = (FeatureItem) featureModel;
        feature.setStates((List<State>) statesModel);
        return feature;
    }
}
