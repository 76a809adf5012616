/*
 * Callback reporting the active match ordinal together with the total number of matches.
 */
package app.callback;

public interface PositionCallback {

    void onPosition(int activeMatchOrdinal, int numberOfMatches);

}
