/*
 * Zips a feature item with its state list: apply casts the first argument to FeatureItem, stores
 * the second as its states, and returns that same item.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.feature.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.State;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class FeatureStateMerger implements BiFunction {
    public static final FeatureStateMerger INSTANCE = new FeatureStateMerger();

    private FeatureStateMerger() { }

    @Override
    public final Object apply(final Object featureModel, final Object statesModel) {
        FeatureItem feature = (FeatureItem) featureModel;
        feature.setStates((List<State>) statesModel);
        return feature;
    }
}
