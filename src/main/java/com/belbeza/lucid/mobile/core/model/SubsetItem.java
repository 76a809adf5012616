package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDaoImpl;

/**
 * Model object for the relationship between items and subsets.
 */
@DatabaseTable(daoClass = SubsetItemDaoImpl.class, tableName = "subset_items")
public class SubsetItem extends BaseModel {

    /**
     * The name of the Item ID field.
     */
    public static final String ITEM_ID_FIELD = "item_id";

    /**
     * The name of the Subset ID field.
     */
    public static final String SUBSET_ID_FIELD = "subset_id";

    /**
     * Item ID.
     * Note: this is NOT a foreign field.
     */
    @DatabaseField(columnName=ITEM_ID_FIELD)
    private Integer itemId;

    /**
     * Subset ID.
     */
    @DatabaseField(columnName=SUBSET_ID_FIELD)
    private Integer subsetId;


    /**
     * Plain Integer ID; the item is not loaded with the row.
     */
    public Integer getItemId() {
        return itemId;
    }

    /**
     * Also a plain Integer column, not an ORMLite foreign object, so the Subset is not loaded.
     */
    public Integer getSubsetId() {
        return subsetId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setSubsetId(Integer subsetId) {
        this.subsetId = subsetId;
    }


    /**
     * Returns a basic descriptive string of the object.
     */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String subsetId = ",subsetId=" + this.getSubsetId();
        String itemId = ",itemId=" + this.getItemId();

        // Unset IDs print as "null".
        return "SubsetItem[" + id + subsetId + itemId + "]";
    }
}
