/*
 * Callback delivering a string message tagged with an integer identifier.
 */
package app.callback;

public interface StringCallback {

    void onString(int id, String msg);

}
