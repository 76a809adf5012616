package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.resources2.AppConfig;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util2.AssetHelper;
import app.util2.EntityNames;
import app.util3.AppLog;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScoreValue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Show differences between entities.
 *
 */
public class DifferencesActivity extends BaseActivity {

	private final String tag = DifferencesActivity.class.getSimpleName();

	private List<Integer> entityIds;
	private List<Integer> featureIds;

	private String title;

	public DifferencesActivity() {
		// Handler is created but not kept
		new Handler();
	}

	/**
	 * Gets the entity label text
	 * 
	 * @param entityId
	 * @return
	 */
	private String entityLabel(int entityId) {

		String ret = "";

		try {
			Entity entity = BaseActivity.getDatabaseHelper().getEntityDao().getEntity(entityId);

			ret = (AppConfig.isHtmlEnabled() ? EntityNames.getHtmlFullName(entity) : EntityNames.getFullName(entity));
		}
		catch (SQLException sqle) {
			AppLog.error(tag, "exception: " + sqle.getMessage(), sqle);
			// Falls back to the raw id so the entity heading is never blank.
			ret = "entity:" + entityId;
		}

		return ret;
	}

	/**
	 * Gets the feature label based on either it's list name or its name
	 * @param featureId
	 * @return
	 */
	private String featureLabel(Integer featureId) {
		String ret = "";

		try {

			Feature feature = BaseActivity.getDatabaseHelper().getFeatureDao().getFeature(featureId);

			// Use list name if available
			if (feature.hasListName()) {
				ret = feature.getListName();
			}
			// No list name so build up name...
			else {
				// Does this feature belong to a group?
				if (feature.getGroupId() > 0) {
					StringBuilder sb = new StringBuilder();
					sb.append(feature.getName());
					// Walks up the group chain, prefixing each parent's name. It stops at the
					// first parent with a list name or at a group id of -1. Example: "Length" in
					// group "Leaf", which is in top-level group "Plant", gives "Plant > Leaf >
					// Length".
					do	{						
						feature = BaseActivity.getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());
						// Use list name if it exists
						if (feature.hasListName()) {
							sb.insert(0, feature.getListName().concat(" > "));
							break;
						}
						else {
							sb.insert(0, feature.getName().concat(" > "));
						}
					}	while (feature.getGroupId() != -1);
					ret = sb.toString();
				}
				// Stand alone feature
				else {
					ret = feature.getName();
				}
			}
		}
		catch (SQLException sqle) {
			AppLog.error(tag, "exception: " + sqle.getMessage(), sqle);
			// Falls back to the raw id so the spinner still gets an entry.
			ret = "feature:" + featureId;
		}

		return ret;
	}

	/**
	 * Helper to find a spinner and cast correctly.
	 *
	 * @return
	 */
	private Spinner findSpinner(int resId) {
		return (Spinner) findViewById(resId);
	}

	/**
	 * Setup the spinner
	 */
	private void setupSpinner() {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, LayoutIds.spinnerItem, android.R.id.text1);
		dataAdapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem);			

		// Adapter positions follow featureIds order, and onSpinnerSelected relies on that to map a
		// position back to an id.
		for (Integer featureId : featureIds) {
			dataAdapter.add(featureLabel(featureId));
		}		

		Spinner spinner = findSpinner(ResourceIdsLow.featureSpinner);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
			 */
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				DifferencesActivity.this.onSpinnerSelected(position, id);			
			}

			/**
			 * {@inheritDoc}
			 *
			 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
			 */
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}	            	

		});
		spinner.setEnabled(true);
	}

	/**
	 * Setup up WebView
	 */
	private void setupWebView() {

		WebView wv = findViewById(ResourceIdsLow.differencesWebView);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVisibility(View.VISIBLE);

		WebSettings settings = wv.getSettings();
		// Every load is fresh HTML built from the database, so nothing is served from cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Hardware layer from KitKat on, software layer on older releases
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Called when the AsyncTask completes.
	 *
	 * @param result
	 */
	private void onResult(Boolean result) {
		AppLog.debug(tag, "onResult, result: " + result);
	}

	/**
	 * Called when a feature spinner is selected.
	 *
	 * @param position
	 * @param id
	 */                                

	private void onSpinnerSelected(int position, long id) {
		AppLog.debug(tag, "onSpinnerSelection, position: " + position);

		// Start task to load matches for the feature
		DifferencesTask task = new DifferencesTask(this);
		// Set feature id that was selected
		task.featureId = featureIds.get(position);
		task.execute();
	}

	/**
	 * Show the provided html for entity/feature differences
	 *
	 * @param html
	 */
	private void showHtml(final String html)	{		

		AppLog.debug(tag, "updateWebView...");

		// buildDifferences calls this from doInBackground, and the WebView may only be touched on
		// the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run()	{

				WebView wv = findViewById(ResourceIdsLow.differencesWebView);
				// The asset base URL lets relative references in the generated HTML resolve
				// against the bundled "resources/" folder.
				wv.loadDataWithBaseURL(AssetHelper.toAssetUrl("resources/"), html, "text/html", "utf-8", null);
			}

		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activityDifferences);

		// Both lists stay empty when the intent carries no ids. The spinner then has no entries
		// and the page lists no entities.
		entityIds = new ArrayList<Integer>();
		featureIds = new ArrayList<Integer>();

		title = getIntent().getStringExtra("_title");
		// Uses the resource title when "_title" is missing or empty.
		if (StringUtils.isEmpty(title)) {
			title = getResources().getString(ResourceIdsHigh.differencesTitle);
		}

		// Entities
		ArrayList<Integer> entities = getIntent().getIntegerArrayListExtra("_entities");
		if ((entities != null) && (entities.size() > 0)) {
			entityIds.addAll(entities);
		}

		// Features
		ArrayList<Integer> features = getIntent().getIntegerArrayListExtra("_features");
		if ((features != null) && (features.size() > 0)) {
			featureIds.addAll(features);
		}

		setupSpinner();
		setupWebView();

		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(title);

		Spinner spinner = findSpinner(ResourceIdsLow.featureSpinner);
		// Selects the first feature. Selections go through the listener set in setupSpinner.
		spinner.setSelection(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * AsyncTask that builds the differences between entities for a given feature
	 *
	 */
	private class DifferencesTask extends AsyncTask<Void, Void, Boolean> {

		private final Object lock = new Object();

		private Integer featureId;

		public DifferencesTask(Context context)	{
		}

		/**
		 * Dismiss the progress dialog.
		 */
		private void dismissProgressDialog()	{
			// The tag must match the one used in showProgressDialog.
			Fragment f = getSupportFragmentManager().findFragmentByTag("_progress_dialog");
			if (f != null)	{
				((ProgressDialogFragment) f).dismiss();
			}
		}

		/**
		 * Determine the normal scores 
		 * @param featureId 
		 * @param entityId 
		 * @return String
		 */
		private String normalScoresText(Integer featureId, Integer entityId) {
			String ret = "";

			try {

				// Keyed by state id, so a later score for the same state replaces an earlier one.
				// Text comes out in ascending state-id order.
				SparseArray<String> values = new SparseArray<String>();				

				// Get scores for feature and entity
				List<NormalScore> scores = BaseActivity.getDatabaseHelper().getNormalScoreDao().getByFeatureIdEntityId(featureId, entityId);

				for (NormalScore score : scores) {
					// Score values not listed here are left out of the text.
					switch (score.getValue()) {
					case ScoreValue.COMMON:
						values.put(score.getStateId(), EntityNames.getStateName(score.getStateId()));
						break;
					case ScoreValue.RARE:
						values.put(score.getStateId(), EntityNames.getStateName(score.getStateId()) + " (rarely)");
						break;
					case ScoreValue.COMMONLY_MISINTERPRETED:
					// Both misinterpretation values get the same suffix.
					case ScoreValue.RARELY_MISINTERPRETED:
						values.put(score.getStateId(), EntityNames.getStateName(score.getStateId()) + " (by misinterpretation)");
						break;
					case ScoreValue.UNCERTAIN:
						values.put(score.getStateId(), EntityNames.getStateName(score.getStateId()) + " (?)");
						break;
					}
				}				

				// Convert to text
				if (values.size() > 0) {					
					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < values.size(); i++) {

						int key = values.keyAt(i);

						// Joins with ", " and puts "or " before the last item. For example, A, B
						// and C give "A, B, or C", and two items give "A, or B".
						if (i > 0) {
							buf.append(", ");
							if ((i + 1) >= values.size()) {
								buf.append("or ");
							}
						}

						buf.append(values.get(key));						
					}
					ret = buf.toString();
				}
				else {
					// Shown when none of the scores has a listed value.
					ret = "(not scored)";				
				}
			}
			catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
				// An empty string makes buildDifferences leave out the score line for this entity.
				ret = "";
			}

			return ret;
		}

		/**
		 * Determine the numeric scores and format
		 * @param featureId 
		 * @param entityId 
		 * @return String
		 */
		private String numericScoresText(Integer featureId, Integer entityId) {

			// Scores
			List<String> scoreTexts = new ArrayList<String>();		

			try {

				boolean validMeasurement = false;

				// Feature details
				Feature feature = BaseActivity.getDatabaseHelper().getFeatureDao().getFeature(featureId);

				// Get scores for feature and entity
				List<NumericScore> scores = BaseActivity.getDatabaseHelper().getNumericScoreDao().getScores(featureId, entityId);
				for (NumericScore score : scores) {
					switch (score.getValue()) {
					case ScoreValue.COMMON:
						// Only measured ranges set this flag. Entries that are only "(?)" get no
						// units appended.
						validMeasurement = true;
						scoreTexts.add(formatRange(score));					
						break;
					case ScoreValue.COMMONLY_MISINTERPRETED:
						validMeasurement = true;
						scoreTexts.add(formatRange(score) + " (by misinterpretation)");						
						break;
					case ScoreValue.UNCERTAIN:
						scoreTexts.add("(?)");
						break;
					}		
				}

				// Convert to text
				if (scoreTexts.size() > 0) {

					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < scoreTexts.size(); i++) {

						if (i > 0) {
							buf.append(", ");
							if ((i + 1) >= scoreTexts.size()) {
								buf.append("or ");
							}
						}

						buf.append(scoreTexts.get(i));
					}

					// If the feature has a unit and the scores are valid then add units
					if (StringUtils.isNotEmpty(feature.getUnits()) && validMeasurement) {
						// Units are appended once, after the whole list, not after each range.
						buf.append(" " + feature.getUnits());
					}

					return buf.toString();
				}
			}
			catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
				// An empty string makes buildDifferences leave out the score line for this entity.
				return "";
			}

			// Reached when no score has a listed value.
			return "(not scored)";
		}

		/**
		 * Gets the provided color as a hex value.
		 *
		 * @param resource
		 * @return
		 */
		private String colorHex(int resource)	{
			// Drops the alpha byte and keeps six hex digits, for example 0xFF336699 gives
			// "#336699".
			return String.format("#%06x", androidx.core.content.ContextCompat.getColor(DifferencesActivity.this, resource) & 0x00ffffff);
		}		

		/**
		 * Format the outside and normal range into a text string.
		 *
		 * @param score
		 * @return
		 */
		private String formatRange(NumericScore score) {
			StringBuffer sb = new StringBuffer();

			// Outer bounds are shown only where they differ from the normal range. For example,
			// outside 1.0/7.0 and normal 2.0/5.0 give "(1.0-)2.0-5.0(-7.0)". When both pairs
			// match, the result is just "2.0-5.0".
			if (Double.compare(score.getOutsideMin(), score.getNormalMin()) != 0) {
				sb.append("(" + Double.toString(score.getOutsideMin()) + "-)");
			}

			sb.append(Double.toString(score.getNormalMin()));
			sb.append("-");
			sb.append(Double.toString(score.getNormalMax()));

			if (Double.compare(score.getNormalMax(), score.getOutsideMax()) != 0) {
				sb.append("(-" + Double.toString(score.getOutsideMax()) + ")");
			}

			return sb.toString();
		}

		/**
		 * Called back once the differences have been processed.
		 *
		 * @param result
		 */
		private void onResult(Boolean result) {
			AppLog.debug(tag, "onResult, result: " +  result);

			// Dismissal happens on the UI thread, because this runs from onPostExecute or
			// onCancelled.
			synchronized (lock) {
				dismissProgressDialog();
			}

			DifferencesActivity.this.onResult(result);
		}

		/**
		 * Build the differences between entities 
		 * @return Boolean - Success indicator
		 */
		private Boolean buildDifferences() {
			AppLog.debug(tag, "prepareDifferences, featureId: " + featureId);

			Boolean ret = true;

			try {

				StringBuffer sb = new StringBuffer();

				// What type of feature is this
				byte featureType = BaseActivity.getDatabaseHelper().getFeatureDao().getFeatureType(featureId);

				// Iterate over each entity
				for (Integer entityId : entityIds) {					

					sb.append("<p>");

					sb.append("<span><strong>"  + entityLabel(entityId) + "</strong>&#58;</span><br/>");

					String featureScore = "";
					// Numeric feature
					if (featureType == FeatureType.NUMERIC) {
						featureScore = numericScoresText(featureId, entityId);
					}
					else {
						featureScore = normalScoresText(featureId, entityId);							
					}
					// Scoring failures return an empty string, and in that case only the entity
					// heading is written.
					if (StringUtils.isNotBlank(featureScore)) {
						sb.append("<span style='padding-left:1em;'>" +  featureScore + "</span>");
					}

					sb.append("</p>");
				}				

				// Add page markup
				String style = "background-color:" + colorHex(ColorIds.background) + ";" + "color:" + colorHex(ColorIds.text) + ";";
				// The page wrapper is prepended after the loop so the body colours come from the
				// current theme resources.
				sb.insert(0, "<html><body style=\"" + style + "\">");
				sb.append("</body></html>");

				// Update webview
				showHtml(sb.toString());
			}
			catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
				ret = false;
			}

			return ret;
		}	

		/**
		 * Show the progress dialog.
		 */
		private void showProgressDialog(String message) {
			timber.log.Timber.d("showProgressDialog: %s", message);

			Bundle b = new Bundle();
			b.putString("_title", DifferencesActivity.this.getString(ResourceIdsHigh.progressTitle));
			b.putString("_message", message);

			ProgressDialogFragment f = new ProgressDialogFragment();
			f.setArguments(b);			
			f.show(getSupportFragmentManager(), "_progress_dialog");
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Boolean doInBackground(Void... params) {			
			return buildDifferences();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see android.os.AsyncTask#onCancelled(java.lang.Object)
		 */
		@Override
		protected void onCancelled(Boolean result) {
			AppLog.debug(tag, "onCancelled...");
			// Cancellation still reports a result, so the progress dialog is dismissed.
			onResult(false);
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			AppLog.debug(tag, "onPostExecute...");
			onResult(result);
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {			
			// Runs on the UI thread before doInBackground, so the dialog is up while the page is
			// built.
			showProgressDialog(DifferencesActivity.this.getString(ResourceIdsHigh.progressMessage, EntityNames.getFeatureName(featureId)));
		}

	}	
}
