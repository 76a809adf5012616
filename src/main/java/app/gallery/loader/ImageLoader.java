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

import c.b.a.i;
import c.b.a.j;
import c.b.a.q.e_2;
import c.b.a.q.i.f_2;

import com.belbeza.lucid.mobile.app.expansion.ExpansionFile;
import com.belbeza.lucid.mobile.app.glide.LoggingRequestListener;

import timber.log.Timber;

import java.io.File;

public class ImageLoader {

    private static boolean localStorageEnabled = AppConfig.isLocalStorageEnabled();
    private static File imageDir = resolveImageDir();

    public static void clear(j requestManager, ImageView imageView) {
        requestManager.o(imageView);
        imageView.setImageDrawable(null);
    }

    private static File resolveImageDir() {
        File dir;
        if (isLargeScreen()) {
            dir = StorageUtils.getAlternateDir(App.getContext(), "images");
        } else {
            dir = StorageUtils.getDefaultDir(App.getContext(), "images");
        }
        return dir;
    }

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

    public static void loadImage(j requestManager, ImageView view,
                                 String filename, int size, e_2 options) {
        Timber.d("loadImage: %s", filename);
        i request;
        LoggingRequestListener listener;
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(filename)) {
            // expansion file
            request = requestManager.t(new ExpansionFile(filename));
            request.a(options.g(com.bumptech.glide.load.o.i.c));
            listener = new LoggingRequestListener<>();
        } else {
            // local file or asset
            String path = filename;
            if (AppConfig.isLocalStorageEnabled()) {
                path = PathUtil.getLocalPath(filename);
            }
            if (AssetHelper.exists(path)) {
                // asset URL
                String url = AssetHelper.getAssetUrl(path);
                request = requestManager.u(url);
                request.a(options.g(com.bumptech.glide.load.o.i.c));
                listener = new LoggingRequestListener<>();
            } else {
                // local file
                if (localStorageEnabled) {
                    File file = new File(imageDir, filename);
                    if (isStoredImageValid(file, size)) {
                        request = requestManager.s(file);
                        request.a(options.g(com.bumptech.glide.load.o.i.d));
                        listener = new LoggingRequestListener<>();
                    } else {
                        // stored file missing or of the wrong size, load it
                        // from its URL instead
                        String url = PathUtil.getImageUrl(filename);
                        request = requestManager.u(url);
                        request.a(options.g(com.bumptech.glide.load.o.i.d));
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
        request.n(listener);
        request.k(view);
    }

    public static void loadImageAsBitmap(j requestManager, f_2<Bitmap> target,
                                         String filename, int size, e_2 options) {
        Timber.d("loadImageAsBitmap: %s", filename);
        i request;
        LoggingRequestListener listener;
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(filename)) {
            // expansion file
            request = requestManager.m();
            request.a(options.g(com.bumptech.glide.load.o.i.a));
            request.q(new ExpansionFile(filename));
            listener = new LoggingRequestListener<>();
        } else {
            // local file or asset
            String path = filename;
            if (AppConfig.isLocalStorageEnabled()) {
                path = PathUtil.getLocalPath(filename);
            }
            if (AssetHelper.exists(path)) {
                // asset URL
                String url = AssetHelper.getAssetUrl(path);
                request = requestManager.m();
                request.a(options.g(com.bumptech.glide.load.o.i.a));
                request.r(url);
                listener = new LoggingRequestListener<>();
            } else {
                // local file
                if (localStorageEnabled) {
                    File file = new File(imageDir, filename);
                    if (isStoredImageValid(file, size)) {
                        request = requestManager.m();
                        request.a(options.g(com.bumptech.glide.load.o.i.a));
                        request.p(file);
                        listener = new LoggingRequestListener<>();
                    } else {
                        // stored file missing or of the wrong size, load it
                        // from its URL instead
                        String url = PathUtil.getImageUrl(filename);
                        request = requestManager.m();
                        request.a(options.g(com.bumptech.glide.load.o.i.b));
                        request.r(url);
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
        request.n(listener);
        request.h(target);
    }

    public static void loadUrlImage(j requestManager, ImageView view,
                                    String url, e_2 options) {
        i request;
        LoggingRequestListener listener;
        if (AppConfig.isExpansionEnabled() && ExpansionFileHelper.isInExpansion(url)) {
            // expansion file
            request = requestManager.t(new ExpansionFile(url));
            request.a(options.g(com.bumptech.glide.load.o.i.c));
            listener = new LoggingRequestListener<>();
        } else {
            // URL
            request = requestManager.u(AssetHelper.getAssetUrl(url));
            request.a(options.g(com.bumptech.glide.load.o.i.c));
            listener = new LoggingRequestListener<>();
        }
        request.n(listener);
        request.k(view);
    }

    private static boolean isLargeScreen() {
        return App.getContext().getResources().getBoolean(FeatureFlags.largeScreen);
    }

}
