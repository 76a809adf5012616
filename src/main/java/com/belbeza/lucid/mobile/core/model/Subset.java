package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDaoImpl;

/**
 * Model object for item subsets.
 */
@DatabaseTable(daoClass = SubsetDaoImpl.class, tableName = "subset")
public class Subset extends BaseItem {

    /**
     * The name of the Uid field.
     */
    public static final String UID_FIELD = "uid";

    /**
     * The name of the Subset Type field.
     */
    public static final String SUBSET_TYPE_FIELD = "subset_type";

    /**
     * Subset UID.
     */
    @DatabaseField(columnName=UID_FIELD)
    private String uid;

    /**
     * Subset type (see SubsetType).
     */
    @DatabaseField(columnName=SUBSET_TYPE_FIELD)
    private byte subsetType = SubsetType.UNKNOWN;


    /**
     * Public default constructor.
     */
    public Subset()
    {
        // Marks the item as SUBSET through BaseItem; ORMLite uses this constructor when it builds
        // rows.
        super(ItemType.SUBSET);
    }

    /**
     * Public constructor with a name.
     *
     * @param name the name to set
     */
    public Subset(String name)
    {
        super(ItemType.SUBSET);

        this.setName(name);
    }


    /**
     * Returns one of the SubsetType codes, UNKNOWN (0) when never set.
     */
    public byte getSubsetType() {
        return subsetType;
    }

    /**
     * Returns the subset UID.
     *
     * @return the subset UID.
     */
    public String getUid()
    {
        return uid;
    }

    /**
     * Any byte is accepted; it is not checked against SubsetType.
     */
    public void setSubsetType(byte subsetType) {
        this.subsetType = subsetType;
    }

    /**
     * Sets the UID of the subset.
     *
     * @param uid subset UID to set
     */
    public void setUid(String uid)
    {
        this.uid = uid;
    }


    /**
     * Returns a basic descriptive string of the object.
     */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String uid = ",uid=" + this.getUid();
        String name = ",name=" + this.getName();
        String subsetType = ",subsetType=" + this.getSubsetType();

        // A subset type prints as its number, e.g. 2 for ENTITY.
        return "Subset[" + id + uid + name + subsetType + "]";
    }
}
