/*
 * Applies a numeric input to a feature in the App's key matcher on a background thread, then
 * notifies a FlagCallback with true, or with false if the task was cancelled. It logs through
 * Timber directly and shows no dialog. getKeyMatcher fetches the matcher from the App singleton on
 * each call instead of keeping a reference.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callback.FlagCallback;
import app.resources2.App;
import app.util2.EntityNames;
import app.ui.checks.DeviceCheck;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import match.session.KeyMatcher;

public class NumericInputTask extends AsyncTask<Void, Void, Boolean> {

    private int itemId;
    private NumericInputHolder input;
    private FlagCallback listener;

    public NumericInputTask(final int itemId, final NumericInputHolder input) {
        this.itemId = itemId;
        this.input = input;
    }

    private KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    private void notifyResult(final Boolean result) {
        timber.log.Timber.d("onResult, result: " + result);
        if (listener != null) {
            listener.onFlag(result);
        }
    }

    @Override
    protected void onPreExecute() {
        // Nothing to do
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        getKeyMatcher().selectFeature(itemId, input);
        return true;
    }

    @Override
    protected void onCancelled(final Boolean result) {
        timber.log.Timber.d("onCancelled...");
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        timber.log.Timber.d("onPostExecute...");
        // The listener is told the result before the analytics branch, which returns early when
        // analytics is off.
        notifyResult(result);
        if (!DeviceCheck.isAnalyticsEnabled()) {
            return;
        }
        final Bundle metaProps = new Bundle();
        metaProps.putInt("item_id", itemId);
        if (itemId > 0) {
            // Only a positive id gets a feature name looked up; the input itself is recorded
            // through its toString.
            metaProps.putString("item_name", EntityNames.getFeatureName(itemId));
        }
        metaProps.putString("numeric_input", input.toString());
        App.getInstance().persist();
        throw null;
    }

    public void setListener(final FlagCallback listener) {
        this.listener = listener;
    }

}
