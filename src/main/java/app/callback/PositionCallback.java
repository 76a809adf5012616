package app.callback;

public interface PositionCallback {

    void onPosition(int group, int pos);

}
