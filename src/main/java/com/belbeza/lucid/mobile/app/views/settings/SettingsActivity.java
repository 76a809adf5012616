/*
 * Shows the settings screen as a RecyclerView list with two levels. With settingsGroup null it
 * lists the key-options group entry and the downloads entry; with "group_key_options" it lists the
 * key-matcher options and a reset entry. Row clicks arrive in onViewClicked and dispatch on view
 * type: 1 action or group, 2 choice, 3 toggle. Each change updates the app's KeyMatcher, stores
 * the value through SettingsStore and calls rematch. Matching-type choices go through a confirm
 * dialog whose answer returns in onItem under request code 1008.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.LayoutIds;
import app.resources2.MatchSettings;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.ui.base.BaseActivity;
import app.ui.base.MvpView;
import app.callback.ItemCallback;
import app.callback.ViewClickListener;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.settings.items.SettingsItem;
import com.belbeza.lucid.mobile.core.model.MatchType;

import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import match.session.KeyMatcher;

public class SettingsActivity extends BaseActivity implements MvpView, ItemCallback, ViewClickListener {

	@BindView(ResourceIdsLow.container)
	ViewGroup mContainer;

	@BindView(ResourceIdsLow.recyclerView)
	RecyclerView mRecyclerView;

	@BindView(ResourceIdsLow.toolbar)
	Toolbar mToolbar;

	/**
	 * When false, the matching-type item is neither listed nor touched by resetDefaults.
	 */
	private boolean matchingTypeEnabled = false;

	private SettingsAdapter adapter;

	/**
	 * Null means the top-level list; "group_key_options" means the options list. Back and Up
	 * return from the group to null.
	 */
	private String settingsGroup;

	/**
	 * Title for the top-level list, taken from the launching intent or the default settings title.
	 */
	private String defaultTitle;

	/**
	 * Group and action rows use view type 1. Name and hint resources are looked up by name, e.g.
	 * "group_downloads" reads "settings_group_downloads_name" and "settings_group_downloads_hint".
	 */
	private SettingsItem createGroupItem(String group) {
		SettingsItem item = new SettingsItem(group);
		item.setViewType(1);

		String resourcePrefix = "settings_".concat(group);

		item.setName(ResourceUtils.getStringByName(resourcePrefix.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourcePrefix.concat("_hint")));

		return item;
	}

	/**
	 * Choice rows use view type 2 and are the only ones updateChoiceItem accepts.
	 */
	private SettingsItem createIntItem(String key, int value) {
		SettingsItem item = new SettingsItem(key);
		item.setViewType(2);
		item.setValue(value);

		String resourcePrefix = "settings_".concat(key);

		item.setName(ResourceUtils.getStringByName(resourcePrefix.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourcePrefix.concat("_hint")));

		return item;
	}

	/**
	 * Toggle rows use view type 3 and store the boolean as 1 or 0.
	 */
	private SettingsItem createBooleanItem(String key, boolean value) {
		SettingsItem item = new SettingsItem(key);
		item.setViewType(3);
		item.setValue((value ? 1 : 0));

		String resourcePrefix = "settings_".concat(key);

		item.setName(ResourceUtils.getStringByName(resourcePrefix.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourcePrefix.concat("_hint")));

		return item;
	}

	private void onActionItemSelected(SettingsItem item) {
		Logger.debug("onActionItemSelected: %s", item.getKey());

		// Any group key other than group_downloads opens the key-options list.
		boolean isGroup = item.getKey().startsWith("group_");

		String key = item.getKey();

		if (isGroup) {
			if (key.equalsIgnoreCase("group_downloads")) {
				openDownloads();
			}
			else {
				openSettingsWithGroup("group_key_options");
			}
		}
		else {
			// key_reset_defaults reaches this branch because it does not start with "group_".
			if (key.equalsIgnoreCase("key_reset_defaults")) {
				resetDefaults();
			}
		}
	}

	private void onChoiceItemSelected(SettingsItem item) {
		Logger.debug("onChoiceItemSelected: %s", item.getKey());

		if (item.getKey().equals("key_matching_type")) {
			showMatchingTypeDialog(item);
		}
	}

	private void onToggleItemSelected(SettingsItem item, boolean selected) {
		Logger.debug("onToggleItemSelected: %s", item.getKey());

		// The new value is the inverse of the stored one: 1 becomes 0, anything else becomes 1.
		int value = item.getValue() == 1 ? 0 : 1;
		item.setValue(value);

		if (item.getKey().equals("key_allow_misints")) {
			App.getInstance().getKeyMatcher().setAllowMisints(value == 1);
		}
		else if (item.getKey().equals("key_retain_uncerts")) {
			App.getInstance().getKeyMatcher().setRetainUncerts(value == 1);
		}

		/* Save value to preference store */
		SettingsStore.putBooleanSetting(item.getKey(), value == 1);
		// Runs after the matcher and the store are updated, so matching uses the new option.
		rematch();
	}

	private void showMatchingTypeDialog(SettingsItem item) {
		String matchMode = getString(ResourceIdsHigh.matchingTypeTitle);
		String message = getString(ResourceIdsHigh.matchingTypeMessage);

		// 1008 is the request code that onItem checks. The item key travels in "_data" so onItem
		// knows which row to update.
		ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(1008, message);
		dialog.getArguments().putString("_title", matchMode);
		// Not cancelable, so the dialog ends only through the positive or negative button.
		dialog.getArguments().putBoolean("_cancelable", false);
		dialog.getArguments().putSerializable("_data", item.getKey());

		/* Force specific labels for matching type choice */
		dialog.getArguments().putString("_positive_text", getString(ResourceIdsHigh.matchingTypePositive));
		dialog.getArguments().putString("_negative_text", getString(ResourceIdsHigh.matchingTypeNegative));

		dialog.show(getSupportFragmentManager(), "_confirm_dialog");
	}

	private void openSettingsWithGroup(String group) {
		Logger.debug("openSettingsWithGroup: %s", group);
		// Set before loadItems, which reads this field to choose the list.
		settingsGroup = group;

		loadItems();

		String title = defaultTitle;
		if (settingsGroup != null) {
			// For "group_key_options" this reads "settings_group_key_options_name", the same name
			// shown on that group's row.
			title = ResourceUtils.getStringByName(String.format("%s_%s_name", "settings", group));
		}

		setTitle(title);
	}

	/**
	 * Sets up the toolbar header and back-navigation.
	 */
	private void setupToolbar() {
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	private void updateChoiceItem(String key, int value) {
		Logger.debug("updateChoiceItem: %s, value: %d", key, value);

		SettingsItem item = adapter.findItem(key);
		// Keys not in the list, or rows that are not choices, are ignored with no store write or
		// rematch.
		if (item == null || item.getViewType() != 2) {
			/* Not a choice item */
			return;
		}

		item.setValue(value);

		if (item.getKey().equals("key_matching_type")) {
			// Positive answer (1) selects ALL_STATES; negative (0) selects ANY_STATE.
			int matchingType = value == 1 ? MatchType.ALL_STATES : MatchType.ANY_STATE;
			App.getInstance().getKeyMatcher().setMatchingType(matchingType);
		}

		/* Save value to preference store */
		SettingsStore.putIntSetting(key, value);
		rematch();
	}

	private void loadItems() {
		List<SettingsItem> items = new ArrayList<>();

		String lastItemKey = "";

		// equalsIgnoreCase on the literal also handles a null group, which falls through to the
		// top-level list.
		if ("group_key_options".equalsIgnoreCase(settingsGroup)) {
			/* Load key options */
			items.add(createBooleanItem("key_allow_misints", App.getInstance().getKeyMatcher().isAllowMisints()));
			items.add(createBooleanItem("key_retain_uncerts", App.getInstance().getKeyMatcher().isRetainUncerts()));

			if (matchingTypeEnabled) {
				items.add(createIntItem("key_matching_type", App.getInstance().getKeyMatcher().getMatchingType()));
			}

			/* Make sure reset defaults comes last */
			lastItemKey = "key_reset_defaults";
		}
		else {
			items.add(createGroupItem("group_key_options"));

			lastItemKey = "group_downloads";
		}

		/* Add last items */
		items.add(createGroupItem(lastItemKey));

		adapter.setItems(items);
	}

	/**
	 * Opens the downloads activity.
	 */
	public void openDownloads() {
		Logger.debug("openDownloads...");

		Intent intent = new Intent(this, DownloadsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		/* If showing settings group, return to main screen */
		if (settingsGroup != null) {
			// Returns to the top-level list and restores the default title instead of closing the
			// activity.
			openSettingsWithGroup(null);

		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activitySettings);
		ButterKnife.bind(this);

		// Callers may pass "_title" and "_settings_group" to open directly inside a group.
		defaultTitle = getIntent().getStringExtra("_title");
		if (StringUtils.isEmpty(defaultTitle)) {
			defaultTitle = getString(ResourceIdsHigh.settingsTitle);
		}

		settingsGroup = getIntent().getStringExtra("_settings_group");

		// The adapter must exist before loadItems, which hands it the list.
		this.adapter = new SettingsAdapter(this);
		this.adapter.setListener(this);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);

		loadItems();

		setupToolbar();

		/* Set page title */
		setTitle(defaultTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		Logger.info("onOptionsItemSelected, itemId: %d", itemId);

		switch (itemId) {
		// Up is routed through onBackPressed so it leaves a group before leaving the screen.
		case android.R.id.home:
			onBackPressed();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewClicked(View view) {
		Logger.debug("onViewClicked...");

		if (view.getId() == ResourceIdsLow.container) {
			/* Settings item clicked */
			String itemKey = ViewTagUtils.toStringOrEmpty(view.getTag(ResourceIdsLow.key));

			SettingsItem item = adapter.findItem(itemKey);
			if (item.getViewType() == 1) {
				onActionItemSelected(item);
			}
			else if (item.getViewType() == 2) {
				onChoiceItemSelected(item);
			}
			else if (item.getViewType() == 3) {
				/* Toggle not selected */
				onToggleItemSelected(item, false);

				// The row position is also stored as a tag, so only that row is redrawn with its
				// new toggle state.
				int position = ViewTagUtils.getTagInt(view, ResourceIdsLow.id);
				adapter.notifyItemChanged(position);
			}

		}
		else if (view.getId() == ResourceIdsLow.toggle) {
			/* Toggle item switch clicked */
			String itemKey = ViewTagUtils.toStringOrEmpty(view.getTag(ResourceIdsLow.key));

			SettingsItem item = adapter.findItem(itemKey);
			if (item.getViewType() == 3) {
				/* Toggle selected */
				onToggleItemSelected(item, true);
			}
		}
	}

	@Override
	public void onItem(int requestCode, int result, Serializable data) {
		Logger.debug("onDialogResult, request: %d, result: %d", requestCode, result);

		if (requestCode == 1008) {
			String itemKey = data.toString();
			// OK maps to 1 and any other result to 0, then goes through updateChoiceItem.
			updateChoiceItem(itemKey, ((result == Activity.RESULT_OK) ? 1 : 0));

			// Refreshes the row only if the key is still in the shown list.
			int position = adapter.indexOfKey(itemKey);
			if (position >= 0) {
				adapter.notifyItemChanged(position);
			}
		}
	}

	/**
	 * Restores the default match settings.
	 */
	public void resetDefaults() {
		// Defaults come from the matcher's own settings object.
		MatchSettings defaults = App.getInstance().getKeyMatcher().getSettings();

		App.getInstance().getKeyMatcher().setAllowMisints(defaults.isAllowMisints());
		// The reset row is listed only in the key-options group, so these rows are in the adapter
		// when this runs.
		adapter.findItem("key_allow_misints").setValue((defaults.isAllowMisints() ? 1 : 0));
		// Removing the stored key, rather than writing the default, lets later reads fall back to
		// their default value.
		SettingsStore.removeSetting("key_allow_misints");

		App.getInstance().getKeyMatcher().setRetainUncerts(defaults.isRetainUncerts());
		adapter.findItem("key_retain_uncerts").setValue((defaults.isRetainUncerts() ? 1 : 0));
		SettingsStore.removeSetting("key_retain_uncerts");

		if (matchingTypeEnabled) {
			App.getInstance().getKeyMatcher().setMatchingType(defaults.getMatchingType());
			adapter.findItem("key_matching_type").setValue(defaults.getMatchingType());
			SettingsStore.removeSetting("key_matching_type");
		}

		// Refreshes every row because several values may have changed at once.
		adapter.notifyItemRangeChanged(0, adapter.getItemCount());
		rematch();
	}

	/**
	 * Matches the current session again under the changed options, so that the pages follow.
	 */
	private void rematch() {
		// Saving the session and restoring it straight away replays the session through the
		// matcher's current options.
		KeyMatcher matcher = App.getInstance().getKeyMatcher();
		matcher.restoreSession(matcher.saveSession());
	}
}
