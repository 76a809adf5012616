/*
 * Loads the discarded entities off the main thread and serves them by index or by id. loadEntities
 * gets the discarded ids from the key matcher, queries those entities from the database, wraps
 * each as an EntityItem and hands the list to the attached view on the main thread. The stored
 * list backs getItem, getCount and findEntityById, and stays null until the first load succeeds.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.resources2.App;
import match.session.KeyMatcher;
import app.ui.base.BasePresenter;
import app.ui.entity.model.EntityItem;

import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class DiscardedPresenter extends BasePresenter<DiscardedView>
    implements DiscardedEntitySource {

  private List<EntityItem> entities;

  private Observable<Set<Integer>> fetchEntityIds() {
    return Observable.fromCallable(() -> {
      return getKeyMatcher().getDiscardedEntityIds(true);
    });
  }

  private List<Entity> fetchEntities(Set<Integer> entityIds) {
    try {
      return getDatabaseHelper()
          .getEntityDao().getEntities(entityIds);
    } catch (SQLException e) {
      // Rethrows as DataAccessException so the checked error can leave the lambda-based chain and
      // reach onLoadError.
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public EntityItem getItem(int position) {
    if (position < 0 || position >= entities.size()) {
      return null;
    }
    return entities.get(position);
  }

  @Override
  public int getCount() {
    // Returns -1, not 0, until a load has stored a list.
    return entities != null ? entities.size() : -1;
  }

  @Override
  public EntityItem findEntityById(int entityId) {
    if (entities != null) {
      for (int i = 0; i < entities.size(); i++) {
        EntityItem item = entities.get(i);
        if (item.getId() == entityId) {
          return item;
        }
      }
    }
    return null;
  }

  @Override
  public void loadEntities() {
    timber.log.Timber.d("loadEntities...");
    // Fetching and querying run on the io scheduler and results arrive on the main thread; toList
    // delivers all items together as one list. The subscription is kept in the presenter's
    // subscription collection.
    getSubscriptions().add(
        fetchEntityIds()
            .map((entityIds) -> queryEntities(entityIds))
            .flatMap((entityList) -> Observable.fromIterable(entityList))
            .flatMap((entity) -> toEntityObservable(entity))
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((entities) -> onEntitiesReady(entities),
                (e) -> onLoadError(e))
    );
  }

  private List<Entity> queryEntities(Set<Integer> entityIds) {
    return fetchEntities(entityIds);
  }

  private ObservableSource<EntityItem> toEntityObservable(Entity entity) {
    return wrapEntity(entity);
  }

  private static DatabaseHelper getDatabaseHelper() {
    return App.getInstance().getDatabaseHelper();
  }

  private static KeyMatcher getKeyMatcher() {
    return App.getInstance().getKeyMatcher();
  }

  private Observable<EntityItem> wrapEntity(Entity entity) {
    return Observable.just(new EntityItem(entity));
  }

  private void onEntitiesReady(List<EntityItem> entities) {
    // Stored before notifying, so the view's adapter refresh reads the new list.
    this.entities = entities;
    getView().onEntitiesLoaded(entities);
  }

  private void onLoadError(Throwable error) {
    // Key matcher or database failures end here and are reported to the view with the exception
    // message.
    getView().showError(error.getMessage(), error);
  }
}
