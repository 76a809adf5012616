/*
 * Runs the key matcher's best-feature search off the UI thread and hands the resulting feature ids
 * to a FeaturesListener. onPreExecute prepares a spinner dialog but shows it only after the
 * configured delay, and only if the task has neither finished nor been cancelled, so quick runs
 * never flash a dialog. On completion or cancellation, showResult dismisses the dialog and
 * notifies the listener, which must be set before the task ends for it to be called.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.resources2.App;
import app.resources2.AppConfig;
import app.ui.checks.DeviceCheck;
import app.util2.ResourceUtils;
import app.util3.AppLog;

import java.util.List;

public class BestFeaturesTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = BestFeaturesTask.class.getSimpleName();

    private Context context;
    private ProgressDialog progressDialog;
    private FeaturesListener listener;
    private List<Integer> bestFeatureIds;

    /**
     * Set once the work or a cancellation ends; the delayed Runnable checks it to decide whether
     * the dialog is still worth showing.
     */
    private boolean finished;

    public BestFeaturesTask(final Context context) {
        this.context = context;
    }

    private void showResult(final Boolean result) {
        AppLog.debug(TAG, "onResult, result: " + result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (listener != null) {
            // The listener gets the ids list, not the result flag, so after an early cancellation
            // it can receive null.
            listener.onFeaturesLoaded(bestFeatureIds);
        }
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        bestFeatureIds = App.getInstance().getKeyMatcher().findBestFeatures();
        finished = true;
        // Always true; the outcome the listener actually sees is the list itself.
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
        showResult(result);
        DeviceCheck.isAnalyticsEnabled();
    }

    public void setListener(final FeaturesListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        final String featuresLabel = ResourceUtils.getStringByName("features");
        final String message = ResourceUtils.getStringByNameFormatted(
                "status_calculating_best", featuresLabel);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        // new Handler() binds to the looper of the calling thread, which for onPreExecute is the
        // main thread, so the dialog is shown there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished && !isCancelled()) {
                    progressDialog.show();
                }
            }
        }, AppConfig.getProgressDelayMs());
    }

    /**
     * Implemented by the caller to consume the computed ids; it is called from onPostExecute or
     * onCancelled on the main thread.
     */
    public interface FeaturesListener {

        void onFeaturesLoaded(List<Integer> featureIds);

    }

}
