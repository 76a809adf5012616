/*
 * Links a feature id and a state id with one byte value from DependencyScoreValue; ORMLite reads
 * and writes it through the DAO class named in the annotation.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDaoImpl;

/**
 * Represent a record in the "dependency_score" table.
 */
@DatabaseTable(tableName = "dependency_score", daoClass = DependencyScoreDaoImpl.class)
public class DependencyScore extends BaseModel {
	public static final String FEATURE_ID_FIELD = "feature_id";
	public static final String STATE_ID_FIELD = "state_id";
	public static final String VALUE_FIELD = "value";

	/**
	 * Boxed Integer, so an unset feature id is null rather than 0; the same holds for stateId.
	 */
	@DatabaseField(columnName = FEATURE_ID_FIELD)
	protected Integer featureId;

	@DatabaseField(columnName = STATE_ID_FIELD)
	protected Integer stateId;

	/**
	 * New objects hold ABSENT until a value is set or a row is loaded.
	 */
	@DatabaseField(columnName = VALUE_FIELD)
	protected byte value = DependencyScoreValue.ABSENT;

	/**
	 * The only codes defined for the value column.
	 */
	public interface DependencyScoreValue {
		byte ABSENT = 0;
		byte NEGATIVE = 1;
		byte POSITIVE = 2;
	}

	public Integer getFeatureId() {
		return featureId;
	}

	public Integer getStateId() {
		return stateId;
	}

	public byte getValue() {
		return value;
	}

	public void setFeatureId(Integer featureId) {
		this.featureId = featureId;
	}

	public void setStateId(Integer stateId) {
		this.stateId = stateId;
	}

	public void setValue(byte value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return new StringBuilder("DependencyScore[")
				.append("id=" + getId())
				.append(",stateId=" + stateId)
				.append(",featureId=" + featureId)
				.append(",value=" + value)
				.append("]")
				.toString();
	}
}
