/*
 * Opens a main expansion zip and an optional patch zip and serves their entries as input streams.
 * Each opened ZipFile is stored in a map keyed by its path; the main path is opened in the
 * constructor and the patch path when setPatchPath is called. readEntry looks an entry up in the
 * patch archive first, then in the main one, so a patch entry overrides a main entry of the same
 * name.
 */
package com.belbeza.lucid.mobile.app.expansion;

import app.util3.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExpansionFileReader {
    private static final String TAG = "ExpansionFileReader";
    /**
     * Open archives keyed by file path; a path whose file was missing or unreadable has no entry.
     */
    private Map<String, ZipFile> zipFiles = new HashMap();
    private String mainPath;
    private String patchPath;

    public ExpansionFileReader(String mainPath) {
        this.mainPath = mainPath;
        this.addZipFile(mainPath);
    }

    private void addZipFile(String path ) {
        try {
            AppLog.debug(TAG, "addZipFile: " +  path);

            File file = new File(path);

            // A missing or unreadable file is only logged, so later lookups on that path find no
            // archive and fall through.
            if( file.exists() && file.canRead() ) {
                ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);

                this.zipFiles.put(path, zipFile);
            } else {
                AppLog.warn(TAG, "unable to read file: " + path);
            }
        } catch (IOException e) {
            // An IOException from opening the zip escapes unchecked, so the constructor and
            // setPatchPath declare no exception.
            throw sneakyThrow(e);
        }
    }

    public InputStream readEntry(String path) throws IOException {
        if (this.patchPath != null) {
            ZipFile zipFile = this.zipFiles.get(this.patchPath);

            if (zipFile != null) {
                ZipEntry entry = zipFile.getEntry(path);

                if (entry != null) {
                    return zipFile.getInputStream(entry);
                }
            }
        }

        ZipFile zipFile = this.zipFiles.get(this.mainPath);

        if (zipFile != null) {
            ZipEntry entry = zipFile.getEntry(path);

            if (entry != null) {
                return zipFile.getInputStream(entry);
            }
        }

        AppLog.warn(TAG, "path not found in expansionFile: " + path);

        // Null, not an exception, signals an entry found in neither archive.
        return null;
    }

    public void setPatchPath(String path) {
        // patchPath is set even when the file cannot be opened; readEntry then finds no archive
        // for it and goes straight to the main one.
        this.patchPath = path;
        this.addZipFile(path);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
