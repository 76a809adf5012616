/*
 * Re-exports the app's three gallery mode integer resource ids from R as constants in this
 * package.
 */
package core.mobile.app.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's integer resources (R.integer). */
public final class IntegerResourceIds {
    public static final int galleryModeEntity = R.integer.galleryModeEntity;
    public static final int galleryModeFeature = R.integer.galleryModeFeature;
    public static final int galleryModeState = R.integer.galleryModeState;
}
