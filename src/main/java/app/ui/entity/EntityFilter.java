package app.ui.entity;

import app.ui.entity.model.EntityItem;

/**
 * Tests whether an entity's comments start with "subkey:".
 */
public class EntityFilter
{
    public EntityFilter()
    {
    }

    /**
     * Returns false for a null entity or empty comments; the prefix match is case-sensitive.
     */
    public static boolean isSubkey(EntityItem entity)
    {
        return entity != null
               && entity.hasComments()
               && entity.getComments().startsWith("subkey:");
    }
}
