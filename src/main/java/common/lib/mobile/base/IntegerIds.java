package common.lib.mobile.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's integer resources (R.integer). */
public final class IntegerIds {
    public static final int commentsMaxLines = R.integer.commentsMaxLines;
}
