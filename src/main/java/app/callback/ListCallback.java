/*
 * Generic callback that hands a whole list of T values to its receiver at once.
 */
package app.callback;

import java.util.List;

public interface ListCallback<T> {

    void onList(List<T> list);

}
