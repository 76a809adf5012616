/*
 * Lists the callbacks the Selections presenter uses to update the screen: show or add feature
 * items, refresh one feature, one state or all rows, scroll, show state images, and show or hide a
 * progress dialog.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.base.MvpView;
import app.ui.feature.model.FeatureItem;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface SelectionsView extends MvpView {

    void scrollToFeature(int featureId);

    void showProgressDialog(String message);

    void refreshState(int stateId);

    void showStateImages(int stateId, List<Image> images);

    void hideProgressDialog();

    void refreshFeature(int featureId);

    void addFeature(FeatureItem feature);

    void refreshAll();

    void showFeatures(List<FeatureItem> features);
}
