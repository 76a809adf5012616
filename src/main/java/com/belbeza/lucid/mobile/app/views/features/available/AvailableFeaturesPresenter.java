/*
 * Loads the features of a group for a list screen and reacts to selection changes, pushing the
 * results to an AvailableFeaturesView. scrollToFeature runs the main load on the io scheduler. It
 * asks the key matcher for the active feature ids, reads those features from the database and
 * wraps each in a FeatureItem, with multistate features getting their states attached, then hands
 * the list to the view on the main thread. Selecting and deselecting run task objects whose
 * listeners update the view when they finish. Between attachView and detachView the presenter
 * listens on the EventBus, and the events it receives either reload the group stored in
 * currentGroupId or refresh single rows.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import app.resources2.App;
import app.util2.ImageRepository;
import app.pair.IntBoolPair;
import app.task.DependencyUpdateTask;
import app.task.FeatureVisitTask;
import app.task.ItemFeatureTask;
import app.task.ItemVisitTask;
import app.task.NumericInputTask;
import app.ui.base.BasePresenter;
import app.ui.feature.model.FeatureItem;
import match.session.KeyMatcher;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;

import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Presenter for the list of available features and their states.
 */
public class AvailableFeaturesPresenter
    extends BasePresenter<AvailableFeaturesView>
    implements AvailablePresenter, EventListener {

    /**
     * Group last loaded by scrollToFeature, where -1 means no group. onEvent reloads this group,
     * and while it is -1 the key and session events also clear the shown features first.
     */
    private int currentGroupId = -1;

    /**
     * Turns one feature into an observable FeatureItem. For a multistate feature the item is
     * zipped with the single list emitted by fetchStates, so it is emitted once with every state
     * of the feature set on it. Other feature types are emitted unchanged, with no states.
     */
    private Observable<FeatureItem> buildFeatureObservable(Feature feature) {
        FeatureItem featureItem = new FeatureItem(feature);

        if (FeatureType.MULTISTATE == feature.getFeatureType()) {

            Observable<FeatureItem> featureItemObs = Observable.just(featureItem);
            Observable<List<State>> stateFeatureItemObs = fetchStates(feature.getId());

            // attach the feature's states to its item
            return Observable
                .zip(featureItemObs, stateFeatureItemObs, (item, states) -> {
                    item.setStates(states);
                    return item;
                });

        } else {
            return Observable.just(featureItem);
        }
    }

    /**
     * Runs a FeatureVisitTask for the state. When it finishes, onUnselectStateDone either
     * refreshes the whole view (refreshData true) or only that state's row, and the view is
     * updated whatever success flag the task reports.
     */
    private void unselectState(int stateId, final boolean refreshData) {
        FeatureVisitTask task = new FeatureVisitTask(stateId);
        task.setListener((successful) -> onUnselectStateDone(refreshData, stateId, successful));
        task.execute();
    }

    /**
     * The ids are read lazily, at subscription, so the key matcher is queried on the io scheduler
     * chosen in scrollToFeature.
     */
    private Observable<Set<Integer>> loadActiveFeatureIds() {
        return Observable
                .fromCallable(() -> getKeyMatcher().getActiveFeatureIds());
    }

    private List<Integer> loadStateIds(int featureId) throws SQLException {
        return getDatabaseHelper()
            .getStateDao()
            .getStateIdsForFeature(featureId);
    }

    /**
     * Reads the features of groupId restricted to featureIds. When a real group is given, the
     * group's own feature is put at index 0 so it heads the list: groupId 5 yields feature 5
     * followed by what getFeatures returned, while groupId -1 yields only the query result. A
     * SQLException is rethrown as the unchecked DataAccessException, so it can leave the Rx
     * callable and reach the error handler in scrollToFeature.
     */
    private List<Feature> fetchFeatures(int groupId, Set<Integer> featureIds) {
        try {
            List<Feature> features = getDatabaseHelper()
                .getFeatureDao()
                .getFeatures(groupId, featureIds);

            if (groupId != -1) {
                Feature groupFeature = getDatabaseHelper()
                    .getFeatureDao()
                    .getFeature(groupId);
                
                features.add(0, groupFeature);
            }

            return features;
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance()
                .getDatabaseHelper();
    }

    /**
     * Emits the images of every state of a feature. The state ids are read inside fromCallable, so
     * a SQLException arrives as an onError signal; ImageRepository then maps the ids to images.
     */
    private Observable<List<Image>> fetchStateImages(int featureId) {
        return  Observable
                .fromCallable(() -> fetchStateIds(featureId))
                .map(ids -> ImageRepository
                    .getImagesForStates(ids));
    }

    private static KeyMatcher getKeyMatcher() {
        return App.getInstance()
            .getKeyMatcher();
    }

    /**
     * Finds the feature a state belongs to; loadStateImages uses this to go from a state id to its
     * feature.
     */
    private Observable<Integer> fetchFeatureIdForState(int stateId) {
        return Observable
            .fromCallable(() -> getDatabaseHelper().getStateDao().getFeatureId(stateId));
    }

    private Observable<List<State>> fetchStates(int featureId) {
        return Observable
                .fromCallable(() -> fetchAllStates(featureId));
    }

    /**
     * A null stateIds means no filter, so every state of the feature is read; fetchAllStates
     * relies on this. A SQLException is wrapped the same way as in fetchFeatures.
     */
    private List<State> fetchStatesForFeatures(int featureId, Set<Integer> stateIds) {
        try {
            return stateIds != null
                    ? getDatabaseHelper()
                        .getStateDao()
                        .getStatesForFeature(featureId, stateIds)
                    : getDatabaseHelper()
                        .getStateDao()
                        .getStatesForFeature(featureId);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    /**
     * Refreshes the selected feature's row on the main thread. The selected flag is only logged,
     * and the subscription is kept in getSubscriptions together with the other loads.
     */
    private void handleFeatureSelected(int featureId, boolean selected) {
        timber.log.Timber.d("handleFeatureSelected: %d:%b", featureId, selected);
        getSubscriptions()
                .add(
                        Observable
                                .just(featureId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((id) -> notifyFeatureSelected(id)));
    }

    /**
     * Same path as handleFeatureSelected, but it ends in updateState for the single state row.
     */
    private void handleStateSelected(int stateId, boolean selected) {
        timber.log.Timber.d("handleStateSelected: %d:%b", stateId, selected);
        getSubscriptions()
                .add(
                        Observable
                                .just(stateId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((id) -> notifyStateSelected(id)));
    }

    private List fetchStateIds(int featureId) throws SQLException {
        return loadStateIds(featureId);
    }

    private List fetchAllStates(int featureId) {
        return fetchStatesForFeatures(featureId, null);
    }

    private void notifyFeatureSelected(Integer featureId) {
        getView().refreshFeature(featureId);
    }

    private void notifyStateSelected(Integer stateId) {
        getView().updateState(stateId);
    }

    private List<Feature> fetchFeaturesForIds(int groupId, Set<Integer> ids) {
        return fetchFeatures(groupId, ids);
    }

    private ObservableSource<FeatureItem> featureObservable(Feature feature) {
        return buildFeatureObservable(feature);
    }

    /**
     * Receives the raw list that toList emits in scrollToFeature, whose elements are FeatureItems,
     * hence the unchecked cast. A featureId of -1 means nothing is highlighted, which is the case
     * when setGroup starts the load.
     */
    private void displayFeatures(int groupId, int featureId, List obj) {
        @SuppressWarnings("unchecked")
        List<FeatureItem> features = obj;
        getView()
                .showFeatures(groupId, features);
        if (featureId != -1) {
            getView()
                    .highlightFeature(featureId);
        }
    }

    private void showLoadError(Throwable throwable) {
        getView().showError(throwable.getMessage(), throwable);
    }

    private ObservableSource<List<Image>> imagesForState(Integer featureId) {
        return fetchStateImages(featureId);
    }

    private void showStateImages(int id, List list) {
        getView()
                .showStateImages(id, list);
    }

    private void showError(Throwable throwable) {
        getView().showError(throwable.getMessage(), throwable);
    }

    /**
     * Listener for NumericInputTask. The feature row is refreshed and the progress opened by
     * selectFeatureWithInput is hidden whatever the task reports, so a failure also closes the
     * progress.
     */
    private void onFeatureSelectDone(int featureId, boolean successful) {
        getView().refreshFeature(featureId);
        getView().hideProgress();
    }

    private void onStateSelected(int stateId, boolean finished) {
        getView().updateState(stateId);
    }

    /**
     * Progress is shown before the task starts, and onFeatureSelectDone hides it.
     */
    @Override
    public void selectFeatureWithInput(final int featureId, NumericInputHolder inputHolder) {
        getView().showProgress("Selecting feature...");
        NumericInputTask inputTask = new NumericInputTask(featureId, inputHolder);
        inputTask.setListener((success) -> onFeatureSelectDone(featureId, success));
        inputTask.execute();
    }

    /**
     * Unselects the state without the DependencyUpdateTask step that deselectState runs first, and
     * afterwards updates only that state's row instead of refreshing everything.
     */
    @Override
    public void deselectStateAlone(int stateId) {
        unselectState(stateId, false);
    }

    /**
     * Resolves the state's feature first, then loads the images of every state of that feature,
     * all on the io scheduler. The list is shown under the original stateId, and database errors
     * arrive in showError.
     */
    @Override
    public void loadStateImages(int stateId) {
        timber.log.Timber.d("loadStateImages: %d", stateId);
        getSubscriptions()
                .add(
                        fetchFeatureIdForState(stateId)
                                .flatMap(this::imagesForState)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (list) -> showStateImages(stateId, list),
                                        (throwable) -> showError(throwable)));
    }

    /**
     * Works like selectFeatureWithInput: progress is shown first, and onFeatureDeselectDone
     * refreshes the row and hides it whatever the result.
     */
    @Override
    public void unselectFeature(final int featureId) {
        getView().showProgress("Unselecting feature...");
        ItemVisitTask itemVisitTask = new ItemVisitTask(featureId);
        itemVisitTask.setListener((success) -> onFeatureDeselectDone(featureId, success));
        itemVisitTask.execute();
    }

    private void onFeatureDeselectDone(int featureId, boolean successful) {
        getView().refreshFeature(featureId);
        getView().hideProgress();
    }

    @Override
    public void selectState(final int stateId) {
        ItemFeatureTask featureTask = new ItemFeatureTask(stateId);
        featureTask.setListener((finished) -> onStateSelected(stateId, finished));
        featureTask.execute();
    }

    /**
     * Runs two steps in sequence. DependencyUpdateTask runs first, and only when its listener
     * fires does unselectState run with refreshData true, which ends in refreshAll.
     */
    @Override
    public void deselectState(final int stateId) {
        DependencyUpdateTask task = new DependencyUpdateTask(stateId);
        task.setListener((finished) -> onStateUnselected(stateId, finished));
        task.execute();
    }

    private void onStateUnselected(int stateId, boolean finished) {
        unselectState(stateId, true);
    }

    private void onUnselectStateDone(boolean refreshData, int stateId, boolean successful) {
        if (refreshData) {
            getView().refreshAll();
        } else {
            getView().updateState(stateId);
        }
    }

    /**
     * The chain reads the active ids, fetches the group's features for them, flattens the list
     * into single Features, turns each into a FeatureItem and collects them again into one list.
     * Everything before observeOn runs on the io scheduler, while display and errors are handled
     * on the main thread. For example, scrollToFeature(5, 12) shows group 5 with its group feature
     * first and highlights feature 12.
     */
    @Override
    public void scrollToFeature(final int groupId, final int featureId) {
        timber.log.Timber.d("loadFeatures: %d, feature: %d", groupId, featureId);

        // Stored before the async load starts, so events that arrive meanwhile reload this group.
        currentGroupId = groupId;
        getSubscriptions()
                .add(
                        loadActiveFeatureIds()
                                .map(ids -> fetchFeaturesForIds(groupId, ids))
                                .flatMap(Observable::fromIterable)
                                .flatMap(this::featureObservable)
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (obj) -> displayFeatures(groupId, featureId, obj),
                                        (throwable) -> showLoadError(throwable)));
    }

    /**
     * Passes -1 as featureId, so no feature is highlighted after the load.
     */
    @Override
    public void setGroup(int groupId) {
        scrollToFeature(groupId, -1);
    }

    /**
     * Sorts events into three outcomes. Key and session events reload the current group, first
     * clearing the list when no group is loaded. features_changed only reloads. feature_selected
     * and state_selected refresh one row from an IntBoolPair payload. subsets_changed also calls
     * onSubsetsChanged after the reload starts. For example, init_key with currentGroupId -1
     * clears the view and then calls setGroup(-1).
     */
    @Override
    public void onEvent(String event, AppEvent payload) {
        timber.log.Timber.v("onEvent: %s", event);
        boolean refreshUI = false, clearAll = false;
        
        if ("init_key".equals(event)
            || "restart_key".equals(event)
            || "restore_session".equals(event)
            || "subsets_changed".equals(event)) {

            clearAll = currentGroupId == -1;
            refreshUI = true;

        } else if ("subsets_changed".equals(event)
            || "features_changed".equals(event)) {
            refreshUI = true;
        } else if ("feature_selected".equals(event)) {
            // The payload value must be an IntBoolPair holding the id and the flag, or this cast
            // throws ClassCastException.
            IntBoolPair selectInfo = (IntBoolPair) payload.getValue();
            handleFeatureSelected(selectInfo.getFirst(), selectInfo.getSecond());
        } else if ("state_selected".equals(event)) {
            IntBoolPair selectInfo = (IntBoolPair) payload.getValue();
            handleStateSelected(selectInfo.getFirst(), selectInfo.getSecond());
        }

        if (refreshUI) {
            timber.log.Timber.d("onEvent, key: %s - reloading data...", event);

            if (clearAll) {
                getView().clearFeatures();
            }

            // Reloads through setGroup, which drops any highlight from an earlier scrollToFeature.
            setGroup(currentGroupId);
        }
        
        if ("subsets_changed".equals(event)) {
            getView().onSubsetsChanged();
        }
    }

    /**
     * The view is attached before registering, so events arriving at once can reach getView. All
     * seven event names that onEvent handles are registered here.
     */
    @Override
    public void attachView(AvailableFeaturesView mvpView) {
        super.attachView(mvpView);
        EventBus.getInstance().registerListener("init_key", this);
        EventBus.getInstance().registerListener("restart_key", this);
        EventBus.getInstance().registerListener("feature_selected", this);
        EventBus.getInstance().registerListener("state_selected", this);
        EventBus.getInstance().registerListener("features_changed", this);
        EventBus.getInstance().registerListener("subsets_changed", this);
        EventBus.getInstance().registerListener("restore_session", this);
    }

    /**
     * Removes this presenter from the EventBus after the view is detached.
     */
    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregisterListener(this);
    }
    
}
