/*
 * Creates and checks download folders in the app's external files area and in its private internal
 * directory, and reports free space in kilobytes.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

  /**
   * Returns true when the subfolder already exists as a writable directory or was just created
   * with its parents. A plain file at that path returns false.
   */
  public static boolean ensureWritableExternalDir(Context context, String subfolder) {
    File dir = new File(externalDownloadsDir(context), subfolder);
    if (dir.exists()) {
      return dir.isDirectory() && dir.canWrite();
    } else {
      return dir.mkdirs();
    }
  }

  /**
   * Like ensureWritableExternalDir but without the write check.
   */
  public static boolean ensureExternalDir(Context context, String subfolder) {
    File dir = new File(externalDownloadsDir(context), subfolder);
    if (dir.exists()) {
      return dir.isDirectory();
    } else {
      return dir.mkdirs();
    }
  }

  public static boolean ensureInternalDir(Context context, String subfolder) {
    File dir = new File(internalDownloadsDir(context), subfolder);
    if (dir.exists()) {
      return dir.isDirectory();
    } else {
      return dir.mkdirs();
    }
  }

  private static long availableKbAt(String path) {
    StatFs stat = new StatFs(path);
    // Free bytes are the available blocks times the block size, then integer-divided by 1024. For
    // example, 10 blocks of 4096 bytes give 40960 bytes, or 40 KB.
    long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    return bytesAvailable / 1024;
  }

  public static long availableKb(File dir) {
    return availableKbAt(dir.getPath());
  }

  private static File internalDownloadsDir(Context context) {
    // getDir creates the directory if it does not exist, and it is private to the app.
    return context.getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE);
  }

  private static File externalDownloadsDir(Context context) {
    return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
  }

  public static File externalFile(Context context, String filename) {
    // Builds the path only; nothing is created on disk.
    return new File(externalDownloadsDir(context), filename);
  }

  public static File internalFile(Context context, String filename) {
    return new File(internalDownloadsDir(context), filename);
  }

}
