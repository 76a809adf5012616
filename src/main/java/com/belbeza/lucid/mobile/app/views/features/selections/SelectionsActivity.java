/*
 * Screen that hosts a SelectionsFragment under a toolbar with an up button and takes its title
 * from the launching intent. onCreate inflates the layout, binds and configures the toolbar, and
 * adds the fragment only when the container holds none yet. Pressing up acts like pressing back.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.os.Bundle;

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

public class SelectionsActivity extends BaseActivity {

    @BindView(ResourceIdsLow.toolbar)
    Toolbar mToolbar;
    private String title;

    /**
     * Returns the fragment currently in the container, cast to SelectionsFragment, or null when
     * the container is empty.
     */
    private SelectionsFragment getSelectionsFragment() {
        return (SelectionsFragment) getSupportFragmentManager().findFragmentById(ResourceIdsLow.fragment_container);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(DrawableIds.ic_home_up); // set drawable icon
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_selections);
        // Must come after setContentView so the toolbar exists, and before setupToolbar, which
        // uses mToolbar.
        ButterKnife.bind(this);
        setupToolbar();

        // After recreation the fragment manager may already hold the fragment, and reusing it
        // avoids adding a second copy.
        SelectionsFragment fragment = getSelectionsFragment();
        if (fragment == null) {
            fragment = new SelectionsFragment();
            FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment, ResourceIdsLow.fragment_container);
        }

        // The _title extra sets the title. When StringUtils.isEmpty reports it empty, the
        // title_selections string is used.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            title = getString(ResourceIdsHigh.title_selections);
        }

        setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up action as handled.
        onBackPressed();
        return true;
    }
}
