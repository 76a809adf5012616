/*
 * Shows the entity ids from the key matcher's getMatchedEntityIds(false) as a multiple-choice list
 * of display names, and on the compare button asks the matcher for the features that differ among
 * the checked ones. Positions in the list and in entityIds line up, so a checked position maps
 * back to its entity id. At least two checked entities and a non-empty result are needed before
 * DifferencesActivity starts with the title, entity ids and feature ids as extras.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.util2.EntityNames;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Lists the remaining entities; the checked ones are compared on {@link DifferencesActivity} in the features
 * that tell them apart.
 */
public class DifferencesListActivity extends BaseActivity {

    /**
     * Filled in the same order as the adapter's names, so index i here is list position i.
     */
    private final List<Integer> entityIds = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_differences_list);
        String title = getIntent().getStringExtra("_title");
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }

        List<String> names = new ArrayList<>();
        // The TreeSet sorts the ids ascending and drops duplicates before both lists are built,
        // e.g. {9, 2, 5} is listed as 2, 5, 9.
        for (Integer entityId : new TreeSet<>(getKeyMatcher().getMatchedEntityIds(false))) {
            entityIds.add(entityId);
            names.add(EntityNames.getEntityDisplayName(entityId));
        }
        listView = findViewById(R.id.differences_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.differences_compare).setOnClickListener(v -> compare());

        // Only on a fresh start, not on recreation, so the help dialog does not reappear after a
        // rotation.
        if (savedInstanceState == null && getIntent().getBooleanExtra("_help_on_start", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(getTitle())
                    .setMessage(R.string.differences_help)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private void compare() {
        TreeSet<Integer> chosen = new TreeSet<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < entityIds.size(); i++) {
            // SparseBooleanArray.get returns false for positions never touched, so those rows are
            // skipped.
            if (checked.get(i)) {
                chosen.add(entityIds.get(i));
            }
        }
        // Comparing needs two entities; with fewer, the help text is repeated as a toast and
        // nothing starts.
        if (chosen.size() < 2) {
            Toast.makeText(this, R.string.differences_help, Toast.LENGTH_LONG).show();
            return;
        }
        List<Integer> featureIds = getKeyMatcher().findDifferences(chosen);
        if (featureIds.isEmpty()) {
            Toast.makeText(this, R.string.differences_none, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, DifferencesActivity.class);
        intent.putExtra("_title", getTitle().toString());
        // Intent carries integer lists only as ArrayList, hence the copies; chosen is a TreeSet,
        // so the entity ids go out in ascending order.
        intent.putIntegerArrayListExtra("_entities", new ArrayList<>(chosen));
        intent.putIntegerArrayListExtra("_features", new ArrayList<>(featureIds));
        startActivity(intent);
    }
}
