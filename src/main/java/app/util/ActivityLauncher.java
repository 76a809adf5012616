/*
 * Starts activities either at once on the caller's thread or posted to the main looper after a
 * delay.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ActivityLauncher {
  public static void startActivity(final Context context, final Intent act) {
    context.startActivity(act);
  }
  public static void startDelayed(final Context context, final Intent act) {
    // Uses a fixed delay of 100 ms.
    startActivityDelayed(context, act, 100L);
  }
  public static void startActivityDelayed(final Context context,
      final Intent act,
      final long delay) {
    // A new main-looper Handler lets callers on any thread schedule the start; the delay is in
    // milliseconds.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        context.startActivity(act);
      }
    }, delay);
  }
}
