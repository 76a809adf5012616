/*
 * Callback contract delivering one boolean; the task classes here pass true on completion and
 * false on cancellation.
 */
package app.callback;

public interface FlagCallback {

    void onFlag(boolean flag);

}
