/*
 * Builds OBB file names for the app, finds which of the main and patch files exist in the app's
 * OBB directory, and wraps the found paths in an ExpansionFileReader. getExpansionFile runs the
 * lookup and then createExpansionFile, which treats the first path as main and the second as
 * patch.
 */
package com.belbeza.lucid.mobile.app.expansion;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class ExpansionFiles {
    public static String buildObbFileName(Context context, boolean isMain, int versionCode) {
        // For example isMain true, versionCode 12 and package org.sample.app give
        // "main.12.org.sample.app.obb".
        return (isMain ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
    }

    public static ExpansionFileReader createExpansionFile(String[] obbFiles) {
        // obbFiles must hold at least one path; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        ExpansionFileReader expansionFile = new ExpansionFileReader(obbFiles[0]);

        if (obbFiles.length > 1) {
            expansionFile.setPatchPath(obbFiles[1]);
        }

        return expansionFile;
    }

    public static String[] getObbFilePaths(Context context, int mainVersion, int patchVersion) {
        Vector<String> files = new Vector(2);
        File obbPath = context.getObbDir();

        if (obbPath.exists()) {
            // A version of zero or less skips that file; main is added before patch, so when only
            // the patch exists it lands at index 0 and is later opened as the main archive.
            if (mainVersion > 0) {
                String filePath = obbPath + File.separator + buildObbFileName(context, true, mainVersion);
                File file = new File(filePath);

                if (file.isFile()) {
                    files.add(filePath);
                }
            }

            if (patchVersion > 0) {
                String filePath = obbPath + File.separator + buildObbFileName(context, false, patchVersion);
                File file = new File(filePath);

                if (file.isFile()) {
                    files.add(filePath);
                }
            }
        }

        String[] obbFiles = new String[files.size()];

        files.toArray(obbFiles);

        return obbFiles;
    }

    public static ExpansionFileReader getExpansionFile(Context context, int mainVersion, int patchVersion) throws IOException {
        String[] obbFiles = getObbFilePaths(context, mainVersion, patchVersion);

        // Returns null when neither file was found.
        return (obbFiles == null || obbFiles.length == 0) ? null : createExpansionFile(obbFiles);
    }
}
