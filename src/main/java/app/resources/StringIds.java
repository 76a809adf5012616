/*
 * Holds one fixed int identifier as a compile-time constant, copied into each class that uses it.
 */
package app.resources;

public final class StringIds {
    public static final int firstString = 0x7f0f0003;
}
