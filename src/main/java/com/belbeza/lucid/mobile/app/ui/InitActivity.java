/*
 * Startup screen that shows a layout for 1.5 seconds and then opens the first screen the app
 * configuration calls for: splash, disclaimer, an intro activity named by action, welcome, or the
 * main activity. The delayed step is posted on a Handler and removed in onDestroy, so leaving
 * early launches nothing.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

public class InitActivity extends BaseActivity {

  /**
   * Created on the thread that builds the activity, so the posted step runs on that thread's
   * looper.
   */
  private final Handler handler = new Handler();

  private void launchWithFade(Intent intent) {
    startActivity(intent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * The checks run in a fixed order and the first match wins; finish in the finally block runs
   * after every branch, including the early returns.
   */
  private void launchNextScreen() {
    try {
      if (AppConfig.isSplashRequired()) {
        launchWithFade(new Intent(this, SplashScreenActivity.class));
        return;
      }
      if (AppConfig.isDisclaimerRequired()) {
        launchWithFade(new Intent(this, DisclaimerActivity.class));
        return;
      }
      // An intro action with an empty name also skips the welcome check and falls through to the
      // main activity.
      if (AppConfig.hasIntroAction()) {
        String actionName = AppConfig.getIntroActionName();
        if (StringUtils.isNotEmpty(actionName)) {
          timber.log.Timber.d("showing intro using actionName: %s", actionName);
          Intent intent = new Intent();
          intent.setAction(actionName);

          intent.putExtra("_on_start", true);
          launchWithFade(intent);
          return;
        }
      } else if (AppConfig.isWelcomeRequired()) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("_content_path", getString(ResourceIdsHigh.stringWelcomeContent));
        intent.putExtra("_init_on_start", true);

        launchWithFade(intent);
        return;
      }

      // Default destination when no earlier step applies.
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("_init_on_start", true);
      intent.putExtra("_welcome_on_start", false);
      intent.putExtra("_on_start", true);

      launchWithFade(intent);
    } finally {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.layoutInit);

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        launchNextScreen();
      }
    }, 1500);
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
