package app.ui.base;

/**
 * Interface representing a Presenter in a model-view-presenter (MVP) pattern.
 */
public interface Presenter<V extends MvpView>
{
    /**
     * Call before the view goes away. BasePresenter also cancels its subscriptions here.
     */
    void detachView();

    void attachView(V view);
}
