/*
 * Lazily created singleton that reads and writes boolean and int values in the app's default
 * shared preferences, which it fetches again from the application context on every call. Reads
 * return false or 0 when a key is absent.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources2.App;

public class PrefsStore {

    private static PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    // region api
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns only once the value is stored, so a read right
        // after sees it.
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }
    //endregion

    // region internals
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }
    // endregion
}
