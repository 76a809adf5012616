/*
 * Callback handing over a View together with the position it belongs to.
 */
package app.callback;

import android.view.View;

public interface ViewCallback {

    void onView(int position, View view);

}
