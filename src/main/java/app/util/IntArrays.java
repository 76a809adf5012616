/*
 * Checks whether an array holds only zeros.
 */
package app.util;

public class IntArrays {
  public static boolean allZero(int[] values) {
    // An empty array returns false, not true.
    if (values.length < 1) return false;

    for (int i = 0; i < values.length; i++) {
      if (values[i] != 0) return false;
    }
    return true;
  }
}
