package app.util2;

import android.content.Context;
import android.util.Log;

import app.resources2.App;
import app.resources2.AppConfig;
import app.util3.AppLog;

import com.belbeza.lucid.mobile.app.expansion.ExpansionChecker;
import com.belbeza.lucid.mobile.app.expansion.ExpansionFileReader;
import com.belbeza.lucid.mobile.app.expansion.ExpansionFiles;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides access to all content found in the expansion file using one central reader class. Uses
 * the value of `expansionPrefixes` to determine if a path is in the expansion file or otherwise.
 */
public class ExpansionFileHelper {

    private static final String TAG = ExpansionFileHelper.class.getSimpleName();

    /**
     * Guards the lazy creation of the shared reader.
     */
    private static Object lock = new Object();

    /**
     * The instance of the expansion file reader.
     */
    private static ExpansionFileReader expansionFile ;

    /**
     * The content expansion file path prefixes found in the app configuration.
     */
    private static String[] expansionPrefixes = AppConfig.getExpansionPrefixes();

    /**
     * Returns the instance of the expansion file reader. If no instance already exists then
     * the App Context is used to create an instance.
     *
     * @return the instance of the expansion file.
     * @throws IOException
     */
    public static ExpansionFileReader getExpansionFile() throws IOException {
        // Only one caller at a time can create the reader. If opening throws, the field stays null
        // and the next call tries again.
        synchronized (lock) {
            if (expansionFile == null) {
                expansionFile = openExpansionFile(App.getInstance().getApplicationContext());
            }
        }
        return expansionFile;
    }

    /**
     * Opens an input stream for reading an entry in the expansion file. This method will return
     * null if the entry is missing.
     *
     * @param path the relative path to the entry in the expansion file.
     * @return The input stream for the file entry.
     * @throws IOException
     */
    public static InputStream openExpansionStream(String path) throws IOException {
        AppLog.verbose(TAG, "getExpansionInputStream, path: " + path);

        try {
            // Asset builds read the same relative path from the assets "expansion/" folder. For
            // example, "images/a.jpg" opens "expansion/images/a.jpg".
            if (AppConfig.isAssetBuild()) {
                return AssetHelper.openAsset("expansion/".concat(path));
            } else {
                ExpansionFileReader expansionFile = getExpansionFile();
                if (expansionFile == null) {
                    Log.w(TAG, "expansion file not found or not initialised...");
                    // Returns null rather than throwing when there is no reader.
                    return null;
                }

                InputStream inputStream = expansionFile.readEntry(path);
                // A missing entry is only logged; the caller gets null.
                if (inputStream == null) {
                    Log.e(TAG, "path not found in expansion file: " + path);
                }
                return inputStream;
            }
        } catch (IOException e) {
            Log.e(TAG, "exception: " + e.getMessage(), e);
            // Logged here and rethrown, so callers still see the IOException.
            throw e;
        }
    }

    /**
     * Tests if an path is sourced from within the expansion file. True if the path starts with any
     * of the reserved `expansionPrefixes` values; false otherwise.
     *
     * @param path the relative path
     * @return true if is in expansion file; false otherwise.
     */
    public static boolean isInExpansion(String path) {
        AppLog.verbose(TAG, "isAssetInExpansionFile, path: " + path);

        // With null prefixes nothing counts as expansion content. Matching is a plain startsWith,
        // so the prefix "img" also matches "images/a.jpg".
        if (expansionPrefixes != null) {
            for (String folder : expansionPrefixes) {
                if (path.startsWith(folder)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the expansion file. If no expansion file checkers are configured then the file is
     * opened without version preferences.
     *
     * @param context the context
     * @return the instance of the expansion file reader.
     * @throws IOException
     */
    private static ExpansionFileReader openExpansionFile(Context context) throws IOException {
        try {
            ExpansionChecker checks[] = App.getInstance().getExpansionChecks();
            if (checks.length > 0) {
                ExpansionChecker check = checks[0];

                // check the file availability
                check.isAvailable();
                throw null;
            } else {
                // With no checkers configured, -1 is used for both the main and patch version,
                // matching the log line.
                AppLog.debug(TAG, "openExpansionFile, mainVersion: " + -1 + ", patchVersion: " + -1);
                return ExpansionFiles.getExpansionFile(context, -1, -1);
            }
        } catch (IOException e) {
            // Logged and rethrown, so getExpansionFile leaves its field null.
            AppLog.error(TAG, "Exception opening expansionFile: " + e.getMessage(), e);
            throw e;
        }
    }

}
