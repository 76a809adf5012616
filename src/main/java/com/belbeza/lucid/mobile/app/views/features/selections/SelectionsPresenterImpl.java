/*
 * Loads the features and states that the key matcher marks as touched, turns them into list items
 * and pushes them to the Selections view. Database reads run as RxJava chains on the io scheduler,
 * deliver on the Android main thread, and are kept in the base presenter's subscription set.
 * Selection changes run as tasks whose listeners ask the view to refresh. Event-bus messages
 * registered in attachView drive reloads: a key init or restart reloads everything and scrolls,
 * while a feature or state selection reloads one feature. attachView must come before any load,
 * because every result is passed to getView().
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.resources2.App;
import match.session.KeyMatcher;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;
import app.ui.base.BasePresenter;
import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
import app.pair.IntBoolPair;
import app.task.DependencyUpdateTask;
import app.task.FeatureVisitTask;
import app.task.ItemFeatureTask;
import app.task.ItemVisitTask;
import app.task.NumericInputTask;
import app.util2.ImageRepository;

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

import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectionsPresenterImpl extends BasePresenter<SelectionsView>
        implements SelectionsPresenter, EventListener {

    /**
     * A full refresh redraws every row and is requested only on the deselectState path; otherwise
     * only the row that owns stateId is redrawn. isSelected does not affect the choice.
     */
    private void onUnselectStateDone(boolean refreshAll, int stateId, boolean isSelected) {
        if (refreshAll) {
            getView().refreshAll();
        } else {
            getView().refreshState(stateId);
        }
    }

    /**
     * Returns the feature's state ids that the key matcher reports as touched, keeping database
     * order.
     */
    private List<Integer> filterStateIdsForFeature(final int featureId) throws SQLException {
        Set<Integer> allowed = getKeyMatcher().getTouchedStateIds();
        List<Integer> stateIds =
                getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);

        int count = stateIds.size();
        // Walking backwards lets remove(i - 1) drop entries without shifting indices still to be
        // visited, and the int argument removes by position, not by value. For example, ids [4, 7,
        // 9] with allowed {7}: 9 is removed, then 4, leaving [7].
        for (int i = count; i > 0; i--) {
            if (!allowed.contains(stateIds.get(i - 1))) {
                stateIds.remove(i - 1);
            }
        }

        return new ArrayList<>(stateIds);
    }

    private void loadFeature(int featureId) {
        Timber.d("loadFeature: %d", featureId);
        // One feature is read on the io thread, expanded into an item (with states if it is
        // multistate) and handed to addFeature on the main thread; errors go to showError.
        getSubscriptions().add(getFeatureSource(featureId)
                .flatMap(this::toFeatureSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeatureLoaded, this::onLoadFeatureError));

    }

    private Observable<Feature> getFeatureSource(final int featureId) {
        return Observable.fromCallable(() -> getDatabaseHelper().getFeatureDao().getFeature(featureId));
    }

    private void loadAllFeatures(final boolean refreshAll) {
        Timber.d("loadFeatures...");

        // The list is flattened so each feature gets its own item source, then gathered back into
        // one list for showFeatures. If any read fails, the error handler runs and showFeatures is
        // not called.
        getSubscriptions().add(getAllFeaturesSource()
                .flatMap(Observable::fromIterable)
                .flatMap(this::toFeaturesSource)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(features -> onFeaturesLoaded(refreshAll, features), this::onLoadFeaturesError));
    }

    private Observable<Integer> getFeatureIdForState(final int stateId) {
        // fromCallable defers the DAO query until subscription, so it runs on the io thread chosen
        // by subscribeOn.
        return Observable.fromCallable(() -> getDatabaseHelper().getStateDao().getFeatureId(stateId));
    }

    private Observable<List<Feature>> getAllFeaturesSource() {
        return Observable.fromCallable(() -> getAllFeatures());
    }

    private Observable<FeatureItem> createFeatureItem(final Feature feature) {
        FeatureItem featureItem = new FeatureItem(feature);
        featureItem.setName(FeatureUtils.getFullListName(feature));
        featureItem.setComments(null);

        // Multistate features also get their states attached...
        if (FeatureType.MULTISTATE == feature.getFeatureType()) {

            // zip pairs the single item with the single state list and FeatureStateMerger attaches
            // the states, so one item is still emitted; the states query runs only for multistate
            // features.
            return Observable.zip(Observable.just(featureItem),
                    getStatesSource(feature.getId()), FeatureStateMerger.INSTANCE);
        }

        return Observable.just(featureItem);
    }

    private List<Feature> getFeatures(final Set<Integer> allowed) {
        try {
            // Rethrown as DataAccessException so this method needs no throws clause; inside
            // fromCallable it then reaches the subscriber as the stream's error.
            return getDatabaseHelper().getFeatureDao().getFeatures(allowed);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private void unselectState(final int stateId, final boolean refreshAll) {
        // Once the task finishes, its listener chooses between a full refresh and a single-state
        // refresh.
        FeatureVisitTask task = new FeatureVisitTask(stateId);
        task.setListener(isSelected -> onUnselectStateDone(refreshAll, stateId, isSelected));
        task.execute();
    }

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    private static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    private Observable<List<Image>> getImagesSource(final int featureId) {
        // The touched state ids are fetched on subscription, then mapped to the images for those
        // states.
        return Observable.fromCallable(() -> getImageStateIds(featureId))
                .map(stateIds -> ImageRepository.getImagesForStates(stateIds));
    }

    private Observable<List<State>> getStatesSource(final int featureId) {
        return Observable.fromCallable(() -> getStates(featureId));
    }

    private List<State> getStatesForFeature(final int featureId,
                                            final Set<Integer> allowed) {
        try {
            // A null allowed set falls back to the unfiltered query, which returns every state of
            // the feature.
            return allowed != null ?
                    getDatabaseHelper().getStateDao().getStatesForFeature(featureId,
                            allowed) :
                    getDatabaseHelper().getStateDao().getStatesForFeature(featureId);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private void handleFeatureSelected(final int featureId, final boolean isSelected) {
        Timber.d("handleFeatureSelected: %d:%b", featureId, isSelected);
        // Any selection change reloads the whole feature from the database; isSelected is only
        // logged.
        loadFeature(featureId);
    }

    private void handleStateSelected(final int stateId, final boolean isSelected) {
        Timber.d("handleStateSelected: %d:%b", stateId, isSelected);
        // A state event reloads the feature that owns the state.
        loadFeature(FeatureUtils.getStateFeatureId(stateId));
    }

    private List getAllFeatures() {
        // Only features the key matcher reports as touched are loaded.
        return getFeatures(getKeyMatcher().getTouchedFeatureIds());
    }

    private List getImageStateIds(int featureId) throws SQLException {
        return filterStateIdsForFeature(featureId);
    }

    private List getStates(int featureId) {
        return getStatesForFeature(featureId, getKeyMatcher().getTouchedStateIds());
    }

    private void onLoadFeatureError(final Throwable err) {
        getView().showError(err.getMessage(), err);
    }

    private ObservableSource<FeatureItem> toFeatureSource(final Feature feature) {
        return createFeatureItem(feature);
    }

    private void onFeatureLoaded(final FeatureItem feature) {
        getView().addFeature(feature);
    }

    private ObservableSource<FeatureItem> toFeaturesSource(final Feature feature) {
        return createFeatureItem(feature);
    }

    private void onFeaturesLoaded(final boolean refreshAll, final List<FeatureItem> features) {
        getView().showFeatures(features);
        if (refreshAll) {
            // After a key init or restart the view is asked to scroll to feature id -1; the
            // fragment scrolls to the top whenever the adapter returns -1 for an id.
            getView().scrollToFeature(-1);
        }
    }

    private void onLoadFeaturesError(final Throwable err) {
        getView().showError(err.getMessage(), err);
    }

    private ObservableSource<List<Image>> toImagesSource(final Integer featureId) {
        return getImagesSource(featureId);
    }

    private void onStateImagesLoaded(final int stateId, final List<Image> images) {
        getView().showStateImages(stateId, images);
    }

    private void onLoadStateImagesError(final Throwable err) {
        getView().showError(err.getMessage(), err);
    }

    private void onFeatureSelectedResult(final int featureId, final boolean isSelected) {
        // Refresh the row, then close the progress dialog opened by selectFeatureWithInput.
        getView().refreshFeature(featureId);
        getView().hideProgressDialog();
    }

    private void onStateRefreshed(final int stateId, final boolean isSelected) {
        getView().refreshState(stateId);
    }

    private void onStateUnselected(final int stateId, final boolean isSelected) {
        // The second step of deselectState runs the same unselect task as deselectStateAlone, but
        // always asks for a full refresh.
        unselectState(stateId, true);
    }

    private void onFeatureUnselectedResult(final int featureId, final boolean isSelected) {
        getView().refreshFeature(featureId);
        getView().hideProgressDialog();
    }

    //**********************************************************************************************
    // Presenter Implementation
    //**********************************************************************************************

    @Override
    public void attachView(final SelectionsView mvpView) {
        super.attachView(mvpView);
        // All four tags register the same listener; onEvent tells them apart by tag, and
        // detachView removes them with one unregister call.
        EventBus.getInstance().registerListener("init_key", this);
        EventBus.getInstance().registerListener("restart_key", this);
        EventBus.getInstance().registerListener("feature_selected", this);
        EventBus.getInstance().registerListener("state_selected", this);
    }

    @Override
    public void selectFeatureWithInput(final int featureId, final NumericInputHolder numericInput) {
        // The dialog stays up until the task's listener runs onFeatureSelectedResult.
        getView().showProgressDialog("Selecting feature...");
        NumericInputTask task = new NumericInputTask(featureId, numericInput);
        task.setListener(isSelected -> onFeatureSelectedResult(featureId, isSelected));
        task.execute();
    }

    @Override
    public void deselectStateAlone(int stateId) {
        // Unlike deselectState, this skips the dependency task and refreshes only the owning row.
        unselectState(stateId, false);
    }

    @Override
    public void loadStateImages(int stateId) {
        Timber.d("loadStateImages: %d", stateId);
        // Resolves the state's feature on io, loads images for that feature's touched states, and
        // delivers them under the original state id.
        getSubscriptions().add(getFeatureIdForState(stateId)
                .flatMap(this::toImagesSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(images -> onStateImagesLoaded(stateId, images),
                        this::onLoadStateImagesError));
    }

    @Override
    public void unselectFeature(final int featureId) {
        getView().showProgressDialog("Unselecting feature...");
        ItemVisitTask task = new ItemVisitTask(featureId);
        task.setListener(isSelected -> onFeatureUnselectedResult(featureId, isSelected));
        task.execute();
    }

    @Override
    public void selectState(final int stateId) {
        // When the task completes, only the row owning this state is refreshed.
        ItemFeatureTask task = new ItemFeatureTask(stateId);
        task.setListener(isSelected -> onStateRefreshed(stateId, isSelected));
        task.execute();
    }

    @Override
    public void deselectState(final int stateId) {
        // Two tasks run in sequence: this one, then the unselect task started from
        // onStateUnselected, which ends in refreshAll.
        DependencyUpdateTask task = new DependencyUpdateTask(stateId);
        task.setListener(isSelected -> onStateUnselected(stateId, isSelected));
        task.execute();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregisterListener(this);
    }

    @Override
    public void reloadFeatures() {
        // A plain reload: refreshAll is false, so no scroll follows.
        loadAllFeatures(false);
    }

    @Override
    public void onEvent(final String tag, final AppEvent event) {
        // init_key and restart_key reload everything and scroll; the selection events carry an
        // IntBoolPair of id and selected flag. Any other tag is ignored.
        if ("init_key".equals(tag) || "restart_key".equals(tag)) {
            loadAllFeatures(true);

        } else if ("feature_selected".equals(tag)) {
            final IntBoolPair data = (IntBoolPair) event.getValue();
            handleFeatureSelected(data.getFirst(), data.getSecond());

        } else if ("state_selected".equals(tag)) {
            final IntBoolPair data = (IntBoolPair) event.getValue();
            handleStateSelected(data.getFirst(), data.getSecond());
        }
    }
}
