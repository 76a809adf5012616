/*
 * Background task that opens the settings screen after a short delay on the main thread when the
 * settings config flag is on. It returns true only in that case and keeps the base class's empty
 * completion hook.
 */
package app.ui.tasks;

import android.content.Context;
import android.content.Intent;

import app.resources2.AppConfig;
import app.util.ActivityLauncher;

import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;

public class SettingsTask extends BackgroundTask<Boolean> {

  public SettingsTask(Context context) {
    super(context);
  }

  @Override
  public Boolean runInBackground() {
    boolean enabled = AppConfig.isSettingsEnabled();
    if (!enabled) return false;

    ActivityLauncher.startDelayed(context, new Intent(context,
        SettingsActivity.class));
    return true;
  }

}
