/*
 * Shows one styled snackbar at a time. The last snackbar shown is tracked through a weak
 * reference, and showing a new one first dismisses the tracked one if it is still shown. Show and
 * dismiss steps are posted to one shared main-looper handler, so any thread can call them and the
 * steps run in the order they were posted.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import app.resources2.ColorIds;

public class SnackbarHelper {

  private static final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Set only in showSnackbar; getCurrent returns null before the first show or after the snackbar
   * has been garbage-collected.
   */
  private static WeakReference<Snackbar> snackbarRef;

  public static void dismissCurrent() {
    final Snackbar current = getCurrent();
    // The shown check runs on the caller's thread; the dismiss itself runs later on the main
    // thread.
    if (current != null && current.isShown()) {
      handler.post(new Runnable() {
        @Override public void run() {
          current.dismiss();
        }
      });
    }
  }

  public static Snackbar getCurrent() {
    if (snackbarRef != null) return snackbarRef.get();
    return null;
  }

  public static boolean isCurrentShown() {
    Snackbar current = getCurrent();
    return current != null && current.isShown();
  }

  public static Snackbar makeSnackbar(View view,
      String text,
      int length) {
    // Colors are resolved through the view's context.
    int bgColor = ContextCompat.getColor(view.getContext(), ColorIds.snackbarBackground);
    int textColor = ContextCompat.getColor(view.getContext(), ColorIds.snackbarText);
    Snackbar sb = Snackbar.make(view, text, length);
    sb.getView().setBackgroundColor(bgColor);
    // The material library's own text view id finds the message view so its color can be changed.
    TextView tv = sb.getView().findViewById(com.google.android.material.R.id.snackbar_text);
    tv.setTextColor(textColor);
    return sb;
  }

  public static void showSnackbar(final Snackbar newSnackbar) {
    handler.post(new Runnable() {
      @Override public void run() {
        Snackbar current = getCurrent();
        if (current != null && current.isShown()) {
          current.dismiss();
        }
        // The reference is replaced before show, so later calls track the new snackbar.
        snackbarRef = new WeakReference<Snackbar>(newSnackbar);
        newSnackbar.show();
      }
    });
  }
}
