/*
 * Converts item type codes to lowercase names and parses names back, ignoring case.
 */
package com.belbeza.lucid.mobile.core.model;

public class ItemTypeUtils {
	public static String toString(byte itemType) {
		// UNKNOWN and any unlisted code both become "unknown".
		switch (itemType) {
			case ItemType.FEATURE: return "feature";
			case ItemType.STATE: return "state";
			case ItemType.ENTITY: return "entity";
			case ItemType.SUBSET: return "subset";
			default: return "unknown";
		}
	}

	/**
	 * Null or unrecognised text gives UNKNOWN, so valueOf(toString(x)) returns x for the four
	 * named types and UNKNOWN for all other codes.
	 */
	public static byte valueOf(String itemType) {
		if (itemType != null) {
			if ("feature".equalsIgnoreCase(itemType)) {
				return ItemType.FEATURE;
			} else if ("state".equalsIgnoreCase(itemType)) {
				return ItemType.STATE;
			} else if ("entity".equalsIgnoreCase(itemType)) {
				return ItemType.ENTITY;
			} else if ("subset".equalsIgnoreCase(itemType)) {
				return ItemType.SUBSET;
			}
		}
		return ItemType.UNKNOWN;
	}
}
