/*
 * Splash screen that picks a square or wide image from the screen shape and moves on after 5.5
 * seconds or when the image is tapped. Both paths set delayElapsed and call launchWhenReady. That
 * method opens the disclaimer, an intro activity named by action, the welcome screen or the main
 * activity, and then finishes. The timer fires on its own thread, so launchWhenReady is
 * synchronized and checks isFinishing to launch only once.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.AppConfig;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends BaseActivity {

  @BindView(ResourceIdsLow.idImageView) ImageView mImageView;

  private Timer timer;
  private boolean delayElapsed;

  /**
   * Long side over short side, whatever the orientation; 1920 by 1080 gives about 1.78.
   */
  private float getScreenAspectRatio() {
    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    final int height = metrics.heightPixels;
    final int width = metrics.widthPixels;

    return height > width ? ((float) height / width) : ((float) width / height);
  }

  /**
   * Cancelling the timer stops the delayed launch, and setting the flag lets the tap launch at
   * once.
   */
  private void onImageClicked(View v) {
    if (timer != null) {
      timer.cancel();
      delayElapsed = true;
    }

    launchWhenReady();
  }

  private void launchWithFade(Intent intent) {
    startActivity(intent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * Returns early once finish has been called, so a tap and the timer arriving together start only
   * one screen.
   */
  private synchronized void launchWhenReady() {
    if (isFinishing()) {
      return;
    }

    if (!delayElapsed) {
      return;
    }

    try {
      if (AppConfig.isDisclaimerRequired()) {
        launchWithFade(new Intent(this, DisclaimerActivity.class));
        return;
      }
      // As on the startup screen, an empty intro action name falls through to the main activity
      // without checking welcome.
      if (AppConfig.hasIntroAction()) {
        String actionName = AppConfig.getIntroActionName();
        if (StringUtils.isNotEmpty(actionName)) {
          timber.log.Timber.d("showing introPage with actionName: %s", actionName);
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
    setContentView(LayoutIds.layoutSplash);
    ButterKnife.bind(this);

    // Ratios under 1.5, such as 1024 by 768 at about 1.33, use the square image.
    if (getScreenAspectRatio() < 1.5) {
      mImageView.setImageResource(DrawableIds.splashSquare);
    } else {
      mImageView.setImageResource(DrawableIds.splashWide);
    }

    mImageView.setClickable(true);
    mImageView.setOnClickListener(v -> onImageClicked(v));

    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        delayElapsed = true;
        launchWhenReady();
      }
    }, 5500);
  }

  @Override
  protected void onDestroy() {
    // Stops a pending timer so it cannot launch after the activity is gone.
    timer.cancel();
    super.onDestroy();
  }
}
