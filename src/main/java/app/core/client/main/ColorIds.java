package app.core.client.main;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's color resources (R.color). */
public final class ColorIds {
    public static final int colorBackground = R.color.colorBackground;
    public static final int colorPlaceholder = R.color.colorPlaceholder;
    public static final int colorTint = R.color.colorTint;
}
