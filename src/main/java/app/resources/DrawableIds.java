/*
 * Holds four fixed int identifiers as compile-time constants, which the classes that use them copy
 * in when they are compiled.
 */
package app.resources;

public final class DrawableIds {
    public static final int firstDrawable = 0x7f020001;
    public static final int secondDrawable = 0x7f020002;
    public static final int thirdDrawable = 0x7f020018;
    public static final int fourthDrawable = 0x7f020019;
}
