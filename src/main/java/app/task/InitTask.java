/*
 * Installs or clears the App's current Key on a background thread and reports the outcome through
 * a FlagCallback. With exactly one Key argument it sets that key; with none it clears the key;
 * with two or more it changes nothing but still reports true. A spinner dialog appears only if the
 * work outlasts the configured delay. showResult then dismisses the dialog and notifies the
 * listener, with true on completion or false on cancellation.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.callback.FlagCallback;
import app.resources2.App;
import app.resources2.AppConfig;
import app.data.key.Key;
import app.util2.ResourceUtils;
import app.util3.AppLog;

public class InitTask extends AsyncTask<Key, Void, Boolean> {

    private final String TAG = InitTask.class.getSimpleName();

    private Context context;
    private ProgressDialog dialog;
    /**
     * Read by the delayed Runnable, so a task that ends within the delay never shows its dialog.
     */
    private boolean finished = false;
    private FlagCallback listener;

    public InitTask(final Context context) {
        this.context = context;
    }

    private void showResult(final boolean result) {
        AppLog.debug(TAG, "onResult: " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(final Key... params) {
        if (params.length == 1) {
            App.getInstance().setKey(params[0]);
        } else if (params.length == 0) {
            App.getInstance().clearKey();
        }
        finished = true;
        return true;
    }

    @Override
    protected void onCancelled(final Boolean result) {
        AppLog.debug(TAG, "onCancelled...");
        finished = true;
        // Cancellation reports false to the listener, which tells it apart from a normal run,
        // since that always reports true.
        showResult(false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        AppLog.debug(TAG, "onPostExecute...");
        showResult(result);
    }

    public void setListener(final FlagCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        final String message = ResourceUtils.getStringByName("status_initialising_key");
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished && !isCancelled()) {
                    dialog.show();
                }
            }
        }, AppConfig.getProgressDelayMs());
    }

}
