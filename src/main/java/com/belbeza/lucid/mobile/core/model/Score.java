package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Abstract base model class for a scoring representation (i.e. states, numeric).
 */
public abstract class Score extends BaseModel {

	/**
	 * The name of the Entity ID field.
	 */
	public static final String ENTITY_ID_FIELD = "entity_id";

	/**
	 * The name of the Value field.
	 */
	public static final String VALUE_FIELD = "value";

	/**
	 * The ID of the Entity that the score applies to.
     * Note- NOT a foreign field.
	 */
	@DatabaseField(columnName=ENTITY_ID_FIELD)
	private Integer entityId;

	/**
	 * The value of the score (i.e. present, absent).
	 */
	@DatabaseField(columnName=VALUE_FIELD)
	private byte value = ScoreValue.ABSENT;

	/**
	 * Returns the ID of the Entity that the score applies to.
	 *
	 * @return the ID of the Entity that the score applies to
	 */
	public Integer getEntityId() {
		// Plain Integer ID, not a foreign object, so the Entity is not loaded with the score.
		return entityId;
	}

	/**
	 * Returns the value of the score.
	 *
	 * @return the value of the score
	 */
	public byte getValue() {
		// Defaults to ScoreValue.ABSENT (0) until set or read from a row.
		return value;
	}

	/**
	 * Sets the ID of the Entity that the score applies to.
	 *
	 * @param entityId the ID of the Entity that the score applies to
	 */
	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	/**
	 * Sets the value of the score.
	 *
	 * @param value the value of the score
	 */
	public void setValue(byte value) {
		// Any byte is accepted; the ScoreValue codes run from 0 to 32.
		this.value = value;
	}

	/**
	 * Returns a basic descriptive string of the object.
	 */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String value = ",value=" + this.getValue();
        String entityId = ",entityId=" + this.entityId;

        // Subclasses override this and add their own columns, reading the private fields here
        // through the getters.
        return "Score[" + id + value + entityId + "]";
    }
}
