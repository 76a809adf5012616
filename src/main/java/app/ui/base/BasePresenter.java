package app.ui.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Abstract implementation of a presenter in a model-view-presenter pattern,
 * meant to be extended by actual presenter implementations.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V>
{
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private V view;

    protected CompositeDisposable getSubscriptions()
    {
        return subscriptions;
    }

    /**
     * Null before attachView and after detachView.
     */
    public V getView()
    {
        return view;
    }

    /**
     * A disposed CompositeDisposable also disposes anything added later, so attachView replaces
     * it.
     */
    @Override
    public void detachView()
    {
        subscriptions.dispose();

        view = null;
    }

    @Override
    public void attachView(V view)
    {
        this.view = view;

        if (subscriptions.isDisposed())
        {
            subscriptions = new CompositeDisposable();
        }
    }
}
