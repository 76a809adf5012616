/*
 * Byte codes for numeric comparison methods, which NumericInputHolder stores and prints as
 * operators.
 */
package com.belbeza.lucid.mobile.core.model;

/**
 * Interface containing supported Numeric methods.
 */
public interface NumericMethod
{
    public static final byte NONE	= 0;

    /**
     * EQ shares zero with NONE, so NumericInputHolder.toString prints no operator for it.
     */
    public static final byte EQ		= 0;

    public static final byte LT		= 1;

    public static final byte LTE	= 2;

    public static final byte GT		= 3;

    public static final byte GTE	= 4;

    public static final byte RANGE	= 5;
}
