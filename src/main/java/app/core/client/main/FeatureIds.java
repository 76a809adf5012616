package app.core.client.main;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's bool resources (R.bool). */
public final class FeatureIds {
    public static final int dividerInsetEnabled = R.bool.dividerInsetEnabled;
}
