/*
 * Base for named items: the name is a mapped column, while the item type is fixed by each subclass
 * constructor and is never stored.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseItem extends BaseModel implements Item {
	// db columns
	public static final String NAME_FIELD = "name";

	private final byte itemType;

	@DatabaseField(columnName = NAME_FIELD)
	private String name;

	public BaseItem(byte itemType) {
		this.itemType = itemType;
	}

	public byte getItemType() {
		return itemType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
