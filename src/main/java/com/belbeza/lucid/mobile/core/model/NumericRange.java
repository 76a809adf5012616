package com.belbeza.lucid.mobile.core.model;

/**
 * Lower and upper bound of a numeric feature's values.
 */
public class NumericRange {
	private final double lower;
	private final double upper;

	public NumericRange(double lower, double upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}
}
