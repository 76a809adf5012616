package common.lib.mobile.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's dimen resources (R.dimen). */
public final class DimenIds {
    public static final int cornerRadius = R.dimen.cornerRadius;
}
