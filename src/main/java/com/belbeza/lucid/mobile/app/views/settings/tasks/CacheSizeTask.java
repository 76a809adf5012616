/*
 * Measures the cache folder on a background thread, counting regular files and their bytes through
 * every subfolder, and hands the result to a callback on the main thread. doInBackground stores
 * the total in cacheSize. onPostExecute, or onCancelled after a cancel, then passes the success
 * flag and that total to the VarargCallback set through setCallback.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import android.os.AsyncTask;

import app.callback.VarargCallback;
import app.util3.FileUtils;

import java.io.File;
import java.io.IOException;

public class CacheSizeTask extends AsyncTask<Void, Void, Boolean> {
    public static class CacheSize {
        private final int fileCount;
        private final long totalBytes;

        public CacheSize(int fileCount, long totalBytes) {
            this.fileCount = fileCount;
            this.totalBytes = totalBytes;
        }

        public int getFileCount() { return this.fileCount; }
        public long getTotalBytes() { return this.totalBytes; }
    }

    private final Object lock = new Object();
    private final File cacheFolder;

    /**
     * Stays null when the folder does not exist, so the callback can then receive true together
     * with a null size.
     */
    private CacheSize cacheSize;
    private VarargCallback callback;

    public CacheSizeTask(File cacheFolder) {
        super();

        this.cacheFolder = cacheFolder;
    }

    private void scanCacheFolder() throws IOException {
        if (FileUtils.exists(this.cacheFolder)) {
            this.cacheSize = measureDirectory(this.cacheFolder);
        }
    }

    /**
     * Directories add only their contents, and entries that are neither a directory nor a regular
     * file are skipped. A folder holding a 100-byte file and a subfolder with one 50-byte file
     * gives 2 files and 150 bytes.
     */
    private CacheSize measureDirectory(final File folder) throws IOException {
        int fileCount = 0;
        long totalBytes = 0;

        final File[] files = FileUtils.listFiles(folder);
        for (File file : files) {
            if (file.isDirectory()) {
                final CacheSize childSize = measureDirectory(file);
                fileCount += childSize.getFileCount();
                totalBytes += childSize.getTotalBytes();
            } else if (file.isFile()) {
                fileCount++;
                totalBytes += file.length();
            }
        }

        return new CacheSize(fileCount, totalBytes);
    }

    private void notifyResult(Boolean isOk) {
        timber.log.Timber.d("onResult: %b", isOk);

        // wait until the lock is free
        synchronized (this.lock) {
        }

        if (this.callback != null) {
            this.callback.onResult(isOk, this.cacheSize);
        }
    }

    // region events
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Any exception from the scan, checked or unchecked, is logged and turned into a false
        // result.
        try {
            scanCacheFolder();
            return true;
        } catch (Exception e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
        }

        return false;
    }

    @Override
    protected void onCancelled(Boolean result) {
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        ;
    }
    // endregion

    public void setCallback(VarargCallback callback) {
        this.callback = callback;
    }
}
