/*
 * Common base for the app's activities: fills the MvpView callbacks with no-op progress and
 * message handlers and logged errors, and adds helpers to look up fragments by tag and to show a
 * blocking error dialog.
 */
package app.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FragmentUtils;
import app.util3.StringUtils;
import com.belbeza.lucid.mobile.app.ui.dialog.AlertDialogFragment;
import app.log.Logger;

/**
 * Base {@link AppCompatActivity} class for every Activity in this application.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity
        implements MvpView
{
    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);

        // A blank or null title leaves the action bar's current title in place, while the activity
        // title is still updated above.
        if (StringUtils.isNotBlank(title))
        {
            getSupportActionBar().setTitle(title);
        }
    }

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

    protected boolean hasFragment(String tag)
    {
        return FragmentUtils.hasFragment(getSupportFragmentManager(), tag);
    }

    protected void showErrorDialog(String title, String message)
    {
        Logger.debug("showErrorDialog:%s, message: %s", title,
                message);

        // Title, message and a false cancelable flag travel in the fragment's arguments bundle,
        // which the framework keeps when the dialog is recreated.
        Bundle arguments = new Bundle();

        arguments.putString("_title", title);
        arguments.putString("_message", message);
        arguments.putBoolean("_cancelable", false);

        AlertDialogFragment dialog = new AlertDialogFragment();

        dialog.setArguments(arguments);
        // The fixed tag lets hasFragment("_error_dialog") find this dialog later.
        dialog.show(getSupportFragmentManager(), "_error_dialog");
    }
}
