package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.ViewClickListener;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util2.EntityNames;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;

/**
 * The fact sheet of one entity (`_item_id`) in an EntityFragment. A "subkey:" link of the fact sheet ends it with
 * the result `_Action`="startKey:NAME" (EntityFragment sets it).
 */
public class EntityActivity extends BaseActivity implements ViewClickListener {

    /**
     * Shared with EntityPagerActivity so every page gets the same search query. The fragment's
     * arguments are written to directly, so newInstance must have set them.
     */
    static EntityFragment newEntityFragment(int itemId, Intent intent) {
        EntityFragment fragment = EntityFragment.newInstance(itemId);
        // hand the search query on to the fragment, which marks it in the fact sheet
        if (intent.hasExtra("_search_query")) {
            fragment.getArguments().putString("_search_query", intent.getStringExtra("_search_query"));
        }
        return fragment;
    }

    /** The "Discarded" button of the fact sheet: why the entity was discarded, in a bottom sheet. */
    static void showWhyDiscarded(FragmentActivity activity, View view) {
        Bundle args = new Bundle();
        // The view must carry an Integer tag under idItemIdTag. A missing tag fails on unboxing,
        // and another type fails on the cast.
        args.putInt("_item_id", (Integer) view.getTag(ResourceIdsLow.idItemIdTag));
        WhyDiscardedFragment fragment = new WhyDiscardedFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "_bottom_sheet");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutState);

        // Defaults to -1 when the extra is missing. It is passed on unchecked.
        int itemId = getIntent().getIntExtra("_item_id", -1);
        // Only on first creation. After recreation the fragment manager brings the fragment back
        // itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIdsLow.idFragmentContainer, newEntityFragment(itemId, getIntent()))
                    .commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set on every creation, because the title is not restored with the fragment.
        setTitle(EntityNames.getEntityName(itemId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewClicked(View view) {
        showWhyDiscarded(this, view);
    }
}
