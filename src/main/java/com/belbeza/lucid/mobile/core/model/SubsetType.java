package com.belbeza.lucid.mobile.core.model;

/**
 * Interface to hold constant values for types of subsets.
 *
 */
public interface SubsetType {

    /**
     * Default for Subset.subsetType until a type is set.
     */
    public static final byte UNKNOWN = 0;

    /**
     * Subset of features.
     */
    public static final byte FEATURE = 1;

    /**
     * Subset of entities.
     */
    public static final byte ENTITY = 2;

}
