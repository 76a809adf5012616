package app.task;

import android.os.AsyncTask;

import app.callback.FlagCallback;
import app.events.EventBus;
import app.resources2.App;
import app.util3.AppLog;
import match.session.KeyMatcher;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.DependencyScore.DependencyScoreValue;
import com.belbeza.lucid.mobile.core.model.FeatureType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Task that unselects all selected features with a parent-child dependency on the
 * given state. The task navigates the dependency tree starting from the given state, removing
 * any selected features encountered along the way until there are no more paths to be navigated.
 */
public class DependencyUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = DependencyUpdateTask.class.getSimpleName();
    private int rootStateId;
    /**
     * FIFO queue of selected feature ids still to visit; remove(0) takes from the front, so the
     * tree is walked breadth-first. A feature may be queued more than once.
     */
    private List<Integer> pending;
    private FlagCallback listener;

    public DependencyUpdateTask(int rootStateId) {
        this.rootStateId = rootStateId;
        this.pending = new ArrayList<>();
    }

    /**
     * Collect all dependents, selected features, of the given state
     */
    private void queueDependents(int stateId) {
        // find all dependents features and add them to the pending list
        for (Integer dependentId : getDependencyIds(stateId, DependencyScoreValue.POSITIVE)) {
            // Only selected dependents are queued, so the walk stops at any feature that is not
            // selected.
            if (getKeyMatcher().isFeatureSelected(dependentId)) {
                this.pending.add(dependentId);
            }
        }
    }

    /**
     * Returns the dependents of the given item.
     *
     * @param stateId the parent state ID
     * @param value the dependency score value of the dependents
     * @return a list of IDs.
     */
    private List<Integer> getDependencyIds(int stateId, byte value) {
        // On SQLException this returns an empty list, so the state is treated as having no
        // dependents.
        try {
            return getDatabase().getDependencyScoreDao().getFeatureIds(stateId, value);
        } catch (SQLException e) {
        }
        return new ArrayList<>();
    }

    /**
     * Returns 0 when the lookup fails. The loop acts only on MULTISTATE and NUMERIC types.
     */
    private byte getFeatureType(int featureId) {
        try {
            return getDatabase().getFeatureDao().getFeatureType(featureId);
        } catch (SQLException e) {
        }
        return 0;
    }

    private DatabaseHelper getDatabase() {
        return App.getInstance().getDatabaseHelper();
    }

    private KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    private List<Integer> getStateIds(int featureId) {
        try {
            return getDatabase().getStateDao().getStateIdsForFeature(featureId);
        } catch (SQLException e) {
        }
        return new ArrayList<>();
    }

    private void notifyResult(Boolean result) {
        AppLog.debug(TAG,"onResult, result: " + result);
        if (this.listener != null) {
            this.listener.onFlag(result);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The event bus is paused for the whole walk. The finally block resumes it even if a
        // lookup throws.
        try {
            // pause the event bus while selections change
            EventBus.getInstance().pause();

            // queue the features dependent on the root state
            queueDependents(this.rootStateId);

            // This ends because each selected state is expanded once and then unselected. A
            // feature queued again finds its states already unselected, so a cycle cannot loop
            // forever.
            while (this.pending.size() > 0) {
                // get the next feature to navigate
                int featId = this.pending.remove(0);

                // get the feature type
                byte featureType = getFeatureType(featId);
                if (FeatureType.MULTISTATE == featureType) {
                    // find the selected states from the dependency feature
                    List<Integer> stateIds = getStateIds(featId);
                    for (Integer stateId : stateIds) {
                        if (getKeyMatcher().isStateSelected(stateId)) {
                            // Dependents are queued before the state is unselected. A later visit
                            // then sees the state as unselected and skips it.
                            queueDependents(stateId);

                            // unselect the state
                            getKeyMatcher().unselectState(stateId);
                        }
                    }
                } else if (featureType == FeatureType.NUMERIC) {
                    // unselect the feature
                    getKeyMatcher().unselectFeature(featId);
                }
            }
            // Always true. Lookup failures are swallowed above and only cut the walk short.
            return true;
        } finally {
            // resume state changes events
            EventBus.getInstance().resume();
        }
    }

    /**
     * A cancelled task is reported to the listener as false.
     */
    @Override
    protected void onCancelled(Boolean result) {
        AppLog.debug(TAG,"onCancelled...");
        notifyResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        AppLog.debug(TAG,"onPostExecute...");
        notifyResult(result);
    }

    public void setListener(FlagCallback listener) {
        this.listener = listener;
    }

}
