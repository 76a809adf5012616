/*
 * Background task that, when the differences feature is enabled, opens the differences list screen
 * after a short delay on the main thread. The screen gets a title from resources and a flag asking
 * for help on start. It returns true only when the screen was scheduled.
 */
package app.ui.tasks;

import android.content.Context;
import android.content.Intent;

import app.resources2.App;
import app.resources2.ResourceIdsHigh;
import app.ui.checks.DeviceCheck;
import app.util.ActivityLauncher;
import app.util2.ResourceUtils;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;

public class DifferencesTask extends BackgroundTask<Boolean> {

  public DifferencesTask(Context context) {
    super(context);
  }

  @Override
  public Boolean runInBackground() {
    boolean enabled = App.getInstance().isDifferencesEnabled();
    if (!enabled) return false;

    Intent act = new Intent(context, DifferencesListActivity.class);
    act.putExtra("_title", ResourceUtils.getString(ResourceIdsHigh.differencesTitle));
    act.putExtra("_help_on_start", true);
    ActivityLauncher.startDelayed(context, act);
    return true;
  }

  @Override
  protected void onBackgroundDone(Boolean result) {
    if (DeviceCheck.isAnalyticsEnabled()) {
      App.getInstance().getAnalytics();
      // always ends in a NullPointerException
      throw null;
    }
  }

}
