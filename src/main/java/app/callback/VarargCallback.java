/*
 * Callback delivering a boolean result plus any number of untyped extra arguments.
 */
package app.callback;

public interface VarargCallback {

    void onResult(boolean result, Object... args);

}
