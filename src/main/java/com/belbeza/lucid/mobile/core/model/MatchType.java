/*
 * Byte codes for how selected states combine: any state or all states.
 */
package com.belbeza.lucid.mobile.core.model;

public interface MatchType {
	byte UNKNOWN = 0;
	byte ANY_STATE = 0;
	byte ALL_STATES = 1;
}
