package core.engine.mobile.app;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's dimen resources (R.dimen). */
public final class GlideDimens {
    public static final int cornerRadius = R.dimen.cornerRadius;
}
