package com.belbeza.lucid.mobile.core.model;

import app.util3.StringUtils;

/**
 * Helper class to hold the Numeric value.
 */
public class NumericInputHolder {

    /**
     * Numeric value method.
     */
    private final byte method;

    /**
     * Lower value.
     */
    private final String lower;

    /**
     * Upper value.
     */
    private final String upper;

    /**
     * Constructor for single value methods.
     *
     * @param method
     * @param upper
     */
    private NumericInputHolder(byte method, String upper) {
        // Single-value methods keep their one value in upper and leave lower null, so isEmpty and
        // equals read upper for them.
        this(method, null, upper);
    }

    /**
     * Constructor for all methods.
     *
     * @param method
     * @param lower
     * @param upper
     */
    private NumericInputHolder(byte method, String lower, String upper) {
        this.method = method;

        this.lower = lower;
        this.upper = upper;
    }

    /**
     * EQ method constructor.
     *
     * @param upper
     * @return EQ method Numeric input
     */
    public static NumericInputHolder eq(String upper) {
        // EQ has the value 0, the same as NumericMethod.NONE.
        return new NumericInputHolder(NumericMethod.EQ, upper);
    }

    /**
     * Get numeric method string representation.
     *
     * @param method
     * @return Numeric method string representation.
     */
    private String getMethodString(int method) {
        switch (method) {
            // EQ prints nothing, so an EQ holder shows only its value. NONE has the same value and
            // takes this case too.
            case NumericMethod.EQ: return "";

            case NumericMethod.LT: return "<";

            case NumericMethod.LTE: return "<=";

            case NumericMethod.GT: return ">";

            case NumericMethod.GTE: return ">=";

            case NumericMethod.RANGE: return "-";

            default: return "";
        }
    }

    /**
     * GT method constructor.
     *
     * @param upper
     * @return GT method Numeric input
     */
    public static NumericInputHolder gt(String upper) {
        return new NumericInputHolder(NumericMethod.GT, upper);
    }

    /**
     * GTE method constructor.
     *
     * @param upper
     * @return GTE method Numeric input
     */
    public static NumericInputHolder gte(String upper) {
        return new NumericInputHolder(NumericMethod.GTE, upper);
    }

    /**
     * LT method constructor.
     *
     * @param upper
     * @return LT method Numeric input
     */
    public static NumericInputHolder lt(String upper) {
        return new NumericInputHolder(NumericMethod.LT, upper);
    }

    /**
     * LTE method constructor.
     *
     * @param upper
     * @return LTE method Numeric input
     */
    public static NumericInputHolder lte(String upper) {
        return new NumericInputHolder(NumericMethod.LTE, upper);
    }

    /**
     * RANGE method constructor.
     *
     * @param lower
     * @param upper
     * @return RANGE method Numeric input
     */
    public static NumericInputHolder range(String lower, String upper) {
        // Only RANGE fills lower; every other factory leaves it null.
        return new NumericInputHolder(NumericMethod.RANGE, lower, upper);
    }

    /**
     * Checks for equality between the fields.
     *
     * @param other an object to compare with this object.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if((other == null) || !(other instanceof NumericInputHolder)) {
            return false;
        }

        NumericInputHolder niHolder = (NumericInputHolder) other;

        // Check all relevant fields for equality
        if( this.method != niHolder.method)
        {
            return false;
        }

        // Null-safe comparison: two null uppers match, and a null never matches a non-null string.
        // The lower values are compared the same way.
        if( (this.upper == null) && (niHolder.upper != null) )
        {
            return false;
        }
        else if( (this.upper != null) && !this.upper.equals(niHolder.upper) )
        {
            return false;
        }
        else if( (this.lower == null) && (niHolder.lower != null) )
        {
            return false;
        }
        else if( (this.lower != null) && !this.lower.equals(niHolder.lower) )
        {
            return false;
        }

        return true;
    }

    /**
     * Method to get the lower value.
     * @return Lower value.
     */
    public String getLower() {
        return lower;
    }

    /**
     * Method to get numeric method.
     * @return Numeric method.
     */
    public byte getMethod() {
        return method;
    }

    /**
     * Method to get the upper limit of the input value.
     * @return Upper limit.
     */
    public String getUpper() {
        return upper;
    }

    /**
     * Method that returns true if upper limit is null or empty.
     * @return True if upper limit is null or empty.
     */
    public boolean isEmpty() {
        // Looks only at upper, which every factory sets, so a RANGE with an empty lower still
        // counts as not empty.
        return StringUtils.isEmpty(upper);
    }

    /**
     * Represents Numeric input as a string.
     * @return String representation.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();

        // Parts are joined by spaces and a trailing space is kept, e.g. range("1", "5") gives "1 -
        // 5 ", gt("3") gives "> 3 " and eq("3") gives "3 ".
        if( lower != null ) {
            text.append(lower).append(" ");
        }

        // EQ equals NONE, so EQ also skips this step; its method string is empty either way.
        if(method != NumericMethod.NONE ) {
            text.append( getMethodString(method) ).append(" ");
        }

        if( upper != null ) {
            text.append(upper).append(" ");
        }

        return text.toString();
    }
}
