package com.belbeza.lucid.mobile.core.model;

import java.math.BigDecimal;

/**
 * Model class for a numeric user input.
 */
public class NumericInput extends BaseModel {

    /**
     * Scale value.
     */
    private int scale = 0;

    /**
     * The user input value.
     */
    private double value = Double.NaN;

    /**
     * Constructor for a Numeric value input.
     *
     * @param value
     * @param scale
     */
    public NumericInput(double value, int scale)
    {
        super();

        this.value = value;
        this.scale = scale;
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
        if((other == null) || !(other instanceof NumericInput)) {
            return false;
        }

        // Check all relevant fields for equality
        NumericInput ni = (NumericInput) other;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, so
        // two NaN inputs with the same scale are equal.
        if( Double.compare(ni.getValue(), value) != 0 ) {
            return false;
        }

        return ni.getScale() == this.scale;
    }


    /**
     * Returns the scale of the input value.
     *
     * @return the scale of the input value
     */
    public int getScale()
    {
        return scale;
    }


    /**
     * Returns the input value.
     *
     * @return the input value
     */
    public double getValue()
    {
        return value;
    }


    /**
     * Returns the String value of the NumericInput.
     *
     * @return the String value of the NumericInput
     */
    @Override
    public String toString()
    {
        if( Double.isNaN(value) )
        {
            // BigDecimal.valueOf would throw NumberFormatException on NaN, so NaN is printed as
            // "NaN" before that call.
            return Double.toString(value);
        }
        else
        {
            BigDecimal bdValue = BigDecimal.valueOf(value);
            // Rounds half up to scale places, e.g. value 2.345 with scale 2 gives "2.35", and 2.0
            // with scale 0 gives "2".
            return bdValue.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        }
    }
}
