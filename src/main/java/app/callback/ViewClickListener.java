/*
 * Listener notified with the single View that was clicked.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {

    void onViewClicked(View view);

}
