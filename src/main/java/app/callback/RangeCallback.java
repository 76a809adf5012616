package app.callback;

public interface RangeCallback {

    void onRange(int id, int value);

}
