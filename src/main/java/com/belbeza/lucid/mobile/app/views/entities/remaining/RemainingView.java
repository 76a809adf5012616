/*
 * Callbacks the presenter uses to refresh the list, the subset filter bar and the scroll position.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import app.ui.base.MvpView;
import app.ui.entity.model.EntityItem;

import java.util.List;

public interface RemainingView extends MvpView {

    void showEntities(List<EntityItem> items);

    void updateFilterText();

    void scrollToTop();
}
