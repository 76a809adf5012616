/*
 * Singleton over the default shared preferences that reads and writes values and passes change
 * events on to listeners registered per key. When created, it registers itself as the preferences'
 * change listener, and every change calls notifyListeners for that key. notifyListeners calls each
 * listener in that key's list in the order it was registered. Registration, unregistration and
 * notification all lock on this instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.resources2.App;
import app.util3.CollectionUtils;

public class PreferenceObserver implements SharedPreferences.OnSharedPreferenceChangeListener {

  private SharedPreferences prefs;

  private static PreferenceObserver instance;

  public static PreferenceObserver getInstance() {
    if (instance == null) {
      synchronized (PreferenceObserver.class) {
        if (instance == null) {
          instance = new PreferenceObserver(App.getContext());
        }
      }
    }
    return instance;
  }

  private PreferenceObserver(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // From here on, changes to any key arrive in onSharedPreferenceChanged.
    prefs.registerOnSharedPreferenceChangeListener(this);
  }

  public interface Listener {
    void onChanged(String key);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  /**
   * Maps each preference key to its listeners in the order they were registered. A listener
   * registered twice for one key is called twice.
   */
  private WeakHashMap<String, List<Listener>> listeners = new WeakHashMap<String, List<Listener>>();

  private void notifyListeners(String preferenceKey) {
    timber.log.Timber.d("notifyListeners: %s", preferenceKey);
    synchronized (this) {
      // A key with no list, or with an empty list, notifies no one.
      List<Listener> listenerList = listeners.get(preferenceKey);
      timber.log.Timber.d("listeners: %s", listenerList);
      if (CollectionUtils.isNotEmpty(listenerList)) {
        for (Listener l : listenerList) {
          l.onChanged(preferenceKey);
        }
      }
    }
  }

  public void registerListener(String preferenceKey, Listener listener) {
    timber.log.Timber.d("registerListener, key: %s listener: %s", preferenceKey, listener);
    synchronized (this) {
      List<Listener> listenerList = listeners.get(preferenceKey);
      // The first registration for a key creates that key's list.
      if (listenerList == null) {
        listenerList = new ArrayList<Listener>();
        listeners.put(preferenceKey, listenerList);
      }
      listenerList.add(listener);
    }
  }

  /**
   * Removing a key still raises a change event for it, so that key's listeners run; commit is
   * synchronous.
   */
  public void remove(String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.commit();
  }

  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  /**
   * Goes through every key's list. List.remove drops only the first match, so a listener added
   * twice under one key stays once.
   */
  public void unregisterListener(Listener listener) {
    timber.log.Timber.d("unregisterListener, listener: %s", listener);
    synchronized (this) {
      Set<String> allKeys = listeners.keySet();
      for (String key : allKeys) {
        List<Listener> listenerList = listeners.get(key);
        if (listenerList != null && listenerList.contains(listener)) {
          listenerList.remove(listener);
        }
      }
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Listener callbacks run while this object's lock is held, so registration calls from other
    // threads wait until they finish.
    notifyListeners(key);
  }

}
