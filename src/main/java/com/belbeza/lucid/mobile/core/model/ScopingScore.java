package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDaoImpl;

/**
 * Table that stores the default scopings of entities.
 */
@DatabaseTable(daoClass = ScopingScoreDaoImpl.class, tableName = "scoping_score")
public class ScopingScore extends BaseModel {

	/**
	 * The name of the Entity ID field.
	 */
	public static final String ENTITY_ID_FIELD = "entity_id";

	/**
	 * The name of the Feature ID field.
	 */
	public static final String FEATURE_ID_FIELD = "feature_id";

	/**
	 * The name of the Value field.
	 */
	public static final String VALUE_FIELD = "value";

	/**
	 * The value of a fully scoped entity for a feature.
	 */
	public static final byte ABSENT = 0;

	/**
	 * The value of a scoping score denoting an entity is not scoped by default.
	 */
	public static final byte NOT_SCOPED = 1;

	/**
	 * The ID of the Entity that the score applies to.
     * Note: this is NOT a foreign field.
	 */
	@DatabaseField(columnName=ENTITY_ID_FIELD)
	protected Integer entityId;

	/**
	 * The ID of the Feature that the score applies to.
     * Note: this is NOT a foreign field.
	 */
	@DatabaseField(columnName=FEATURE_ID_FIELD)
	protected Integer featureId;

	/**
	 * The value that the scope replaces for the entity.
	 */
	@DatabaseField(columnName=VALUE_FIELD)
	protected byte value = ABSENT;

	/**
	 * Returns the Entity ID.
	 *
	 * @return the Entity ID
	 */
    public Integer getEntityId() {
        // Extends BaseModel and not Score, so it declares its own entity and value columns and
        // keeps them protected for subclasses.
        return entityId;
    }

	/**
	 * Returns the Feature ID.
	 *
	 * @return the Feature ID
	 */
    public Integer getFeatureId() {
        return featureId;
    }

	/**
	 * Returns the value that the scope replaces for the entity.
	 *
	 * @return the value that the scope replaces for the entity
	 */
    public byte getValue() {
        // Holds ABSENT or NOT_SCOPED from this class. These differ from the ScoreValue codes:
        // NOT_SCOPED here is 1, while ScoreValue.NOT_SCOPED is 32.
        return value;
    }

	/**
	 * Sets the Entity ID.
	 *
	 * @param entityId the Entity ID to set
	 */
	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	/**
	 * Sets the Feature ID.
	 *
	 * @param featureId the Feature ID to set
	 */
	public void setFeatureId(Integer featureId) {
		this.featureId = featureId;
	}

	/**
	 * Sets the value that the scope replaces for the entity.
	 *
	 * @param value the value that the scope replaces for the entity
	 */
    public void setValue(byte value) {
        // Not checked against ABSENT or NOT_SCOPED; any byte is stored as given.
        this.value = value;
    }

	/**
	 * Returns a basic descriptive string of the object.
	 */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String entityId = ",entityId=" + this.entityId;
        String featureId = ",featureId=" + this.featureId;
        String value = ",value=" + this.value;

        // Unset IDs print as "null"; value prints as a number, 0 for the default ABSENT.
        return "ScopingScore[" + id + entityId + featureId + value + "]";
    }
}
