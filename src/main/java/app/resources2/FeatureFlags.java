package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/**
 * Feature switches: bool resource ids, read with getResources().getBoolean(id).
 */
public final class FeatureFlags {
    public static final int analyticsEnabled = R.bool.analyticsEnabled;
}
