/*
 * Saves the matcher's current session under a name and the save time, lists the open key's saved
 * sessions, and restores or deletes one. The field names holds the store file names and the
 * adapter holds the shown labels; loadSessions rebuilds both together, so a list position picks
 * the same session in each. A tap runs a SessionTask and hands the restored session back to the
 * caller as the result extra "_restored_session". A long press asks before deleting.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.data.set.DataSet;
import app.resources2.App;
import app.task.SessionTask;
import app.util3.HistoryStore;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the current session under a name, lists the saved sessions of the open key, restores or deletes one.
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Store file names, parallel by position to the adapter's labels; item clicks read the file
     * name from here.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText nameText;

    /** The file names of the open key's sessions start with the key name. */
    private static String prefix() {
        // Each file name is this prefix plus the save time in milliseconds. For example, key
        // "Birds" saved at 12345 gives "Birds_12345", and listing by the prefix selects that key's
        // sessions.
        return App.getInstance().getKey().getName() + "_";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        String title = getIntent().getStringExtra("_title");
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }

        nameText = findViewById(R.id.history_name);
        findViewById(R.id.history_save).setOnClickListener(v -> saveSession());

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.history_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> restoreSession(names.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDelete(names.get(position), adapter.getItem(position));
            return true;
        });
        // The list is filled only after the adapter exists and is attached, because loadSessions
        // clears and adds through it.
        loadSessions();
    }

    private void loadSessions() {
        names.clear();
        adapter.clear();
        for (String name : HistoryStore.list(prefix())) {
            DataSet session = HistoryStore.read(name);
            // A session that reads as null is left out of both lists, which keeps names and
            // adapter positions aligned.
            if (session != null) {
                names.add(name);
                adapter.add(session.getName() + "\n" + DateUtils.formatDateTime(this, session.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            }
        }
    }

    private void saveSession() {
        long time = System.currentTimeMillis();
        String name = nameText.getText().toString().trim();
        // A name that is empty or only spaces falls back to the formatted date and time of this
        // save, the same moment used in the file name.
        if (StringUtils.isEmpty(name)) {
            name = DateUtils.formatDateTime(this, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        }
        DataSet session = getKeyMatcher().saveSession();
        session.setName(name);
        session.setTime(time);
        HistoryStore.save(prefix() + time, session);
        nameText.setText("");
        // Reloads so the new session shows up and the positions stay aligned.
        loadSessions();
    }

    private void restoreSession(String fileName) {
        SessionTask task = new SessionTask(this, HistoryStore.read(fileName));
        task.setListener(restored -> {
            Intent data = new Intent();
            data.putExtra("_restored_session", restored);
            setResult(RESULT_OK, data);
            finish();
        });
        // The activity sets its result and finishes only in the listener, once the task reports
        // the restored session.
        task.execute();
    }

    private void confirmDelete(final String fileName, String label) {
        new AlertDialog.Builder(this)
                .setMessage(label)
                .setPositiveButton(R.string.history_delete, (dialog, which) -> {
                    HistoryStore.delete(fileName);
                    // Rebuilds both lists so the positions after the deleted row shift in step.
                    loadSessions();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
