package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View gives hideKeyboard a context and window token to work
        // with.
        hideKeyboard((view == null) ? new View(activity) : view);
    }

    public static void hideKeyboard(final View view) {
        InputMethodManager inputManager = getInputMethodManager(view.getContext());
        // getSystemService may return null; in that case nothing happens.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only the view's context is used; the keyboard is toggled regardless of which view has focus.
     */
    public static void toggleKeyboard(final View view) {
        InputMethodManager inputManager = getInputMethodManager(view.getContext());
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returns the system input method manager service or null if none found.
     *
     * @param context the context
     * @return The input method manger or null if not found.
     */
    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
