package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base class of every model: the "_id" key column.
 */
public abstract class BaseModel implements Model {
	public static final String ID_FIELD = "_id";

	@DatabaseField(columnName = ID_FIELD, id = true)
	private int id;

	public BaseModel() {
	}

	@Override
	public int getId() {
		return id;
	}
}
