/*
 * Byte codes for the feature_type column; the why-discarded check handles only MULTISTATE and
 * NUMERIC.
 */
package com.belbeza.lucid.mobile.core.model;

public interface FeatureType {
	byte UNKNOWN = 0;
	byte MULTISTATE = 1;
	byte NUMERIC = 2;
	byte GROUPING = 3;
}
