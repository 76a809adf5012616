/*
 * Works out, for one entity, which selected features ruled it out and which multistate features
 * kept it only because some selected states matched. loadItem starts a CalculateTask, which copies
 * the key matcher's match type and its uncertain and misinterpreted settings when it is built. The
 * task then walks every selected feature on a background thread, sending each one to the
 * multistate or numeric check by feature type. Both checks append feature ids to the task's two
 * lists, and onFinished on the main thread passes those lists to the view, or shows an error if an
 * exception was thrown or the task was cancelled.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.os.AsyncTask;

import app.resources2.App;
import match.session.KeyMatcher;
import app.util3.NumericInputMatcher;
import app.ui.base.BasePresenter;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.MatchType;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.Score;
import com.belbeza.lucid.mobile.core.model.ScoreValue;
import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WhyDiscardedPresenterImpl extends BasePresenter<WhyDiscardedView> implements WhyDiscardedPresenter {
	@Override
	public void loadItem(final int entityId) {
		Timber.d("calculate: %s", entityId);

		// Each call starts a new task and nothing here cancels earlier ones, so overlapping calls
		// each report to the view when they end.
		new CalculateTask(entityId)
				.execute();
	}

	private static DatabaseHelper getDatabaseHelper() {
		return App.getInstance().getDatabaseHelper();
	}

	private static KeyMatcher getKeyMatcher() {
		return App.getInstance().getKeyMatcher();
	}

	private class CalculateTask extends AsyncTask<Void, Void, Boolean> {
		private final int entityId;
		private final int matchType;
		private final boolean includeUncertain;
		private final boolean includeMisinterpreted;
		/**
		 * Ids of features that rule the entity out; filled by the check methods on the background
		 * thread and read by onFinished once the task ends.
		 */
		private List<Integer> discardedIds = new ArrayList<>();
		/**
		 * Ids of ANY_STATE multistate features that kept the entity even though at least one
		 * selected state failed.
		 */
		private List<Integer> retainedIds = new ArrayList<>();

		private CalculateTask(int entityId) {
			this.entityId = entityId;
			// Settings are read once, on the thread that creates the task, so later changes to the
			// key matcher do not affect this run.
			matchType = getKeyMatcher().getMatchingType();
			includeUncertain = getKeyMatcher().isRetainUncerts();
			includeMisinterpreted = getKeyMatcher().isAllowMisints();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			try {
				checkAllFeatures();

				return true;
			} catch (Exception e) {
				// Any failure, including SQLException from the DAOs, becomes false, and the partly
				// filled lists are then never shown.
				Timber.e(e, "Exception: %s", e.getMessage());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			onFinished(success);
		}

		@Override
		protected void onCancelled(Boolean success) {
			// A cancelled task is reported as an error however far it got.
			onFinished(false);
		}

		private void onFinished(Boolean success) {
			Timber.d("onFinished: %b", success);

			if (success) {
				getView().showResults(discardedIds, retainedIds);
			} else {
				getView().showError("Error calculating why_discarded");
			}
		}

		private void checkAllFeatures() throws SQLException {
			for (int featureId : getKeyMatcher().getSelectedFeatureIds()) {
				byte featureType = getDatabaseHelper()
						.getFeatureDao()
						.getFeatureType(featureId);

				// Grouping features have no scores to compare, and any other type code, such as
				// UNKNOWN, falls through all branches and is skipped as well.
				if (featureType == FeatureType.GROUPING) {
					// nothing to check
				} else if (featureType == FeatureType.MULTISTATE) {
					checkMultistateFeature(featureId);
				} else if (featureType == FeatureType.NUMERIC) {
					checkNumericFeature(featureId);
				}
			}
		}

		private void checkMultistateFeature(int featureId) throws SQLException {
			Timber.d("checkMultistateFeature: %d", featureId);

			final int _NONE = 0;
			final int _RETAIN = 1;
			final int _DISCARD = 2;

			int outcome = _NONE;
			int numAbsents = 0;

			List<Integer> stateIds = getDatabaseHelper()
					.getStateDao()
					.getStateIdsForFeature(featureId);

			for (int stateId : stateIds) {
				if (getKeyMatcher().isStateSelected(stateId)) {

					Score score = getDatabaseHelper()
							.getNormalScoreDao()
							.getByStateId(stateId, entityId);

					if (score != null
							&& isStateAccepted(score.getValue())) {

						// A matching state sets RETAIN under ANY_STATE even after an earlier
						// DISCARD, but under ALL_STATES only while nothing has failed, so one
						// failing state keeps the feature discarded.
						if (matchType == MatchType.ANY_STATE
								|| (MatchType.ALL_STATES == matchType
								&& outcome == _NONE)) {
							outcome = _RETAIN;
						}

					} else if (matchType == MatchType.ANY_STATE) {
						// Under ANY_STATE a failing state discards only until a later state
						// matches, and numAbsents records that some selected state failed.
						if (outcome == _NONE) {
							outcome = _DISCARD;
						}

						numAbsents++;

					} else if (MatchType.ALL_STATES == matchType) {
						outcome = _DISCARD;
					}
				}
			}

			// Example: under ANY_STATE, with state A failing and then state B matching, A sets
			// DISCARD and numAbsents to 1, B sets RETAIN, and the feature goes to retainedIds.
			// Under ALL_STATES the same states end in DISCARD. RETAIN with no failing state, or
			// NONE when no state of the feature is selected, records nothing.
			switch (outcome) {
				case _RETAIN:
					if (numAbsents > 0
							&& matchType == MatchType.ANY_STATE) {
						retainedIds.add(featureId);
					}
					break;

				case _DISCARD:
					discardedIds.add(featureId);
					break;
			}
		}

		private void checkNumericFeature(int featureId) throws SQLException {
			Timber.d("checkNumericFeature: %d", featureId);

			NumericInputHolder input = getKeyMatcher().getFeatureInput(featureId);
			// With no input for this feature there is nothing to compare, so it is neither
			// retained nor discarded.
			if (input == null) {
				return;
			}

			boolean featureOk = false;
			// a match within the outside range also keeps the feature from being discarded
			boolean inOutsideRange = false;

			List<NumericScore> scores = getDatabaseHelper()
					.getNumericScoreDao()
					.getScores(featureId, entityId);

			// Stops at the first score whose normal range contains the input; an uncertain score
			// counts as in range, with no range check, when uncertain scores are kept.
			for (NumericScore score : scores) {
				boolean isInRange = false;

				if (score.getValue() == ScoreValue.COMMON) {
					if (NumericInputMatcher.matches(score.getNormalMin(), score.getNormalMax(), input)) {
						isInRange = true;

					} else if (NumericInputMatcher.matches(score.getOutsideMin(), score.getOutsideMax(), input)) {
						inOutsideRange = true;
					}

				} else if (includeMisinterpreted && score.getValue() == ScoreValue.COMMONLY_MISINTERPRETED) {
					if (NumericInputMatcher.matches(score.getNormalMin(), score.getNormalMax(), input)) {
						isInRange = true;

					} else if (NumericInputMatcher.matches(score.getOutsideMin(), score.getOutsideMax(), input)) {
						inOutsideRange = true;
					}

				} else if (includeUncertain && score.getValue() == ScoreValue.UNCERTAIN) {
					isInRange = true;
				}

				if (isInRange) {
					featureOk = true;
					break;
				}
			}

			// A feature is discarded only when no score matched its normal or outside range, so an
			// empty score list discards it.
			if (!featureOk && !inOutsideRange) {
				discardedIds.add(featureId);
			}
		}

		/**
		 * Common and rare scores always pass; uncertain and misinterpreted scores pass only under
		 * the settings copied in the constructor, and every other value fails.
		 */
		private boolean isStateAccepted(int scoreValue) {
			switch (scoreValue) {
				case ScoreValue.COMMON:
				case ScoreValue.RARE:
					return true;

				case ScoreValue.UNCERTAIN:
					return includeUncertain;

				case ScoreValue.COMMONLY_MISINTERPRETED: // fall
				case ScoreValue.RARELY_MISINTERPRETED:
					return includeMisinterpreted;
			}
			return false;
		}
	}
}
