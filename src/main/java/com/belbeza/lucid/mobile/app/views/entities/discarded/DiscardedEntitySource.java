/*
 * Contract the discarded screen reads from: items by index and count, lookup by entity id, and a
 * load trigger.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.data.Indexable;
import app.ui.base.Presenter;
import app.ui.entity.model.EntityItem;

public interface DiscardedEntitySource extends Presenter<DiscardedView>,
    Indexable<EntityItem> {

  EntityItem findEntityById(int id);

  void loadEntities();

}
