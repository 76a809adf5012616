/*
 * Hosts the discarded-entities fragment under a toolbar with an Up arrow, and sets the screen
 * title from an optional intent extra.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.ui.base.BaseActivity;
import app.util.FragmentReplacer;
import app.util3.StringUtils;

public class DiscardedActivity extends BaseActivity {

  @BindView(ResourceIdsLow.idToolbar) Toolbar mToolbar;

  private String title;

  private DiscardedFragment getFragment() {
    return (DiscardedFragment) getSupportFragmentManager().findFragmentById(ResourceIdsLow.fragmentContainer);
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setHomeAsUpIndicator(DrawableIds.homeIndicator);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.discardedActivity);
    ButterKnife.bind(this);

    setupToolbar();

    // Adds the fragment only when the container is empty, so a fragment restored after recreation
    // is reused instead of stacked.
    if (getFragment() == null) {
      DiscardedFragment fragment = new DiscardedFragment();
      FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment, ResourceIdsLow.fragmentContainer);
    }

    // An empty _title extra falls back to the default string. DiscardedFragment later replaces
    // this title with one that contains the entity count.
    title = getIntent().getStringExtra("_title");
    if (StringUtils.isEmpty(title)) {
      title = getString(ResourceIdsHigh.discardedTitle);
    }
    setTitle(title);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
