/*
 * Selects a state in the App's key matcher on a background thread, then notifies a FlagCallback
 * with true, or with false if the task was cancelled. It shows no progress dialog. When
 * DeviceCheck reports that analytics is enabled, onPostExecute then looks up the state's feature
 * and gathers the ids and names of the state and its feature.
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

public class ItemFeatureTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = ItemFeatureTask.class.getSimpleName();

    private int itemId;
    private FlagCallback listener;

    public ItemFeatureTask(final int itemId) {
        this.itemId = itemId;
    }

    private void notifyResult(final Boolean result) {
        AppLog.debug(TAG, "onResult, result: " + result);
        if (listener != null) {
            listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        App.getInstance().getKeyMatcher().selectState(itemId);
        return true;
    }

    @Override
    protected void onCancelled(Boolean result) {
        AppLog.debug(TAG, "onCancelled...");
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        AppLog.debug(TAG, "onPostExecute...");
        // Notifying first means the listener hears the result even when the analytics branch below
        // runs.
        notifyResult(result);
        if (!DeviceCheck.isAnalyticsEnabled()) {
            return;
        }
        final int featureId = FactSheetIds.getFeatureIdForState(itemId);
        final Bundle metaProps = new Bundle();
        metaProps.putInt("item_id", itemId);
        // Ids of zero or below get no name lookup, so only a positive id adds item_name; the same
        // rule guards feature_name below.
        if (itemId > 0) {
            metaProps.putString("item_name", EntityNames.getStateName(itemId));
        }
        metaProps.putInt("feature_id", featureId);
        if (featureId > 0) {
            metaProps.putString("feature_name", EntityNames.getFeatureName(featureId));
        }
        App.getInstance().persist();
        throw null;
    }

    public void setListener(final FlagCallback listener) {
        this.listener = listener;
    }

}
