/*
 * Loads gallery images into views or bitmap targets through Glide, choosing the source in a fixed
 * order: an expansion file if expansion is enabled and holds the name, then a bundled asset, then
 * a copy in the local images directory, and finally a remote path from PathUtil. The local-storage
 * switch and the images directory are read once when the class loads, so later config changes are
 * not seen. Each branch attaches a LoggingRequestListener before the request is started with into.
 */
package app.gallery.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.FeatureFlags;
import app.util.StorageUtils;
import app.util2.AssetHelper;
import app.util2.ExpansionFileHelper;
import app.util2.PathUtil;
import app.util3.FileUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import com.belbeza.lucid.mobile.app.expansion.ExpansionFile;
import com.belbeza.lucid.mobile.app.glide.LoggingRequestListener;

import timber.log.Timber;

import java.io.File;

public class ImageLoader {

    /**
     * Captured at class initialisation; when false, names that are neither expansion files nor
     * assets are not loaded at all.
     */
    private static boolean localStorageEnabled = AppConfig.isLocalStorageEnabled();
    /**
     * Resolved once, so it depends on the scoped-storage flag and on App.getContext being ready
     * when this class first loads.
     */
    private static File imageDir = resolveImageDir();

    /**
     * Cancels any Glide request tied to the view and blanks it, so a recycled view does not keep
     * showing an old image.
     */
    public static void clear(RequestManager requestManager, ImageView imageView) {
        requestManager.clear(imageView);
        imageView.setImageDrawable(null);
    }

    private static File resolveImageDir() {
        File dir;
        if (isScopedStorage()) {
            dir = StorageUtils.externalFile(App.getContext(), "images");
        } else {
            dir = StorageUtils.internalFile(App.getContext(), "images");
        }
        return dir;
    }

    /**
     * A size of 0 or less skips the length check. Example: size 2048 with a 2000-byte file gives
     * false, so the caller loads from the remote path; size 0 with any existing file gives true.
     */
    private static boolean isStoredImageValid(File file, int size) {
        if (FileUtils.exists(file)) {
            if (size > 0) {
                long fileSize = file.length();
                if (fileSize != size) {
                    Timber.d("stored image is incorrect size: %s", file);
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public static void loadImage(RequestManager requestManager, ImageView view,
                                 String filename, int size, RequestOptions options) {
        Timber.d("loadImage: %s", filename);
        RequestBuilder request;
        LoggingRequestListener listener;
        // The expansion branch is checked first, so a name found both in the expansion file and
        // among the assets is read from the expansion file.
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(filename)) {
            // expansion file
            request = requestManager.load(new ExpansionFile(filename));
            request.apply(options.diskCacheStrategy(DiskCacheStrategy.DATA));
            listener = new LoggingRequestListener<>();
        } else {
            // local file or asset
            if (AssetHelper.isAssetValid(filename)) {
                // asset URL
                String url = AssetHelper.toAssetUrl(filename);
                request = requestManager.load(url);
                request.apply(options.diskCacheStrategy(DiskCacheStrategy.DATA));
                listener = new LoggingRequestListener<>();
            } else {
                // local file
                if (localStorageEnabled) {
                    File file = new File(imageDir, filename);
                    if (isStoredImageValid(file, size)) {
                        request = requestManager.load(file);
                        // Local and remote loads cache only the decoded resource, while expansion
                        // and asset loads cache the source data.
                        request.apply(options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                        listener = new LoggingRequestListener<>();
                    } else {
                        // stored file missing or of the wrong size, load it
                        // from its URL instead
                        String url = PathUtil.resolveRootPath(filename);
                        request = requestManager.load(url);
                        request.apply(options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                        listener = new LoggingRequestListener<>();
                    }
                } else {
                    // image wasn't in the assets, needed local storage, but
                    // local storage is disabled so just log and forget
                    Timber.w("image not found in assets: %s", filename);
                    return;
                }
            }
        }
        request.listener(listener);
        request.into(view);
    }

    public static void loadImageAsBitmap(RequestManager requestManager, SimpleTarget<Bitmap> target,
                                         String filename, int size, RequestOptions options) {
        Timber.d("loadImageAsBitmap: %s", filename);
        RequestBuilder request;
        LoggingRequestListener listener;
        // Same source order as loadImage, but the request is switched to bitmap decoding before
        // options and model are set, and the result goes to a SimpleTarget instead of a view.
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(filename)) {
            // expansion file
            request = requestManager.asBitmap();
            request.apply(options.diskCacheStrategy(DiskCacheStrategy.ALL));
            request.load(new ExpansionFile(filename));
            listener = new LoggingRequestListener<>();
        } else {
            // local file or asset
            if (AssetHelper.isAssetValid(filename)) {
                // asset URL
                String url = AssetHelper.toAssetUrl(filename);
                request = requestManager.asBitmap();
                request.apply(options.diskCacheStrategy(DiskCacheStrategy.ALL));
                request.load(url);
                listener = new LoggingRequestListener<>();
            } else {
                // local file
                if (localStorageEnabled) {
                    File file = new File(imageDir, filename);
                    if (isStoredImageValid(file, size)) {
                        request = requestManager.asBitmap();
                        request.apply(options.diskCacheStrategy(DiskCacheStrategy.ALL));
                        request.load(file);
                        listener = new LoggingRequestListener<>();
                    } else {
                        // stored file missing or of the wrong size, load it
                        // from its URL instead
                        String url = PathUtil.resolveRootPath(filename);
                        request = requestManager.asBitmap();
                        // Remote-fallback bitmaps skip the disk cache entirely, while every other
                        // bitmap branch caches both data and resource.
                        request.apply(options.diskCacheStrategy(DiskCacheStrategy.NONE));
                        request.load(url);
                        listener = new LoggingRequestListener<>();
                    }
                } else {
                    // image wasn't in the assets, needed local storage, but
                    // local storage is disabled so just log and forget
                    Timber.w("image not found in assets: %s", filename);
                    return;
                }
            }
        }
        request.listener(listener);
        request.into(target);
    }

    /**
     * Takes a ready path rather than a gallery filename: no size check, no local directory and no
     * local-storage switch, and anything outside the expansion file goes through
     * AssetHelper.toAssetUrl.
     */
    public static void loadUrlImage(RequestManager requestManager, ImageView view,
                                    String url, RequestOptions options) {
        RequestBuilder request;
        LoggingRequestListener listener;
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(url)) {
            // expansion file
            request = requestManager.load(new ExpansionFile(url));
            request.apply(options.diskCacheStrategy(DiskCacheStrategy.DATA));
            listener = new LoggingRequestListener<>();
        } else {
            // URL
            request = requestManager.load(AssetHelper.toAssetUrl(url));
            request.apply(options.diskCacheStrategy(DiskCacheStrategy.DATA));
            listener = new LoggingRequestListener<>();
        }
        request.listener(listener);
        request.into(view);
    }

    /**
     * Read from a boolean resource; true puts the images directory in external storage, false in
     * internal storage.
     */
    private static boolean isScopedStorage() {
        return App.getContext().getResources().getBoolean(FeatureFlags.scopedStorage);
    }

}
