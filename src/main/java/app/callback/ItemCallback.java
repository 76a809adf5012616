package app.callback;

import java.io.Serializable;

public interface ItemCallback {

    void onItem(int code, int id, Serializable item);

}
