/*
 * Unselects one feature, by ID, in the shared key matcher off the main thread, then passes the
 * result to an optional FlagCallback on the main thread; cancelling reports false instead. When
 * analytics are enabled, the feature's ID and, for a positive ID, its name are put into an event
 * Bundle after the listener has been told.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callback.FlagCallback;
import app.resources2.App;
import app.ui.checks.DeviceCheck;
import app.util2.EntityNames;
import match.session.KeyMatcher;

public class ItemVisitTask  extends AsyncTask<Void, Void, Boolean> {

    private int itemId;
    private FlagCallback listener;

    public ItemVisitTask(int itemId) {
        this.itemId = itemId;
    }

    private KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    /**
     * Without a listener the outcome is only logged through Timber.
     */
    private void notifyResult(Boolean result) {
        timber.log.Timber.d("onResult, result: " + result);
        if (this.listener != null) {
            this.listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // No failure path exists here, so the result is always true unless the task is cancelled.
        getKeyMatcher().unselectFeature(this.itemId);
        return true;
    }

    @Override
    protected void onPreExecute() {
        // nothing to do here
    }

    @Override
    protected void onCancelled(Boolean result) {
        timber.log.Timber.d("onCancelled...");
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        timber.log.Timber.d("onPostExecute...");
        notifyResult(result);

        if (DeviceCheck.isAnalyticsEnabled()) {
            // report the item view event
            Bundle params = new Bundle();
            params.putInt("item_id", this.itemId);
            if (itemId > 0) {
                params.putString("item_name", EntityNames.getFeatureName(this.itemId));
            }
            App.getInstance().openNavigation();
            throw null;
        }
    }

    public void setListener(FlagCallback listener) {
        this.listener = listener;
    }
}
