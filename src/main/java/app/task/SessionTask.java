/*
 * Restores a saved DataSet session into the App's key matcher on a background thread and reports
 * the outcome through a FlagCallback. onPreExecute builds an AlertDialog whose title and message
 * come from resource ids, with the session name filled into the message. It shows that dialog only
 * if the restore is still running after the configured delay. showResult dismisses the dialog and
 * notifies the listener, with true after the restore or false if the task was cancelled.
 */
package app.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.callback.FlagCallback;
import app.data.set.DataSet;
import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.ResourceIdsHigh;
import app.ui.checks.DeviceCheck;
import app.util3.AppLog;

public class SessionTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = SessionTask.class.getSimpleName();

    private Context context;
    private AlertDialog dialog;
    private DataSet session;
    private boolean finished = false;
    private FlagCallback listener;

    public SessionTask(final Context context, final DataSet session) {
        this.context = context;
        // The session must not be null: onPreExecute and the analytics branch both read its name,
        // so a null session fails before any work starts.
        this.session = session;
    }

    private void showResult(final Boolean result) {
        AppLog.debug(TAG, "onResult, result: " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        App.getInstance().getKeyMatcher().restoreSession(session);
        finished = true;
        return true;
    }

    @Override
    protected void onCancelled(final Boolean result) {
        AppLog.debug(TAG, "onCancelled...");
        finished = true;
        showResult(false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        AppLog.debug(TAG, "onPostExecute...");
        showResult(result);
        if (!DeviceCheck.isAnalyticsEnabled()) {
            return;
        }
        final Bundle metaProps = new Bundle();
        metaProps.putString("session_name", session.getName());
        // The time is stored as a decimal string; for example, a time of 1500 becomes "1500".
        metaProps.putString("session_time", Long.toString(session.getTime()));
        App.getInstance().persist();
        throw null;
    }

    public void setListener(final FlagCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(ResourceIdsHigh.sessionDialogTitle);
        dialogBuilder.setMessage(context.getString(ResourceIdsHigh.sessionDialogMessage, session.getName()));
        dialog = dialogBuilder.create();
        // Touching outside does not close the dialog; showResult dismisses it once the restore
        // ends.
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
