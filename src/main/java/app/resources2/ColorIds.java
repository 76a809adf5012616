/*
 * Re-exports five color resource ids under the same names, so callers write ColorIds.tint rather
 * than R.color.tint.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's color resources (R.color). */
public final class ColorIds {
    public static final int background = R.color.background;
    public static final int snackbarBackground = R.color.snackbarBackground;
    public static final int snackbarText = R.color.snackbarText;
    public static final int text = R.color.text;
    public static final int tint = R.color.tint;
}
