/*
 * Byte codes returned by getItemType; ItemTypeUtils converts them to and from names.
 */
package com.belbeza.lucid.mobile.core.model;

public interface ItemType {
	byte UNKNOWN = 0;
	byte FEATURE = 1;
	byte STATE = 2;
	byte ENTITY = 3;
	byte SUBSET = 4;
}
