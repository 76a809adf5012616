/*
 * Common base for the app's fragments, with no-op progress and message handlers, logged errors,
 * and a helper that dismisses a dialog fragment by tag through the parent fragment manager.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

import app.util.FragmentUtils;
import app.log.Logger;

/**
 * Base {@link Fragment} class for every Fragment in this application.
 */
public abstract class BaseFragment extends Fragment
        implements MvpView
{
    @Override
    public void showProgress(boolean show)
    {
    }

    @Override
    public void showMessage(String message)
    {
    }

    @Override
    public void showError(String message, Throwable throwable)
    {
        Logger.error(throwable, "Error: %s", message);
    }

    protected void dismissDialog(String tag)
    {
        FragmentUtils.dismissFragment(getParentFragmentManager(), tag);
    }
}
