/*
 * Restarts the App's key matcher on a background thread behind a delayed spinner dialog and
 * reports the outcome through a FlagCallback. When analytics is enabled, the constructor takes
 * four matcher counts so they describe the key as it was before the restart; otherwise they stay
 * at -1. After the work, showResult dismisses any dialog and notifies the listener, with true, or
 * false on cancellation, before the analytics branch runs.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.callback.FlagCallback;
import app.resources2.App;
import app.resources2.AppConfig;
import app.ui.checks.DeviceCheck;
import app.util2.ResourceUtils;
import app.util3.AppLog;

public class RestartTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = RestartTask.class.getSimpleName();

    private Context context;
    private ProgressDialog dialog;
    private boolean finished = false;
    private FlagCallback listener;

    /**
     * -1 marks a count that was not captured because analytics was disabled when the task was
     * constructed.
     */
    private int featuresAvailable = -1;
    private int featuresSelected = -1;
    private int entitiesRemaining = -1;
    private int entitiesDiscarded = -1;

    public RestartTask(final Context context) {
        this.context = context;
        // Counting in the constructor, on the calling thread and before execute, is what keeps the
        // pre-restart figures; reading them after restartKey would reflect the restarted matcher
        // instead.
        if (DeviceCheck.isAnalyticsEnabled()) {
            featuresAvailable = App.getInstance().getKeyMatcher().countAvailableFeatures();
            featuresSelected = App.getInstance().getKeyMatcher().countSelectedFeatures();
            entitiesRemaining = App.getInstance().getKeyMatcher().countMatchedEntities();
            entitiesDiscarded = App.getInstance().getKeyMatcher().countDiscardedEntities();
        }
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
        App.getInstance().getKeyMatcher().restartKey();
        finished = true;
        return true;
    }

    @Override
    protected void onCancelled(final Boolean result) {
        AppLog.debug(TAG, "onCancelled...");
        finished = true;
        // false tells the listener the restart was cancelled; a normal run always reports true.
        showResult(false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        showResult(result);
        if (!DeviceCheck.isAnalyticsEnabled()) {
            return;
        }
        final Bundle metaProps = new Bundle();
        metaProps.putInt("features_available", featuresAvailable);
        metaProps.putInt("features_selected", featuresSelected);
        metaProps.putInt("entities_remaining", entitiesRemaining);
        metaProps.putInt("entities_discarded", entitiesDiscarded);
        App.getInstance().persist();
        throw null;
    }

    public void setListener(final FlagCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        final String message = ResourceUtils.getStringByName("status_restarting_key");
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        // The delayed show is skipped when the restart has already finished or been cancelled, so
        // short restarts never flash a dialog.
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
