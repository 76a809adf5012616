/*
 * Runs a subclass's runInBackground on an AsyncTask worker thread and forwards the AsyncTask
 * callbacks to overridable hooks. onBeforeBackground runs before the work, then onBackgroundDone
 * or onBackgroundCancelled receives the result on the main thread. shouldExecute is checked first
 * and can stop the run.
 */
package app.ui.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BackgroundTask<Result> {

  protected final Context context;

  public BackgroundTask(Context context) {
    this.context = context;
  }

  protected abstract Result runInBackground();

  protected void onBeforeBackground() {}
  protected void onBackgroundDone(Result result) {}
  protected void onBackgroundCancelled(Result result) {}

  /**
   * Each call builds a new AsyncTask, so one task object can run more than once, and its fields
   * are shared between those runs.
   */
  public final void execute() {
    if (!shouldExecute()) return;

    // AsyncTask.execute must be called on the main thread, so execute must be too.
    new AsyncTask<Void, Void, Result>() {
      @Override
      protected Result doInBackground(Void... params) {
        return BackgroundTask.this.runInBackground();
      }
      @Override
      protected void onCancelled(Result result) {
        BackgroundTask.this.onBackgroundCancelled(result);
      }
      @Override
      protected void onPostExecute(Result result) {
        BackgroundTask.this.onBackgroundDone(result);
      }
      @Override
      protected void onPreExecute() {
        BackgroundTask.this.onBeforeBackground();
      }
    }.execute();
  }

  protected boolean shouldExecute() {
    return true;
  }
}
