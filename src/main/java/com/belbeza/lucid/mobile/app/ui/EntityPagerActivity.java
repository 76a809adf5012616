/*
 * Shows the fact sheets of several entities in a swipeable pager. onCreate takes the id list from
 * the intent and makes sure the starting id is in it. The adapter builds each page's
 * EntityFragment through EntityActivity.newEntityFragment with this activity's intent, so a search
 * query reaches every page. The title follows the selected page, and a Discarded click from any
 * page opens the same bottom sheet as in EntityActivity.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ViewClickListener;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util2.EntityNames;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;

import java.util.List;

/**
 * Pages through the fact sheets of the entities `_item_ids`, starting at `_item_id` (after StatePagerActivity).
 */
public class EntityPagerActivity extends BaseActivity implements ViewClickListener {

    private List<Integer> entityIds;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityStatePager);

        int currentId = getIntent().getIntExtra("_item_id", -1);
        // The intent's list is used directly as the pager's data and is changed in place below.
        entityIds = getIntent().getIntegerArrayListExtra("_item_ids");
        // If the starting id is missing, it goes in front so that indexOf finds it: ids [4, 7]
        // with start 9 become [9, 4, 7], and the pager opens at page 0.
        if (!entityIds.contains(currentId)) {
            entityIds.add(0, currentId);
        }

        pager = findViewById(ResourceIdsLow.pager);
        pager.setAdapter(new EntityPagerAdapter(getSupportFragmentManager()));
        // Keeps the title on the entity of the page that was swiped to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(EntityNames.getEntityName(entityIds.get(position)));
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set here because setCurrentItem(0) on a new pager selects no new page and so fires no
        // onPageSelected.
        setTitle(EntityNames.getEntityName(currentId));
        pager.setCurrentItem(entityIds.indexOf(currentId));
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
        EntityActivity.showWhyDiscarded(this, view);
    }

    /**
     * getCount and getItem both read entityIds, so the list must not change after setAdapter
     * unless the adapter is notified.
     */
    private class EntityPagerAdapter extends FragmentStatePagerAdapter {

        EntityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return EntityActivity.newEntityFragment(entityIds.get(position), getIntent());
        }

        @Override
        public int getCount() {
            return entityIds.size();
        }
    }
}
