package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's integer resources (R.integer). */
public final class IntegerIds {
    public static final int searchMinWordLength = R.integer.searchMinWordLength;
    public static final int searchOptionL = R.integer.searchOptionL;
}
