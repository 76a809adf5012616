/*
 * Lists the subsets of one type read from the database, with check marks taken from the key
 * matcher, and on OK selects the checked ones. items, the names list and the ListView rows share
 * one order, so index i means the same subset in all three. Clicks copy the ListView's check state
 * into items, and confirm merges those with the other type's current selection before finishing
 * with RESULT_OK.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.resources2.ResourceIdsHigh;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.views.subsets.items.SubsetListItem;
import com.belbeza.lucid.mobile.core.model.SubsetType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Lists the subsets of one type (extra {@code _subset_type}: 1 features, 2 entities) and selects the checked ones.
 */
public class SubsetsActivity extends BaseActivity {

    /**
     * Same order as the list rows, so a row position indexes this list directly.
     */
    private final List<SubsetListItem> items = new ArrayList<>();
    private byte subsetType;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsets);
        setTitle(ResourceIdsHigh.subsets);
        // Without the extra, feature subsets are shown.
        subsetType = getIntent().getByteExtra("_subset_type", SubsetType.FEATURE);

        List<String> names = new ArrayList<>();
        // On a read failure it is logged and the subsets read so far are still listed; items and
        // names are added together, so they stay aligned.
        try {
            SubsetDao dao = getDatabaseHelper().getSubsetDao();
            for (Integer subsetId : dao.getSubsetIdsByType(subsetType)) {
                SubsetListItem item = new SubsetListItem(dao.getSubset(subsetId));
                item.setChecked(getKeyMatcher().isSubsetSelected(subsetId));
                items.add(item);
                names.add(item.getSubset().getName());
            }
        } catch (SQLException e) {
            Timber.e(e, "unable to read the subsets");
        }

        listView = findViewById(R.id.subsets_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The check marks are applied after the adapter is set, one per row in items order.
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, items.get(i).isChecked());
        }
        // In multiple choice mode the ListView updates the row's check state before this listener
        // runs, so the new state is copied into the item.
        listView.setOnItemClickListener((parent, view, position, id) ->
                items.get(position).setChecked(listView.isItemChecked(position)));
        findViewById(R.id.subsets_ok).setOnClickListener(v -> confirm());
    }

    /** Selects the checked subsets of this type together with the selected subsets of the other type. */
    private void confirm() {
        // Example: with feature subsets 3 and 5 checked here and entity subset 9 already selected,
        // selectSubsets receives [3, 5, 9], so the other type's selection is kept.
        List<Integer> subsetIds = new ArrayList<>();
        for (SubsetListItem item : items) {
            if (item.isChecked()) {
                subsetIds.add(item.getSubset().getId());
            }
        }
        subsetIds.addAll(getKeyMatcher().getSelectedSubsetIdsByType(subsetType == SubsetType.FEATURE ? SubsetType.ENTITY : SubsetType.FEATURE));
        getKeyMatcher().selectSubsets(subsetIds);
        // The result is set only on confirm; leaving without OK changes no selection here.
        setResult(RESULT_OK);
        finish();
    }
}
