/*
 * Callback reporting an on or off state for the item with the given id.
 */
package app.callback;

public interface ToggleCallback {

    void onToggle(int id, boolean on);

}
