/*
 * Deletes the image folder's contents on a background thread, and Glide's disk cache too when
 * clearAppCache is set, then reports to a callback on the main thread. The VarargCallback receives
 * the success flag as its only argument, and a cancel reports false.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import android.os.AsyncTask;

import app.resources2.App;
import app.callback.VarargCallback;
import app.util3.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the files in the image folder and, when enabled, clears the app cache.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

    private final Object lock = new Object();
    private final File imageFolder;

    private VarargCallback callback;
    private boolean clearAppCache;

    public ClearCacheTask(File imageFolder) {
        super();

        this.clearAppCache = false;
        this.imageFolder = imageFolder;
    }

    private void clearAppCache() {
        timber.log.Timber.d("clearing cache...");
        // Glide's clearDiskCache must run off the main thread, which is why it is called only from
        // doInBackground.
        com.bumptech.glide.Glide.get(App.getContext()).clearDiskCache();
    }

    private void deleteImageFiles() throws IOException {
        timber.log.Timber.d("deleting image files...");

        // A missing folder is not an error: nothing is deleted and the task still succeeds.
        if (FileUtils.exists(this.imageFolder)) {
            timber.log.Timber.d("cleaning imageFolder: %s", this.imageFolder);
            FileUtils.cleanDirectory(this.imageFolder);
        }
    }

    private void notifyResult(Boolean isOk) {
        timber.log.Timber.d("onResult: %b", isOk);

        // wait until the lock is free
        synchronized (this.lock) {
        }

        if (this.callback != null) {
            this.callback.onResult(isOk);
        }
    }

    // region events
    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            final long start = System.currentTimeMillis();

            deleteImageFiles();
            if (this.clearAppCache) {
                clearAppCache();
            }

            final long elapsed = System.currentTimeMillis() - start;
            // Pads the run to at least two seconds, so work taking 500 ms is followed by a 1500 ms
            // sleep; an interrupt cuts the wait short and the task still returns true.
            if (elapsed < 2_000) {
                try {
                    Thread.sleep(2_000 - elapsed);
                } catch (InterruptedException ignored) {
                }
            }

            return true;
        } catch (IOException e) {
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
