/*
 * Presenter for the remaining-entities screen: an adapter data source, plus reloading and lookup
 * by entity id.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import app.ui.base.Presenter;
import app.ui.entity.EntityDataSource;
import app.ui.entity.model.EntityItem;

public interface RemainingPresenter extends EntityDataSource, Presenter<RemainingView> {

    void reloadEntities();

    EntityItem findItem(int entityId);
}
