/*
 * Callback passing a pair of horizontal and vertical scroll offsets to its receiver.
 */
package app.callback;

public interface RangeCallback {

    void onRange(int scrollX, int scrollY);

}
