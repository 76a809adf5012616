/*
 * Callback receiving a serializable item together with the request and result codes that accompany
 * it.
 */
package app.callback;

import java.io.Serializable;

public interface ItemCallback {

    void onItem(int requestCode, int resultCode, Serializable item);

}
