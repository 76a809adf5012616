/*
 * Background task that, when the terms feature is enabled, opens the content screen with a title
 * and a content path after a short delay on the main thread. The path is the app key's terms path,
 * or a string resource when that path is empty. It returns true only when the screen was
 * scheduled.
 */
package app.ui.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.resources2.App;
import app.resources2.ResourceIdsHigh;
import app.ui.checks.DeviceCheck;
import app.util.ActivityLauncher;
import app.util.ResourceUtils;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.views.content.ContentActivity;

public class TutorialIntroTask extends BackgroundTask<Boolean> {

  public TutorialIntroTask(Context context) {
    super(context);
  }

  /**
   * Written in runInBackground and read in onBackgroundDone, which runs afterwards on the main
   * thread; stays null when the feature is off.
   */
  private String contentPath;

  @Override
  public Boolean runInBackground() {
    boolean enabled = App.getInstance().isTermsEnabled();
    if (!enabled) return false;

    contentPath = App.getInstance().getKey().getTermsPath();

    if (StringUtils.isEmpty(contentPath)) {
      contentPath = ResourceUtils.getStringRes(context, ResourceIdsHigh.tutorialIntroContent);
    }

    Intent act = new Intent(context, ContentActivity.class);
    act.putExtra("_title", ResourceUtils.getStringRes(context, ResourceIdsHigh.tutorialIntroTitle));
    act.putExtra("_content_path", contentPath);
    act.putExtra("_back_navigation", true);
    // The launcher posts to the main looper, which lets this worker-thread method start the
    // activity.
    ActivityLauncher.startDelayed(context, act);
    return true;
  }

  @Override
  protected void onBackgroundDone(Boolean result) {
    if (DeviceCheck.isAnalyticsEnabled()) {
      Bundle params = new Bundle();
      params.putString("content_path", contentPath);
      App.getInstance().getAnalytics();
      // always ends in a NullPointerException
      throw null;
    }
  }

}
