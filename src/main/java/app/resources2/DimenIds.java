package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's dimen resources (R.dimen). */
public final class DimenIds {
    public static final int thumbnailRadius = R.dimen.thumbnailRadius;
}
