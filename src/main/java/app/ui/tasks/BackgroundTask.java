package app.ui.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BackgroundTask<Result> {

  protected final Context context;

  public BackgroundTask(Context context) {
    this.context = context;
  }

  protected abstract Result doInBackground2();

  protected void onPreExecute2() {}
  protected void onPostExecute2(Result result) {}
  protected void onCancelled2(Result result) {}

  public final void execute() {
    if (!shouldExecute()) return;

    new AsyncTask<Void, Void, Result>() {
      @Override
      protected Result doInBackground(Void... params) {
        return BackgroundTask.this.doInBackground2();
      }
      @Override
      protected void onCancelled(Result result) {
        BackgroundTask.this.onCancelled2(result);
      }
      @Override
      protected void onPostExecute(Result result) {
        BackgroundTask.this.onPostExecute2(result);
      }
      @Override
      protected void onPreExecute() {
        BackgroundTask.this.onPreExecute2();
      }
    }.execute();
  }

  protected boolean shouldExecute() {
    return true;
  }
}
