package com.belbeza.lucid.mobile.core.model;

/**
 * Common behaviour implemented by BaseItem.
 */
public interface Item {
	/**
	 * A code from ItemType; ItemTypeUtils turns it into a name.
	 */
	byte getItemType();
	String getName();
}
