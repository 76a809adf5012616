/*
 * Builds a list of entity images to download and hands it to a ListCallback when the background
 * run finishes. doInBackground reads distinct filename and size pairs from the entity_image table.
 * It skips any pair that resolves to a valid bundled asset or to a stored file of the expected
 * size and adds the rest to queuedItems, which onPostExecute passes on.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import android.os.AsyncTask;

import app.resources2.App;
import app.callback.ListCallback;
import app.util2.AssetHelper;
import app.util2.PathUtil;
import app.util3.FileUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.service.parcel.Tally;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues entity images that are missing or stored with the wrong size.
 */
public class QueueImageDownloadsTask extends AsyncTask<Void, Void, Boolean> {

  private final Object lock = new Object();
  private final File imageFolder;
  private final int maxDownloads;

  private ListCallback<Tally> callback;
  private List<Tally> queuedItems = new ArrayList<>();

  public QueueImageDownloadsTask(File imageFolder, int maxDownloads) {
    this.imageFolder = imageFolder;
    this.maxDownloads = maxDownloads;
  }

  private void deleteCorruptFile(File file) {
    try {
      FileUtils.deleteFile(file);
    } catch (IOException e) {
      timber.log.Timber.w(e, "Error deleting file: %s", e.getMessage());
    }
  }

  private List<Tally> queryEntityImages() {
    try {
      final Iterable<String[]> rawResults = getDatabaseHelper()
          .getEntityImageDao()
          .queryRaw("select distinct filename, file_size from entity_image order by _id");

      final List<Tally> items = new ArrayList<>();
      for (String[] values : rawResults) {
        // A null or non-numeric file_size throws NumberFormatException, which the SQLException
        // handler below does not catch.
        items.add(new Tally(values[0], Integer.valueOf(values[1])));
      }

      return items;
    } catch (SQLException e) {
      timber.log.Timber.e(e, "Exception: %s", e.getMessage());
    }

    // On a database error the task queues nothing and still reports success.
    return new ArrayList<>();
  }

  private static DatabaseHelper getDatabaseHelper() {
    return App.getInstance().getDatabaseHelper();
  }

  private void notifyResult(Boolean isOk) {
    timber.log.Timber.d("onResult: %b", isOk);

    // wait until the lock is free
    synchronized (this.lock) {
    }

    // The list goes to the callback only on success; a cancelled run sends nothing.
    if (isOk) {
      if (this.callback != null) {
        this.callback.onList(this.queuedItems);
      }
    }
  }

  private void queueDownloads() {
    final List<Tally> items = queryEntityImages();

    for (Tally item : items) {
      final String imageName = PathUtil.resolveImagePath(item.getLabel());
      if (AssetHelper.isAssetValid(imageName)) { continue; }

      final File imageFile = new File(this.imageFolder, imageName);
      if (FileUtils.isFile(imageFile)) {
        // A size of 0 or less counts as unknown and accepts any stored file; otherwise the length
        // must match exactly, so a 2000-byte file for a 2048 size is deleted and queued again.
        if (item.getSize() <= 0 || imageFile.length() == item.getSize()) {
          timber.log.Timber.v("image found: %s", imageName);
          continue;
        } else {
          timber.log.Timber.w("stored image is incorrect size, deleting: %s", imageName);

          // A failed delete is only logged, and the item is queued anyway.
          deleteCorruptFile(imageFile);
        }
      }

      timber.log.Timber.v("queuing download: %s", imageName);
      this.queuedItems.add(item);

      // A maxDownloads of 0 or less means no limit; with 3, the loop stops right after the third
      // item is queued.
      if (this.maxDownloads > 0 && this.queuedItems.size() >= this.maxDownloads) {
        timber.log.Timber.d("reached max download count: %d", this.maxDownloads);
        break;
      }
    }
  }

  // region events
  @Override
  protected Boolean doInBackground(Void... voids) {
    queueDownloads();

    return true;
  }

  @Override
  protected void onCancelled() {
    notifyResult(false);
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

  public void setCallback(ListCallback<Tally> callback) {
    this.callback = callback;
  }
}
