package app.ui.entity;

import app.data.Indexable;
import app.ui.entity.model.EntityItem;

/**
 * Data source consisting of entities.
 */
public interface EntityDataSource extends Indexable<EntityItem>
{
}
