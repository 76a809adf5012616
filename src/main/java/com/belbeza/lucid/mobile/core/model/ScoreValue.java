package com.belbeza.lucid.mobile.core.model;

/**
 * Constants for score values.
 */
public interface ScoreValue {

    /**
     * Score value for absent states (default).
     */
    public static final byte ABSENT = 0;

    /**
     * Score value for common values.
     */
    public static final byte COMMON = 1;

    /**
     * Score value for rare values.
     */
    public static final byte RARE = 2;

    /**
     * Score value for uncertain states.
     */
    public static final byte UNCERTAIN = 4;

    /**
     * Value for commonly misinterpreted states.
     */
    public static final byte COMMONLY_MISINTERPRETED = 8;

    /**
     * Value for rarely misinterpreted states.
     */
    public static final byte RARELY_MISINTERPRETED = 16;

    /**
     * Score value for not scoped entity-feature values.
     */
    public static final byte NOT_SCOPED = 32;
}
