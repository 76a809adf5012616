/*
 * Loads the entities the key matcher still matches from the database on an io thread, wraps each
 * as an EntityItem, then stores the list on the main thread and passes it to the attached view. A
 * load runs when the fragment asks for one, and again whenever key, session, subset or discard
 * events arrive between attachView and detachView. Key, session and subset events also scroll to
 * the top, and subset changes refresh the filter text. The stored list backs getCount, getItem and
 * findItem for the fragment and its adapters.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.resources2.App;
import match.session.KeyMatcher;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;
import app.ui.base.BasePresenter;
import app.ui.entity.model.EntityItem;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class RemainingPresenterImpl extends BasePresenter<RemainingView> implements RemainingPresenter, EventListener {

    /**
     * Null until the first load completes; each load replaces the whole list.
     */
    private List<EntityItem> items;

    @Override
    public void attachView(RemainingView mvpView) {
        super.attachView(mvpView);

        // Listeners are added on attach, and detachView removes them all, so events are only
        // handled while a view is attached.
        EventBus.getInstance().registerListener("init_key", this);
        EventBus.getInstance().registerListener("restart_key", this);
        EventBus.getInstance().registerListener("restore_session", this);
        EventBus.getInstance().registerListener("subsets_changed", this);

        EventBus.getInstance().registerListener("entities_discarded", this);
        EventBus.getInstance().registerListener("entities_restored", this);
    }

    @Override
    public void detachView() {
        super.detachView();

        EventBus.getInstance().unregisterListener(this);
    }

    @Override
    public void onEvent(String key, AppEvent appEvent) {
        timber.log.Timber.v("onEvent: %s", key);
        boolean loadData = false;
        boolean scrollList = false;

        // key, session or subsets changed: reload and scroll to top
        if ("init_key".equals(key) || "restart_key".equals(key) || "restore_session".equals(key) || "subsets_changed".equals(key)) {
            scrollList = true;
            loadData = true;

        } else if ("entities_discarded".equals(key) || "entities_restored".equals(key)) {
            loadData = true;
        }

        // reload entities and refresh list
        if (loadData) {
            timber.log.Timber.d("onEvent, key: %s - reloading data...", key);
            loadEntities(scrollList);
        }

        // Runs right after starting the asynchronous load, so the filter text changes before the
        // new list arrives.
        if ("subsets_changed".equals(key)) {
            getView().updateFilterText();
        }
    }

    @Override
    public EntityItem getItem(int position) {
        // A position outside the loaded list returns null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Returns -1 before any load has completed; callers such as findItem's loop and
        // openSubmitReport's check for 1 then do nothing.
        if (items != null) {
            return items.size();
        }
        return -1;
    }

    @Override
    public EntityItem findItem(int entityId) {
        // Linear search by id over the current list; returns null if the id is absent or nothing
        // is loaded.
        for (int i = 0; i < getCount(); i++) {
            EntityItem item = items.get(i);
            if (item.getId() == entityId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void reloadEntities() {
        loadEntities(false);
    }

    private void loadEntities(boolean scrollToTop) {
        timber.log.Timber.d("loadEntities...");
        // The pipeline fetches matched ids, runs one database query, emits and wraps each entity,
        // and collects the results back into a list. The work runs on the io scheduler and is
        // delivered on the main thread, and the disposable is kept in getSubscriptions().
        getSubscriptions().add(observeEntityIds()
                .map(this::fetchEntities)
                .flatMap(Observable::fromIterable)
                .flatMap(this::wrapEntity)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entities -> onEntitiesLoaded(scrollToTop, entities), this::onLoadError));
    }

    private Observable<Set<Integer>> observeEntityIds() {
        return Observable.fromCallable(() -> getKeyMatcher().getMatchedEntityIds(true));
    }

    private List<Entity> fetchEntities(Set<Integer> entityIds) {
        return queryEntities(entityIds);
    }

    private List<Entity> queryEntities(Set<Integer> entityIds) {
        try {
            return getDatabaseHelper().getEntityDao().getEntities(entityIds);
        } catch (SQLException e) {
            // SQLException is checked and cannot escape the map function, so it is rethrown as the
            // unchecked DataAccessException, which ends the stream in onLoadError.
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private ObservableSource<EntityItem> wrapEntity(Entity entity) {
        return createItemObservable(entity);
    }

    private void onEntitiesLoaded(boolean scrollToTop, List items) {
        // The field is set before showEntities so the adapters read the new list when they are
        // notified.
        this.items = items;
        getView().showEntities(items);
        if (scrollToTop) {
            getView().scrollToTop();
        }
    }

    private void onLoadError(Throwable t) {
        // The error's message and the throwable go to the view.
        getView().showError(t.getMessage(), t);
    }

    private Observable<EntityItem> createItemObservable(Entity entity) {
        return Observable.just(new EntityItem(entity));
    }

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    private static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }
}
