/*
 * Process-wide dispatcher from string keys to listeners. Listeners register per key, and fireEvent
 * calls each listener for the event's key synchronously on the caller's thread. pause makes
 * fireEvent drop events until resume, and dropped events are not queued. All map access happens
 * under the instance's lock.
 */
package app.events;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A basic event bus.
 *
 */
public class EventBus {

    private static EventBus instance;

    private boolean enabled = true;
    private Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

    private EventBus() {
        enabled = true;
    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void pause() {
        enabled = false;
    }

    public synchronized void resume() {
        enabled = true;
    }

    public void fireEvent(AppEvent e) {
        Timber.d("fireEvent, e: %s", e);
        synchronized (this) {
            if (enabled) {
                if (listeners.containsKey(e.getKey())) {
                    List<EventListener> allListeners = listeners.get(e.getKey());
                    // Iterating a copy lets a listener register or unregister during dispatch; the
                    // lock is reentrant, so those calls run at once and would otherwise change the
                    // list mid-loop.
                    for (EventListener listener : new ArrayList<EventListener>(allListeners)) {
                        listener.onEvent(e.getKey(), e);
                    }
                }
            }
        }
    }

    public void registerListener(String key, EventListener listener) {
        Timber.d("registerListener, key: %s, listener: %s", key, listener);
        synchronized (this) {
            if (!listeners.containsKey(key)) {
                listeners.put(key, new ArrayList<EventListener>());
            }
            // A listener added twice for one key is called twice per event.
            listeners.get(key).add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        Timber.d("unregisterListener, listener: %s", listener);
        synchronized (this) {
            Set<String> keys = listeners.keySet();
            for (String key : keys) {
                // Removes one occurrence per key; key entries stay in the map even when their
                // lists become empty.
                listeners.get(key).remove(listener);
            }
        }
    }

}
