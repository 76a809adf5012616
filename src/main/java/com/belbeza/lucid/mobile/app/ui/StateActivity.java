/*
 * Shows one state item, given by the _item_id extra, inside a fragment container with an up button
 * and a title. On first creation it loads the state's fact sheet path from the database. It shows
 * a ContentFragment for that path when the fragment is enabled and the path is non-empty, and a
 * StateFragment for the item otherwise. Back and up presses first ask the current fragment, if it
 * is Checkable, whether it consumed the press. Asset links from web content open in
 * ContentActivity instead of loading in place.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util3.AppLog;
import app.util3.StringUtils;
import app.callback.Checkable;
import app.callback.UrlOverrideListener;
import app.ui.checks.DeviceCheck;
import app.util2.AssetHelper;
import app.util2.EntityNames;
import app.util2.PathUtil;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

public class StateActivity extends BaseActivity implements UrlOverrideListener {

  private final String logTag = StateActivity.class.getSimpleName();

  private boolean fragmentHandlesBack = true;
  private int itemId;
  private int featureId;
  private String title;

  /**
   * True only when the container holds a Checkable fragment whose isChecked reports true; that
   * result stops the activity from going back.
   */
  private boolean consumeFragmentBack() {
    if (fragmentHandlesBack) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIdsLow.idFragmentContainer);
      if (fragment instanceof Checkable) {
        return ((Checkable) fragment).isChecked();
      }
    }

    return false;
  }

  /**
   * Returns null when the state has no fact sheet or the query throws.
   */
  private String loadFactSheetPath(int stateId) {
    try {
      State state = getDatabaseHelper().getStateDao().getState(stateId);
      if (state.getHasFactSheet()) {
        return PathUtil.getTextPath(state.getFactSheetPath());
      }
    } catch (SQLException e) {
      AppLog.error(logTag, "Exception: " + e.getMessage(), e);
    }

    return null;
  }

  @Override
  public boolean shouldOverrideUrl(WebView view, String url) {
    timber.log.Timber.d("shouldInterceptUrlLoading: %s", url);

    String prefix = "file:///android_asset/";
    // Every asset URL is claimed by returning true, even an invalid one, so the web view does not
    // load it itself; other URLs return false and load normally.
    if (url.startsWith(prefix)) {
      String contentPath = url.substring(prefix.length());
      if (!AssetHelper.isAssetValid(contentPath)) {
        AppLog.warn(logTag, "invalid contentPath or does not exist: " + contentPath);
      } else {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("_content_path", contentPath);
        intent.putExtra("_back_navigation", true);

        // The content screen receives an empty title.
        intent.putExtra("_title", "");
        startActivity(intent);
      }

      return true;
    }

    return false;
  }

  @Override
  public void onBackPressed() {
    if (consumeFragmentBack()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.layoutState);

    itemId = getIntent().getIntExtra("_item_id", -1);

    try {
      // If the lookup throws, featureId keeps its default of 0.
      featureId = getDatabaseHelper().getStateDao().getFeatureId(itemId);
    } catch (SQLException e) { /* ignore */ }

    // On recreation the fragment manager restores the existing fragment, so a new one is added
    // only the first time.
    if (savedInstanceState == null) {
      String factSheetPath = loadFactSheetPath(itemId);
      Fragment fragment =
          AppConfig.isContentFragmentEnabled() && StringUtils.isNotEmpty(factSheetPath)
              ? ContentFragment.newInstance(factSheetPath)
              : StateFragment.newInstance(itemId);

      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(ResourceIdsLow.idFragmentContainer, fragment);
      fragmentTransaction.commit();
    }

    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // The intent's title wins; an empty or missing one falls back to the feature name.
    title = getIntent().getExtras().getString("_title");
    if (StringUtils.isEmpty(title)) {
      title = EntityNames.getFeatureName(featureId);
    }

    actionBar.setTitle(title);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    AppLog.debug(logTag, "onOptionsItemSelected, itemId: " + itemId);
    // Up acts like back, but finishes instead of running the default back handling.
    if (itemId == android.R.id.home) { // action bar home/up button
      if (consumeFragmentBack()) {
        return true;
      }

      finish();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (DeviceCheck.isAnalyticsEnabled()) {
      String featureName = EntityNames.getFeatureName(featureId);
      String stateName = EntityNames.getStateName(itemId);

      String screenName = String.format("/feature/%s/state/%s",
          EntityNames.toSlug(featureName),
          EntityNames.toSlug(stateName));

      App.getInstance().reset();
      throw null;
    }
  }
}
