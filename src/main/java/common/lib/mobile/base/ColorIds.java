package common.lib.mobile.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's color resources (R.color). */
public final class ColorIds {
    public static final int active = R.color.active;
    public static final int inactive = R.color.inactive;
}
