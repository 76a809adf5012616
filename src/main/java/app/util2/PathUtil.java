/*
 * Builds relative content paths for images, thumbnails, text and shared files under a root taken
 * from the app configuration and the current key. The root is "shared" when shared storage is on;
 * otherwise it is the key's media path, falling back to the key name. The resolve methods trim the
 * input and put exactly one '/' in front of it.
 */
package app.util2;

import app.data.key.Key;
import app.resources2.App;
import app.resources2.AppConfig;
import app.util3.StringUtils;

public class PathUtil {

    /**
     * With root "bugs", both "a.jpg" and "/a.jpg" give "bugs/images/a.jpg", and empty input gives
     * "bugs/images/". With an empty root the result is "images/a.jpg".
     */
    public static String resolveImagePath(final String imagePath) {
        String basePath = getRootPath();

        // add '/' if not already added...
        if (StringUtils.isNotEmpty(basePath) && !basePath.endsWith("/")) {
            basePath += "/";
        }
        basePath = basePath.concat("images");

        String filePath = imagePath;
        if (StringUtils.isEmpty(filePath)) {
            filePath = basePath + "/";
        } else {
            // trim and check if the first character is '/'
            String trimmedPath = filePath.trim();
            // A leading '/' on the trimmed path already supplies the separator, so only the bare
            // base goes in front of it.
            if (trimmedPath.charAt(0) != '/') {
                filePath = basePath + "/";
            } else {
                filePath = basePath;
            }
            filePath = filePath + trimmedPath;
        }
        return filePath;
    }

    public static String getSharedFilePath(String filePath) {
        // get the media storage folder
        String basePath = AppConfig.isSharedStorage() ? "shared" : getStoragePath();
        // The trimmed filePath is appended as is, so "x.pdf" becomes "shared/x.pdf".
        basePath = basePath.endsWith("/") ? basePath : basePath + "/";
        filePath = filePath.trim();
        basePath += filePath;
        return basePath;
    }

    public static String getTextPath(final String filePath) {
        // The key's storage path is always used here, whatever the shared-storage or empty-root
        // settings; "notes.html" under key "bugs" gives "bugs/text/notes.html".
        String basePath = getStoragePath();

        // append the text folder
        basePath = basePath.concat("/text");

        String resultPath = filePath;
        if (StringUtils.isEmpty(resultPath)) {
            resultPath = basePath + "/";
        } else {
            // trim and check if the first character is '/'
            String trimmedPath = resultPath.trim();
            if (trimmedPath.charAt(0) != '/') {
                resultPath = basePath + "/";
            } else {
                resultPath = basePath;
            }
            resultPath = resultPath + trimmedPath;
        }
        return resultPath;
    }



    public static String resolveRootPath(String filePath) {
        String basePath = getRootDir();
        filePath = filePath.trim();
        // getRootDir already ends in '/' when it is not empty, so no separator is added here.
        basePath = basePath.concat(filePath);
        return basePath;
    }

    public static String getThumbPath(String imagePath) {
        // get the featured image base path
        String basePath = AppConfig.isSharedStorage() ? "shared" : getStoragePath();

        // append the thumbs folder
        basePath = basePath.concat("/thumbs");

        String filePath;
        // check if the first character is '/'
        filePath = imagePath;
        // imagePath is not trimmed and must be non-empty, because its first character is read
        // directly.
        if (filePath.charAt(0) != '/') {
            filePath = basePath + "/";
        } else {
            filePath = basePath;
        }
        filePath = filePath + imagePath;
        return filePath;
    }

    public static String getRootDir() {
        String basePath = AppConfig.getBasePath();
        // With base "content/", the sub path turned on and media path "bugs", the result is
        // "content/bugs/"; the sub path is joined to the base with no separator added.
        if (AppConfig.isUseSubPath()) {
            basePath = basePath.concat(AppConfig.isSharedStorage() ? "shared" : getStoragePath());
        }
        basePath = StringUtils.isNotEmpty(basePath) && !basePath.endsWith("/") ? basePath + "/" : basePath;
        return basePath;
    }

    private static String getRootPath() {
        String basePath = "";
        if (!AppConfig.isEmptyRoot()) {
            basePath = AppConfig.isSharedStorage() ? "shared" : getStoragePath();
        }
        return basePath;
    }

    private static String getStoragePath() {
        Key key = App.getInstance().getKey();
        String mediaPath = key.getMediaPath();

        if (StringUtils.isEmpty(mediaPath)) {
            mediaPath = key.getName();
        }
        return mediaPath;
    }



}
