/*
 * Gives the app's bool feature switches stable names by aliasing the generated R.bool ids, so
 * other code can refer to a switch without the generated R class. Each field holds a resource id,
 * not the switch's value, and reading the same id can yield different values under different
 * resource configurations.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/**
 * Feature switches: bool resource ids, read with getResources().getBoolean(id).
 */
public final class FeatureFlags {
    public static final int analyticsEnabled = R.bool.analyticsEnabled;
    public static final int bracketAware = R.bool.bracketAware;
    /**
     * Each field is named exactly as its resource, upper-case names included; the one exception is
     * scopedStorage, whose resource is scoped_storage.
     */
    public static final int CIRCLE_GLIDE = R.bool.CIRCLE_GLIDE;
    public static final int CIRCLE_IMAGES = R.bool.CIRCLE_IMAGES;
    public static final int cropThumbnails = R.bool.cropThumbnails;
    public static final int galleryEnabled = R.bool.galleryEnabled;
    public static final int ICONS = R.bool.ICONS;
    public static final int ITALIC_CAPTIONS = R.bool.ITALIC_CAPTIONS;
    /** Chooses the images folder where DownloadService writes and ImageLoader reads: the storage setting, as DownloadsActivity reads it. */
    public static final int scopedStorage = R.bool.scoped_storage;
    public static final int quoteAware = R.bool.quoteAware;
    public static final int searchOptionD = R.bool.searchOptionD;
    public static final int searchOptionF = R.bool.searchOptionF;
    public static final int searchOptionI = R.bool.searchOptionI;
    public static final int searchOptionK = R.bool.searchOptionK;
    public static final int searchSubstringMatching = R.bool.searchSubstringMatching;
    public static final int titleEnabled = R.bool.titleEnabled;
}
