package app.events;

/**
 * Callback that EventBus invokes with the event's key and the event itself.
 */
public interface EventListener {

    void onEvent(String key, AppEvent e);

}
