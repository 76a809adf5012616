/*
 * Classifies paths as asset or external and finds a MIME type from the file extension through the
 * platform MimeTypeMap.
 */
package app.util2;

import android.webkit.MimeTypeMap;

import app.util3.FilenameUtils;

public class MimeTypes {

    public static boolean isExternalPath(final String path) {
        // Anything that is not an asset URL, null included, counts as external.
        return !AssetHelper.isAssetUrl(path);
    }

    public static String getMimeType(String path) {
        String mimeType = null;
        String extension = FilenameUtils.getExtension(path);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

}
