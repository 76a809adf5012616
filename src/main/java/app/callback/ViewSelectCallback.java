/*
 * Callback reporting a selected View together with an integer id.
 */
package app.callback;

import android.view.View;

public interface ViewSelectCallback {

    void onViewSelected(int id, View v);

}
