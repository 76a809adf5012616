/*
 * View callback through which the discarded presenter delivers the loaded entity list.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.ui.base.MvpView;
import app.ui.entity.model.EntityItem;

import java.util.List;

public interface DiscardedView extends MvpView {

  void onEntitiesLoaded(List<EntityItem> entities);

}
