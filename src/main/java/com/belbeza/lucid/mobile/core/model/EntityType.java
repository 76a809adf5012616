/*
 * Byte codes for the entity_type column; Entity defaults to ENTITY.
 */
package com.belbeza.lucid.mobile.core.model;

public interface EntityType {
	byte ENTITY = 0;
	byte SPECIMEN = 1;
	byte GROUPING = 2;
}
