/*
 * Message passed through EventBus: a fixed string key chooses which listeners run, plus an
 * optional payload that stays null when the one-argument constructor is used.
 */
package app.events;

import java.io.Serializable;

public class AppEvent implements Serializable {

    private final String key;
    private Object value;

    public AppEvent(String key) {
        this.key = key;
    }

    public AppEvent(String key, Object value) {
        this(key);
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AppEvent[key=" + key + ",value=" + value + "]";
    }
}
