/*
 * Hosts a ContentFragment that shows a feature's fact sheet. The fact sheet path is looked up
 * through the open key's feature DAO and turned into a text path by PathUtil. The title comes from
 * EntityNames.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util2.EntityNames;
import app.util2.PathUtil;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;

import timber.log.Timber;

import java.sql.SQLException;

/**
 * The fact sheet of a feature (`_item_id`) in a ContentFragment (after StateActivity).
 */
public class FeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutState);

        int itemId = getIntent().getIntExtra("_item_id", -1);
        // On recreation the fragment manager restores the fragment, so the database lookup runs
        // only on the first creation.
        if (savedInstanceState == null) {
            try {
                String textPath = PathUtil.getTextPath(getDatabaseHelper().getFeatureDao().getFeature(itemId).getFactSheetPath());
                getSupportFragmentManager().beginTransaction()
                        .replace(ResourceIdsLow.idFragmentContainer, ContentFragment.newInstance(textPath))
                        .commit();
            } catch (SQLException e) {
                // A database error is only logged; the container stays empty, while the Up button
                // and title are still set below.
                Timber.e(e, "exception: %s", e.getMessage());
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(EntityNames.getFeatureName(itemId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up just finishes, which returns to whichever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
