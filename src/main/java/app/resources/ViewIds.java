/*
 * Holds two fixed int identifiers, compile-time constants copied into each class that uses them.
 */
package app.resources;

public final class ViewIds {
    public static final int firstView = 0x7f0a0002;
    public static final int secondView = 0x7f0a001b;
}
