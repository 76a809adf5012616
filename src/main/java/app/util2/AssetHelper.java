package app.util2;

import android.content.Context;

import app.resources2.App;
import app.util3.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files found in the assets folder. The class also converts paths and urls for the
 * `file:///android_asset/` scheme.
 */
public class AssetHelper {

    private static Context getAppContext() {
        return App.getContext();
    }

    public static InputStream openAsset(String path) throws IOException {
        return getAppContext().getAssets().open(path);
    }

    public static boolean isAssetUrl(String path) {
        return (path != null) && path.startsWith("file:///android_asset/");
    }

    public static String toAssetPath(String path) {
        return AssetHelper.isAssetUrl(path) ? AssetHelper.stripQueryAndFragment(path.substring(22)) : path;
    }

    public static String toAssetUrl(String path) {
        return "file:///android_asset/".concat(path);
    }

    public static boolean isAssetValid(String path) {
        timber.log.Timber.v("isAssetPathValid: %s", path);
        InputStream inputStream = null;
        try {
            // The stream is opened only to prove the asset exists and is closed in finally either
            // way; an IOException gives false.
            inputStream = openAsset(path);
            return inputStream != null;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static String stripQueryAndFragment(String path) {
        return path.split("[?#]")[0];
    }

}
