/*
 * Unselects one state in the app-wide key matcher on a background thread, then passes the outcome
 * to an optional FlagCallback on the main thread. doInBackground always yields true, and
 * cancellation reports false. Once the task is done, and only when analytics are enabled on the
 * device, the state and its owning feature are looked up to fill an event Bundle.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callback.FlagCallback;
import app.resources2.App;
import app.ui.checks.DeviceCheck;
import app.util2.EntityNames;
import app.util2.FactSheetIds;
import app.util3.AppLog;

public class FeatureVisitTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = FeatureVisitTask.class.getSimpleName();
    /**
     * Holds a state ID, as the constructor parameter and the unselectState call show.
     */
    private int itemId;
    private FlagCallback listener;

    public FeatureVisitTask(int stateId) {
        this.itemId = stateId;
    }

    /**
     * The listener is optional; with none set, the result is only logged.
     */
    private void notifyResult(Boolean result) {
        AppLog.debug(TAG,"onResult, result: " + result);
        if (this.listener != null) {
            this.listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // unselect the state
        App.getInstance().getKeyMatcher().unselectState(this.itemId);
        return true;
    }

    @Override
    protected void onCancelled(Boolean result) {
        AppLog.debug(TAG,"onCancelled...");
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        AppLog.debug(TAG,"onPostExecute...");
        notifyResult(result);

        if (DeviceCheck.isAnalyticsEnabled()) {
            // get the feature id for the state
            int featureId = FactSheetIds.getFeatureIdForState(this.itemId);

            // report the item view event
            Bundle params = new Bundle();
            params.putInt("item_id", this.itemId);
            if (itemId > 0) {
                params.putString("item_name", EntityNames.getStateName(this.itemId));
            }
            params.putInt("feature_id", featureId);
            // Names are fetched only for positive IDs, because getFeatureIdForState yields -1 when
            // the lookup fails, and then the Bundle carries the ID alone.
            if (featureId > 0) {
                params.putString("feature_name", EntityNames.getFeatureName(featureId));
            }
            App.getInstance().openNavigation();
            throw null;
        }
    }

    public void setListener(FlagCallback listener) {
        this.listener = listener;
    }
}
