/*
 * Runs an interactive identification session over a database of features, states and entities:
 * selecting states or numeric feature values narrows which entities still match, and bit sets of
 * matched, discarded, active and removed ids are kept in step. initKey must run first; it loads
 * the key's ids, optionally filtered by the configured subsets, resets the session state and
 * applies dependency and scope rules, reading everything through the database helper of the App
 * singleton. Each public select or unselect call updates the entity-feature-state maps, recomputes
 * matches in reportMatches, then reapplies state dependencies and scopes, and publishes AppEvents
 * on the EventBus. When recording is enabled every action is appended to a DataSet that can be
 * copied out and replayed to rebuild the same state. findBestFeatures and findDifferences rank
 * active features by how evenly their scores split a set of entities.
 */
package match.session;

import android.util.Log;
import android.util.SparseArray;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.MatchSettings;
import app.pair.IntBoolPair;
import app.events.AppEvent;
import app.events.EventBus;
import app.multimap.CountTable;
import app.multimap.HashCountTable;
import app.multimap.HashSetMultimap;
import app.multimap.HashTwoKeyMultimap;
import app.multimap.ListMultimap;
import app.multimap.SetMultimap;
import app.multimap.TwoKeyMultimap;
import app.data.set.DataEvent;
import app.data.set.DataSet;
import app.util3.AppLog;
import app.util3.BitSets;
import app.util3.CollectionUtils;
import app.util3.NumericInputMatcher;
import app.util3.NumericInputParser;
import app.util3.StringUtils;
import app.log.Logger;

import com.j256.ormlite.stmt.QueryBuilder;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.DependencyScore.DependencyScoreValue;
import com.belbeza.lucid.mobile.core.model.EntityType;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.MatchType;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScoreValue;
import com.belbeza.lucid.mobile.core.model.SubsetType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All session state lives in instance fields that the select and unselect methods change in place;
 * no method here synchronizes.
 */
public class KeyMatcher {
	private static final String LOG_TAG = "KeyMatcher";

	/**
	 * Matching options read by the normalize and scoring methods at call time; changing them
	 * through the setters only logs and does not recompute matches already stored.
	 */
	private boolean allowMisints = true;
	private boolean retainUncerts = true;
	private int matchingType = MatchType.ANY_STATE;
	/**
	 * Count of selected features, whether chosen through a state or a numeric value;
	 * isEntityFullyMatched requires an entity to match exactly this many features.
	 */
	private int selectedCount = 0;
	/**
	 * Count of individual selections: one per selected state and one per numeric feature
	 * selection, so a feature with two selected states adds 2 here but 1 to selectedCount.
	 */
	private int selectionCount = 0;
	/**
	 * Set at the end of initKey, even if it throws, and cleared by reset.
	 */
	private boolean initialized = false;

	/**
	 * All feature, state and entity ids of the key after subset filtering; filled by
	 * fillItemIdSets and emptied only by reset.
	 */
	private BitSet featureIds = new BitSet();
	private BitSet stateIds = new BitSet();
	private BitSet entityIds = new BitSet();
	/**
	 * Ids of grouping-type features and entities, limited to the filtered id sets; the count and
	 * listing methods skip them.
	 */
	private BitSet groupingFeatureIds = new BitSet();
	private BitSet groupingEntityIds = new BitSet();
	/**
	 * Features that can currently be offered; resetState starts it as a copy of featureIds and
	 * dependency or scope rules clear bits through unmarkFeatureActive, which also walks up the
	 * group chain.
	 */
	private BitSet activeFeatureIds = new BitSet();
	/**
	 * Features whose dependency rule, as judged by isDependencySatisfied, is not met.
	 */
	private BitSet discardedFeatureIds = new BitSet();
	/**
	 * Scoped features taken out by initScopes or checkScopes; a discarded feature is left as it is
	 * here.
	 */
	private BitSet removedScopeIds = new BitSet();
	/**
	 * Entities that passed the last reportMatches pass.
	 */
	private BitSet reportedEntityIds = new BitSet();
	/**
	 * An entity moves between matched and discarded only in reportMatches, so a discarded id is
	 * one that was matched before the last change.
	 */
	private BitSet matchedEntityIds = new BitSet();
	private BitSet discardedEntityIds = new BitSet();

	/**
	 * Currently selected features and states, plus subsets chosen for filtering.
	 */
	private BitSet selectedFeatureIds = new BitSet();
	private BitSet selectedStateIds = new BitSet();
	private BitSet selectedSubsetIds = new BitSet();
	/**
	 * Features that have scoping scores; when empty, all scope processing is skipped.
	 */
	private BitSet scopedFeatureIds = new BitSet();

	/**
	 * Numeric input per selected feature, kept so applyBackwardMatch can rescore with the same
	 * input before it is removed.
	 */
	private SparseArray<NumericInputHolder> featureInputs = new SparseArray<>();

	/**
	 * Features and states ever selected since the last reset; unselecting does not clear them.
	 */
	private BitSet touchedFeatureIds = new BitSet();

	private BitSet touchedStateIds = new BitSet();

	private CountTable<Integer, Integer> featureWeights = new HashCountTable<Integer, Integer>();
	private CountTable<Integer, Integer> stateWeights = new HashCountTable<Integer, Integer>();
	/**
	 * Entity id to the feature ids it currently matches; its size per entity is compared with
	 * selectedCount.
	 */
	private SetMultimap<Integer, Integer> entityFeatureMap = new HashSetMultimap<Integer, Integer>();
	/**
	 * For an entity and feature, the matched state ids, or -1 for a numeric match.
	 */
	private TwoKeyMultimap<Integer, Integer> entityStateMap = new HashTwoKeyMultimap<Integer, Integer>();
	/**
	 * Keyed by feature id, holding the selected state ids of that feature, or -1 for a numeric
	 * selection; isEntityMatchValid compares against its size.
	 */
	private SetMultimap<Integer, Integer> selectedEntityMap = new HashSetMultimap<Integer, Integer>();

	/**
	 * Per feature: column 1 counts selected states with a negative dependency on it, column 2
	 * those with a positive one, column 3 the positive dependency rows found by initDependencies.
	 */
	private CountTable<Integer, Integer> dependencyCounts = new HashCountTable<Integer, Integer>();
	/**
	 * Per scoped feature and entity, 1 for each entity the scoping DAO reports as not scoped; rows
	 * are filled lazily by initFeatureScopes.
	 */
	private CountTable<Integer, Integer> scopeCounts = new HashCountTable<Integer, Integer>();

	/**
	 * Lazy database lookups; a failed lookup is cached too (-1 for ids, 0 for match type) and only
	 * reset clears them.
	 */
	private SparseArray<Integer> parentIdCache = new SparseArray<Integer>();
	private SparseArray<Integer> groupIdCache = new SparseArray<Integer>();
	private SparseArray<Byte> matchTypeCache = new SparseArray<Byte>();

	/**
	 * Recorded actions; resetState replaces it with a new DataSet, so a reference obtained earlier
	 * from getSessionActions keeps its old events.
	 */
	private DataSet sessionActions = new DataSet();
	private MatchSettings settings = new MatchSettings();

	/**
	 * Copies the same defaults as the field initializers into the settings object returned by
	 * getSettings.
	 */
	public KeyMatcher() {
		settings.setAllowMisints(true);
		settings.setRetainUncerts(true);
		settings.setMatchingType(MatchType.ANY_STATE);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// session management

	private void replaySession(DataSet session) {
		// Pausing the bus around the replay, with resume in finally, keeps the bus resumed even
		// when a replayed call throws.
		try {
			EventBus.getInstance().pause();
			// resetState swaps in a new sessionActions, so the replayed calls record into that new
			// DataSet while the loop iterates the one passed in.
			resetState();
			// Must follow resetState, which clears dependencyCounts and discardedFeatureIds that
			// initDependencies fills again.
			initDependencies();
			if (!scopedFeatureIds.isEmpty()) {
				initScopes();
			}
			List<DataEvent> events = session.getEvents();
			if (CollectionUtils.isNotEmpty(events)) {
				for (DataEvent event : events) {
					// event types: 3 select feature, 4 unselect feature, 1 select state, 2 unselect state
					if (3 == event.getEventType()) {
						// The value is the text that recordActionWithText stored from the input
						// holder, parsed back into an input.
						NumericInputHolder nih = NumericInputParser.parse(event.getValue());
						selectFeature(event.getItemId(), nih);

					} else if (4 == event.getEventType()) {
						unselectFeature(event.getItemId());

					} else if (1 == event.getEventType()) {
						selectState(event.getItemId());

					} else if (2 == event.getEventType()) {
						unselectState(event.getItemId());
					}
				}
			}
		} finally {
			EventBus.getInstance().resume();
		}
	}

	private DataSet copySession() {
		// Builds a new DataSet with a new DataEvent made from each recorded event, so later
		// recording does not touch the returned copy.
		DataSet ds = new DataSet();

		for (DataEvent de : sessionActions.getEvents()) {
			ds.addEvent(new DataEvent(de));
		}

		return ds;
	}

	private void setSelectedSubsets(List<Integer> subsetIds) {
		// Replaces the selection with the ids the subset DAO can find; unknown ids are logged and
		// skipped, and an SQL error ends the loop with the ids set so far.
		Logger.debug("setSelectedSubsets: %s", subsetIds);
		selectedSubsetIds.clear();
		final DatabaseHelper helper = getDatabase();
		try {
			for (int subsetId : subsetIds) {
				if (helper.getSubsetDao().getSubset(subsetId) == null) {
					Logger.warn("invalid subsetId: %d", subsetId);
					continue;
				}

				selectedSubsetIds.set(subsetId);
			}

		} catch (SQLException e) {
			Logger.error(e, "Exception: %s", e.getMessage());
		}
	}

	public boolean isSubsetSelected(int subsetId) {
		return selectedSubsetIds.get(subsetId);
	}

	private BitSet getItemIdsForSubsetType(byte subsetType) {
		// Returns the union of item ids of every selected subset of the given type; an empty
		// result makes fillItemIdSets skip filtering for that type.
		BitSet subsetItemIds = new BitSet();

		final DatabaseHelper helper = getDatabase();
		try {
			for (int subsetId = selectedSubsetIds.nextSetBit(0); subsetId > 0; subsetId = selectedSubsetIds
					.nextSetBit(subsetId + 1)) {
				if (helper.getSubsetDao().getSubset(subsetId).getSubsetType() == subsetType) {
					List<Integer> itemIds = helper.getSubsetItemDao().getItemIds(subsetId);
					for (Integer id : itemIds) {
						subsetItemIds.set(id);
					}
				}
			}

		} catch (SQLException e) {
			Logger.error(e, "Exception: %s", e.getMessage());
		}
		return subsetItemIds;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// feature and state selection processing

	private void applyEntityMatch(int featureId, int stateId, int entityId, byte scoreValue) {
		// Shared by the state and numeric forward-match paths to record a match in the entity
		// maps.
		updateEntityMatch(featureId, stateId, entityId, scoreValue);
	}

	private void applyStateForwardMatch(int featureId, int stateId) {
		// Normalizes each stored score of the state under the current settings and records a match
		// only for COMMON or RARE; for example an UNCERTAIN score matches only when retainUncerts
		// turns it into COMMON.
		AppLog.debug(LOG_TAG, "calculateStateForwardMatch(): stateId: " + stateId);

		final DatabaseHelper helper = getDatabase();
		try {
			List<NormalScore> items = helper.getNormalScoreDao().getByStateId(stateId);

			for (NormalScore score : items) {
				byte scoreValue = normalizeScoreValue(score);

				if (scoreValue == ScoreValue.COMMON || scoreValue == ScoreValue.RARE) {
					int entityId = score.getEntityId();
					Logger.verbose("entityId: %d, scoreValue: %d", entityId, scoreValue);
					applyEntityMatch(featureId, stateId, entityId, scoreValue);
				}
			}

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception during selectState: " + e.getMessage(), e);
		}
	}

	private boolean applyStateDependencies(int stateId) {
		// Runs negative dependents first, then positive, each only when the DAO reports rows of
		// that kind; returns true when either pass discarded or restored a feature.
		boolean result = false;

		final DatabaseHelper helper = getDatabase();
		try {
			long count = helper.getDependencyScoreDao().countByStateId(stateId, DependencyScoreValue.NEGATIVE);
			if (count > 0) {
				result |= selectNegativeDependents(stateId);
			}

			count = helper.getDependencyScoreDao().countByStateId(stateId, DependencyScoreValue.POSITIVE);
			if (count > 0) {
				result |= selectPositiveDependents(stateId);
			}

		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return false;
		}

		return result;
	}

	private boolean unselectStateDependents(int stateId) {
		// Mirror of applyStateDependencies for unselection, undoing the counts that selection
		// added.
		boolean result = false;

		final DatabaseHelper helper = getDatabase();
		try {
			long count = helper.getDependencyScoreDao().countByStateId(stateId, DependencyScoreValue.NEGATIVE);
			if (count > 0) {
				result |= unselectNegativeDependents(stateId);
			}

			count = helper.getDependencyScoreDao().countByStateId(stateId, DependencyScoreValue.POSITIVE);
			if (count > 0) {
				result |= unselectPositiveDependents(stateId);
			}

		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return false;
		}

		return result;
	}

	private boolean selectPositiveDependents(int stateId) {
		// For each dependent feature in the key, counts the selected state in column 2,
		// re-evaluates the dependency rule and then restores or discards the feature; returns true
		// if any feature changed.
		AppLog.debug(LOG_TAG, "selectPosDependentState, stateId: " + stateId);
		int discardCount = 0;
		int restoreCount = 0;

		List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, DependencyScoreValue.POSITIVE);
		for (Integer dependentFeatureId : dependentFeatureIds) {
			// Features filtered out by subsets are skipped and get no counts.
			if (!featureIds.get(dependentFeatureId)) {
				continue;
			}

			dependencyCounts.increment(dependentFeatureId, 2);

			boolean stateDependencyMatch = isDependencySatisfied(dependentFeatureId);
			if (stateDependencyMatch) {
				if (discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.debug(LOG_TAG, "restored: " + dependentFeatureId);

					discardedFeatureIds.clear(dependentFeatureId);

					// Restoring only reactivates the chain when the feature is not active already.
					if (!activeFeatureIds.get(dependentFeatureId)) {
						markAncestorsActive(dependentFeatureId);
					}

					restoreCount++;
				}

			} else {
				if (!discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.debug(LOG_TAG, "discarded: " + dependentFeatureId);

					discardedFeatureIds.set(dependentFeatureId);
					// Only an active feature needs unmarking; unmarkFeatureActive may also clear
					// parent groups.
					if (activeFeatureIds.get(dependentFeatureId)) {
						unmarkFeatureActive(dependentFeatureId);
					}

					discardCount++;
				}
			}
		}

		return discardCount > 0 || restoreCount > 0;
	}

	private boolean selectNegativeDependents(int stateId) {
		// Counts the selected state in column 1; because any nonzero column 1 fails
		// isDependencySatisfied, each dependent feature in the key ends up discarded after this
		// call.
		AppLog.debug(LOG_TAG, "selectNegDependentState, stateId: " + stateId);
		int discardCount = 0;
		int restoreCount = 0;

		List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, DependencyScoreValue.NEGATIVE);
		for (Integer dependentFeatureId : dependentFeatureIds) {
			if (!featureIds.get(dependentFeatureId)) {
				continue;
			}

			dependencyCounts.increment(dependentFeatureId, 1);

			boolean stateDependencyMatch = isDependencySatisfied(dependentFeatureId);
			if (stateDependencyMatch) {
				if (discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.debug(LOG_TAG, "restored: " + dependentFeatureId);

					discardedFeatureIds.clear(dependentFeatureId);

					if (!activeFeatureIds.get(dependentFeatureId)) {
						markAncestorsActive(dependentFeatureId);
					}

					restoreCount++;
				}

			} else {
				if (!discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.debug(LOG_TAG, "discarded: " + dependentFeatureId);

					discardedFeatureIds.set(dependentFeatureId);
					if (activeFeatureIds.get(dependentFeatureId)) {
						unmarkFeatureActive(dependentFeatureId);
					}

					discardCount++;
				}
			}
		}

		return discardCount > 0 || restoreCount > 0;
	}

	private boolean unselectNegativeDependents(int stateId) {
		// Lowers column 1 for each dependent feature; once no negative state remains the feature
		// can be restored if its positive rule also holds.
		AppLog.debug(LOG_TAG, "unselectPositiveDependentState, stateId: " + stateId);
		int discardCount = 0;
		int restoreCount = 0;

		List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, DependencyScoreValue.NEGATIVE);
		for (Integer dependentFeatureId : dependentFeatureIds) {
			if (!featureIds.get(dependentFeatureId)) {
				continue;
			}

			// The guard keeps the count from going below zero when unselecting a state that was
			// never counted.
			if (dependencyCounts.count(dependentFeatureId, 1) > 0) {
				dependencyCounts.decrement(dependentFeatureId, 1);
			}

			boolean stateDependencyMatch = isDependencySatisfied(dependentFeatureId);
			if (stateDependencyMatch) {
				if (discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.verbose(LOG_TAG, "restored: " + dependentFeatureId);

					discardedFeatureIds.clear(dependentFeatureId);

					if (!activeFeatureIds.get(dependentFeatureId)) {
						markAncestorsActive(dependentFeatureId);
					}

					restoreCount++;
				}

			} else {
				if (!discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.verbose(LOG_TAG, "discarded: " + dependentFeatureId);

					discardedFeatureIds.set(dependentFeatureId);
					if (activeFeatureIds.get(dependentFeatureId)) {
						unmarkFeatureActive(dependentFeatureId);
					}

					discardCount++;
				}
			}
		}

		return discardCount > 0 || restoreCount > 0;
	}

	private boolean unselectPositiveDependents(int stateId) {
		// Lowers column 2; a feature with positive dependency rows is discarded again when its
		// last positive state is unselected and column 3 is nonzero.
		AppLog.debug(LOG_TAG, "unselectPosDependentState, stateId: " + stateId);
		int discardCount = 0;
		int restoreCount = 0;

		List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, DependencyScoreValue.POSITIVE);
		for (Integer dependentFeatureId : dependentFeatureIds) {
			if (!featureIds.get(dependentFeatureId)) {
				continue;
			}

			if (dependencyCounts.count(dependentFeatureId, 2) > 0) {
				dependencyCounts.decrement(dependentFeatureId, 2);
			}

			boolean stateDependencyMatch = isDependencySatisfied(dependentFeatureId);
			if (!stateDependencyMatch) {
				if (!discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.verbose(LOG_TAG, "discarding: " + dependentFeatureId);

					discardedFeatureIds.set(dependentFeatureId);
					if (activeFeatureIds.get(dependentFeatureId)) {
						unmarkFeatureActive(dependentFeatureId);
					}

					discardCount++;
				}

			} else {
				if (discardedFeatureIds.get(dependentFeatureId)) {
					AppLog.verbose(LOG_TAG, "restoring: " + dependentFeatureId);

					discardedFeatureIds.clear(dependentFeatureId);

					if (!activeFeatureIds.get(dependentFeatureId)) {
						markAncestorsActive(dependentFeatureId);
					}

					restoreCount++;
				}
			}
		}

		return discardCount > 0 || restoreCount > 0;
	}

	private boolean isDependencySatisfied(int featureId) {
		// Satisfied only with no negative count and either no positive dependency rows or at least
		// one selected positive state; for example counts 1:0, 2:0, 3:2 give false, selecting one
		// positive state (2:1) gives true, and any column 1 count gives false.
		int negativeCount = dependencyCounts.count(featureId, 1);
		if (negativeCount == 0) {
			int positiveCount = dependencyCounts.count(featureId, 2);

			int missingCount = dependencyCounts.count(featureId, 3);
			boolean hasNoDependents = (missingCount == 0);
			boolean hasPositiveMatches = (positiveCount > 0);
			if (hasNoDependents || hasPositiveMatches) {
				return true;
			}
		}

		return false;
	}

	private void applyForwardMatch(int featureId) {
		// Does nothing without a non-empty stored input; otherwise scores every numeric row of the
		// feature and records a match with state -1 for each entity scoring COMMON or RARE.
		Logger.debug("calculateForwardMatch, featureId: %d", featureId);

		NumericInputHolder input = featureInputs.get(featureId);
		if (input != null && !input.isEmpty()) {
			try {
				SparseArray<Byte> returnScores = scoreFeatureEntities(featureId, input);

				int numMatches = returnScores.size();
				for (int i = 0; i < numMatches; i++) {
					int entityId = returnScores.keyAt(i);
					byte scoreValue = returnScores.get(entityId);
					if (scoreValue == ScoreValue.COMMON || scoreValue == ScoreValue.RARE) {
						Logger.verbose("entityId: %d, scoreValue: %d", entityId, scoreValue);
						applyEntityMatch(featureId, -1, entityId, scoreValue);
					}
				}

			} catch (Exception e) {
				Logger.error(e, "Exception: %s", e.getMessage());
			}
		}
	}

	private void applyBackwardMatch(int featureId) {
		// Rescores with the stored input so it removes the entries the forward match added; that
		// holds only while the misint and uncertain settings are unchanged since then.
		AppLog.debug(LOG_TAG, "calculateBackwardMatch, featureId: " + featureId);

		NumericInputHolder input = featureInputs.get(featureId);
		if (input != null && !input.isEmpty()) {
			try {
				SparseArray<Byte> returnScores = scoreFeatureEntities(featureId, input);

				int numMatches = returnScores.size();
				for (int i = 0; i < numMatches; i++) {
					int entityId = returnScores.keyAt(i);
					byte scoreValue = returnScores.get(entityId);
					if (scoreValue == ScoreValue.COMMON || scoreValue == ScoreValue.RARE) {
						Logger.verbose("entityId: %d, scoreValue: %d", entityId, scoreValue);
						unmatchEntity(featureId, -1, entityId, scoreValue);
					}
				}

			} catch (Exception e) {
				AppLog.error(LOG_TAG, "exception during unselectFeature: " + e.getMessage(), e);
			}
		}
	}

	private SparseArray<Byte> scoreFeatureEntities(int featureId, NumericInputHolder input) {
		// Returns, per entity, the numerically smallest non-zero score among its numeric rows for
		// the feature; once an entity holds COMMON its later rows are skipped.
		SparseArray<Byte> returnScores = new SparseArray<Byte>();

		final DatabaseHelper helper = getDatabase();
		try {
			QueryBuilder<NumericScore, Integer> builder = helper.getNumericScoreDao()
					.queryBuilder();
			builder.where().eq("feature_id", featureId);

			for (NumericScore score : builder.query()) {
				// A default of 0 means no score has been stored yet for this entity.
				byte storedScoreValue = returnScores.get(score.getEntityId(), (byte) 0);
				if (ScoreValue.COMMON == storedScoreValue) {
					continue;
				}

				// 0 means the score is ignored
				byte scoreValue = scoreNumeric(score, input);
				if (scoreValue == 0) {
					continue;
				}

				// A new score replaces the stored one only if none is stored or it is numerically
				// smaller.
				if ((storedScoreValue == 0) || (scoreValue < storedScoreValue)) {
					returnScores.put(score.getEntityId(), scoreValue);
				}
			}

		} catch (SQLException e) {
			Logger.error(e, "Exception: %s", e.getMessage());
		}
		return returnScores;
	}

	private void updateEntityMatch(int featureId, int stateId, int entityId, byte scoreValue) {
		// A state match is stored under the entity and feature and the feature is then added to
		// the entity; a numeric match adds the feature directly and stores -1 as its state.
		if (stateId > 0) {
			entityStateMap.put(entityId, featureId, stateId);

			if (entityStateMap.size(entityId, featureId) > 0) {
				entityFeatureMap.put(entityId, featureId);
			}

		} else {
			entityFeatureMap.put(entityId, featureId);
			entityStateMap.put(entityId, featureId, -1);
		}
	}

	private void updateUnmatchEntity(int featureId, int stateId, int entityId, byte scoreValue) {
		// With states, the feature is dropped from the entity only when its last matched state
		// goes; for example an entity matching states 3 and 4 of feature 7 still matches 7 after
		// state 3 is unselected.
		if (stateId > 0) {
			entityStateMap.remove(entityId, featureId, stateId);

			if (entityStateMap.size(entityId, featureId) == 0) {
				entityFeatureMap.remove(entityId, featureId);
			}

		} else {
			entityFeatureMap.remove(entityId, featureId);
			entityStateMap.remove(entityId, featureId, -1);
		}
	}

	private void unmatchEntity(int featureId, int stateId, int entityId, byte scoreValue) {
		// Shared by both backward-match paths to remove an entity match.
		updateUnmatchEntity(featureId, stateId, entityId, scoreValue);
	}

	private void applyStateBackwardMatch(int featureId, int stateId) {
		// Applies the same normalization and COMMON or RARE filter as applyStateForwardMatch, so
		// it removes exactly the entries that method added under unchanged settings.
		AppLog.debug(LOG_TAG, "calculateStateBackwardMatch, stateId: " + stateId);

		final DatabaseHelper helper = getDatabase();
		try {
			List<NormalScore> items = helper.getNormalScoreDao().getByStateId(stateId);

			for (NormalScore score : items) {
				byte scoreValue = normalizeScoreValue(score);

				if (scoreValue == ScoreValue.COMMON || scoreValue == ScoreValue.RARE) {
					int entityId = score.getEntityId();
					Logger.verbose("entityId: %d, scoreValue: %d", entityId, scoreValue);
					unmatchEntity(featureId, stateId, entityId, scoreValue);
				}
			}

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception during unselectState: " + e.getMessage(), e);
		}
	}

	private void markAncestorsActive(int featureId) {
		// Sets the feature active and climbs the group chain until the id is not positive or an
		// ancestor is already active; ids come from the cached getGroupId.
		do {
			activeFeatureIds.set(featureId);
			featureId = getGroupId(featureId);

		} while (featureId > 0 && !activeFeatureIds.get(featureId));
	}

	private void unmarkFeatureActive(int featureId) {
		// Clears the feature, then clears each parent group whose members are all inactive; for
		// example clearing 10 in group 5 stops if sibling 11 is still active, otherwise group 5 is
		// cleared and its own group checked next.
		do {
			activeFeatureIds.clear(featureId);
			featureId = getGroupId(featureId);

			// A missing or already inactive parent ends the walk.
			if (featureId > 0 && activeFeatureIds.get(featureId)) {
				boolean parentActive = false;
				List<Integer> featureIdsAtLevel = getFeatureIdsByGroup(featureId);
				for (Integer featureIdAtLevel : featureIdsAtLevel) {
					if (activeFeatureIds.get(featureIdAtLevel)) {
						parentActive = true;
						break;
					}
				}

				if (!parentActive) {
					AppLog.debug(LOG_TAG, "parent not required, removing: " + featureId);

				} else {
					return;
				}

			} else {
				return;
			}

		} while (true);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// match processing

	private int getMatchMask() {
		// bit mask of the score values taken into account
		int allowedMask = ScoreValue.COMMON | ScoreValue.RARE;

		// Only calculateNormalBestValue uses this mask, passing it to the DAO so scores whose
		// values are not in it are left out.
		if (retainUncerts) {
			allowedMask |= ScoreValue.UNCERTAIN;
		}

		if (allowMisints) {
			allowedMask |= ScoreValue.COMMONLY_MISINTERPRETED | ScoreValue.RARELY_MISINTERPRETED;
		}

		return allowedMask;
	}

	private boolean isEntityMatchValid(int entityId, int featureId) {
		// With ALL_STATES the entity must match every selected state of the feature; for example
		// selected states 3 and 4 give size 2, so an entity matching only state 3 fails, while the
		// per-feature type needs one matched state.
		int matchType = getMatchType(featureId);
		if (MatchType.ALL_STATES == matchType) {
			return entityStateMap.size(entityId, featureId) == selectedEntityMap.size(featureId);
		}

		return entityStateMap.size(entityId, featureId) > 0;
	}

	private boolean isEntityFullyMatched(int entityId) {
		// An entity must match exactly selectedCount features, and each of them must pass
		// isEntityMatchValid.
		if (entityFeatureMap.size(entityId) == selectedCount) {
			List<Integer> matchedFeatureIds = entityFeatureMap.get(entityId);
			for (Integer featureId : matchedFeatureIds) {
				if (!isEntityMatchValid(entityId, featureId)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	private void reportMatches(boolean select) {
		Logger.debug("reportMatches, select: %b", select);
		try {
			// With no selections at all every entity is kept, so a full unselect brings every
			// entity back.
			boolean selectionsMade = (selectedCount > 0 || selectionCount > 0);

			Logger.verbose("selectionsMade: %b", selectionsMade);

			int entityId = entityIds.nextSetBit(0);
			int discardCount = 0;
			int restoreCount = 0;
			for (; entityId >= 0; entityId = entityIds.nextSetBit(entityId + 1)) {
				boolean entitySelection = true;

				boolean fullyMatched = isEntityFullyMatched(entityId);
				if (selectionsMade && (!fullyMatched)) {
					entitySelection = false;
				}

				if (entitySelection) {
					reportedEntityIds.set(entityId);

					if (!matchedEntityIds.get(entityId)) {
						AppLog.verbose(LOG_TAG, "reportMatches(): restoring: " + entityId);
						matchedEntityIds.set(entityId);
						discardedEntityIds.clear(entityId);

						++restoreCount;
					}

				} else {
					reportedEntityIds.clear(entityId);

					if (matchedEntityIds.get(entityId)) {
						AppLog.verbose(LOG_TAG, "reportMatches(): discarding: " + entityId);
						matchedEntityIds.clear(entityId);
						discardedEntityIds.set(entityId);

						++discardCount;
					}
				}
			}

			AppEvent event = null;

			// The event reflects the larger change for the direction of the call; for example a
			// select with 2 restored and 5 discarded publishes entities_discarded with 5, and a
			// tie publishes entities_discarded on select and entities_restored on unselect.
			if (select) {
				if (restoreCount > discardCount) {
					event = new AppEvent("entities_restored", restoreCount);
				} else {
					event = new AppEvent("entities_discarded", discardCount);
				}

			} else {
				if (discardCount > restoreCount) {
					event = new AppEvent("entities_discarded", discardCount);
				} else {
					event = new AppEvent("entities_restored", restoreCount);
				}
			}

			publishEvent(event);

		} finally {
			// Logged in finally so the totals appear even if the loop throws.
			AppLog.verbose(
					LOG_TAG,
					"matches, t/r/d: " + BitSets.cardinality(entityIds) + "/"
							+ BitSets.cardinality(matchedEntityIds) + "/"
							+ BitSets.cardinality(discardedEntityIds));
		}
	}

	private void logSettings() {
		Logger.debug("allowMisints: %b", allowMisints);
		Logger.debug("retainUncerts: %b", retainUncerts);
		Logger.debug("matchingType: %s", (matchingType == MatchType.ALL_STATES ? "all" : "any"));
	}

	private byte normalizeMisintValue(byte value) {
		// Only COMMONLY_MISINTERPRETED is mapped to COMMON; RARELY_MISINTERPRETED and other values
		// are returned unchanged.
		if (allowMisints) {
			if (value == ScoreValue.COMMONLY_MISINTERPRETED) {
				value = ScoreValue.COMMON;
			}
		}

		return value;
	}

	private byte normalizeScoreValue(NormalScore score) {
		// UNCERTAIN is checked first, so with retainUncerts it becomes COMMON; with allowMisints
		// the two misinterpreted values map to COMMON and RARE, and any other value is returned as
		// stored.
		byte result = score.getValue();
		if (retainUncerts && (result == ScoreValue.UNCERTAIN)) {
			result = ScoreValue.COMMON;

		} else if (allowMisints && (result == ScoreValue.COMMONLY_MISINTERPRETED)) {
			result = ScoreValue.COMMON;

		} else if (allowMisints && (result == ScoreValue.RARELY_MISINTERPRETED)) {
			result = ScoreValue.RARE;
		}

		return result;
	}

	private boolean isNormalScore(byte value) {
		// True for COMMON, or for COMMONLY_MISINTERPRETED when allowMisints is on.
		return normalizeMisintValue(value) == ScoreValue.COMMON;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// scoring methods

	private byte scoreNumeric(NumericScore score, NumericInputHolder input) {
		// Input inside the normal range gives COMMON and inside the outside range gives RARE;
		// UNCERTAIN gives COMMON whatever the input when retainUncerts is on; every other case
		// gives 0.
		if (score.getValue() == ScoreValue.COMMON) {
			if (NumericInputMatcher.matches(score.getNormalMin(), score.getNormalMax(), input)) {
				return ScoreValue.COMMON;
			} else if (NumericInputMatcher.matches(score.getOutsideMin(), score.getOutsideMax(),
					input)) {
				return ScoreValue.RARE;
			}

		} else if (allowMisints && (score.getValue() == ScoreValue.COMMONLY_MISINTERPRETED)) {
			if (NumericInputMatcher.matches(score.getNormalMin(), score.getNormalMax(), input)) {
				return ScoreValue.COMMON;
			} else if (NumericInputMatcher.matches(score.getOutsideMin(), score.getOutsideMax(),
					input)) {
				return ScoreValue.RARE;
			}

		} else if (retainUncerts && (score.getValue() == ScoreValue.UNCERTAIN)) {
			return ScoreValue.COMMON;
		}

		return 0;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// difference processing

	private int calculateNormalDifference(int featureId, Set<Integer> entityIds) {
		// Returns 2 when some state of the feature scores only part of the entities or scores them
		// with different normalized values, 1 when every state agrees for all of them, and 0 after
		// an exception.
		AppLog.debug(LOG_TAG, "calculateNormalDifference, featureId: " + featureId);

		final DatabaseHelper helper = getDatabase();
		try {
			List<Integer> stateIds = helper.getStateDao().getStateIdsForFeature(featureId);
			for (Integer stateId : stateIds) {
				List<NormalScore> scoreList = helper.getNormalScoreDao().getByStateId(stateId,
						entityIds);

				// A state with no scores for these entities cannot tell them apart.
				if (scoreList.size() == 0) {
					continue;
				}

				// For example 3 entities with only 2 scores on a state count as a difference.
				if (scoreList.size() != entityIds.size()) {
					return 2;
				}

				byte currValue = normalizeScoreValue(scoreList.get(0));
				for (int j = 1; j < scoreList.size(); j++) {
					byte newValue = normalizeScoreValue(scoreList.get(j));
					if (currValue != newValue) {
						return 2;
					}
					currValue = newValue;
				}
			}

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return 0;
		}

		return 1;
	}

	private int calculateNumericDifference(int featureId, Set<Integer> entityIds) {
		// Same codes as calculateNormalDifference, compared on the feature's numeric scores after
		// misinterpretation normalization only; no scores at all yields 1.
		AppLog.debug(LOG_TAG, "calculateNumericDifference, featureId: " + featureId);

		final DatabaseHelper helper = getDatabase();
		try {
			List<NumericScore> scoreList = helper.getNumericScoreDao().getScores(featureId,
					entityIds);

			if (scoreList.size() == 0) {
				return 1;
			}

			if (scoreList.size() != entityIds.size()) {
				return 2;
			}

			byte currValue = normalizeMisintValue(scoreList.get(0).getValue());
			for (int j = 1; j < scoreList.size(); j++) {
				byte newValue = normalizeMisintValue(scoreList.get(j).getValue());
				if (currValue != newValue) {
					return 2;
				}
				currValue = newValue;
			}

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return 0;
		}

		return 1;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// best features processing

	private double calculateNormalBestValue(int featureId, Set<Integer> entityIds) {
		// Scores how evenly the feature's states split the entities as sum of squared counts
		// divided by total count, so lower means a more even split; NaN when no allowed score
		// matches any of the entities.
		Logger.verbose("calculateNormalBestValueNew, featureId: %d", featureId);

		final DatabaseHelper helper = getDatabase();
		try {
			int allowedMask = getMatchMask();
			ListMultimap<Integer, Integer> multimap = helper.getNormalScoreDao()
					.getByFeatureIdWithMask(featureId, allowedMask, entityIds);

			if (multimap.size() == 0) {
				return Double.NaN;
			}

			List<Integer> stateIds = helper.getStateDao().getStateIdsForFeature(featureId);

			int[] counts = new int[stateIds.size()];
			Set<Integer> matchedEntities = CollectionUtils.newSet();
			for (int i = 0; i < stateIds.size(); i++) {
				List<Integer> stateEntities = multimap.get(stateIds.get(i));
				counts[i] = stateEntities.size();
				matchedEntities.addAll(stateEntities);
			}

			// Entities with no allowed score on any state are treated as possible in every state.
			int unmatchedCount = entityIds.size() - matchedEntities.size();

			if (unmatchedCount == entityIds.size()) {
				return Double.NaN;
			}

			// distribute values for missing states
			double sum = 0D;
			double result = 0D;
			for (int j = 0; j < stateIds.size(); j++) {
				// For example counts 2, 1, 0 with 4 entities and 3 matched give unmatched 1, so
				// counts 3, 2, 1, sum 6, squares 14 and a value of about 2.33.
				counts[j] += unmatchedCount;
				sum += counts[j];
				result += Math.pow(counts[j], 2D);
			}

			return result / sum;

		} catch (Exception e) {
			Logger.error(e, "Exception: %s", e.getMessage());
			return Double.NaN;
		}
	}

	private double calculateNumericBestValue(int featureId, Set<Integer> entityIds) {
		// Splits the numeric axis at every outside range bound of the normal scores and counts,
		// per interval, the entities whose outside range covers it; the value is then computed as
		// for state features.
		AppLog.verbose(LOG_TAG, "calculateNumericBestValue, featureId: " + featureId);

		final DatabaseHelper helper = getDatabase();
		try {
			double maxValue = -1D;
			Set<Double> valueSet = new HashSet<Double>();

			List<NumericScore> scores = helper.getNumericScoreDao().getScores(featureId, entityIds);
			if (CollectionUtils.isEmpty(scores)) {
				return Double.NaN;
			}

			for (NumericScore score : scores) {
				// Only COMMON scores, or COMMONLY_MISINTERPRETED with allowMisints, count towards
				// intervals.
				if (!isNormalScore(score.getValue())) {
					continue;
				}

				double outsideMin = score.getOutsideMin();
				double outsideMax = score.getOutsideMax();

				valueSet.add(outsideMin);
				valueSet.add(outsideMax);

				if (outsideMax > maxValue) {
					maxValue = outsideMax;
				}
			}

			if (valueSet.size() > 0) {
				// The extra bound above the largest maximum stops the inner loop below before it
				// reaches the last index, which counts could not hold.
				valueSet.add(maxValue + 1);
			}

			List<Double> intervalValues = new ArrayList<Double>(valueSet);
			Collections.sort(intervalValues);
			AppLog.verbose(LOG_TAG, "intervals: " + intervalValues);

			int valueCount = intervalValues.size();
			int[] counts = new int[(valueCount > 0 ? valueCount - 1 : 0)];

			Set<Integer> refIds = CollectionUtils.newSet();
			for (NumericScore ns : scores) {
				if (!isNormalScore(ns.getValue())) {
					continue;
				}

				double outsideMin = ns.getOutsideMin();
				double outsideMax = ns.getOutsideMax();
				// Finds the interval starting at this score's minimum; every minimum is among the
				// bounds, so one always matches.
				for (int i = 0; i + 1 < valueCount; i++) {
					if (outsideMin != intervalValues.get(i)) {
						continue;
					}

					counts[i]++;

					// count every following interval up to the range maximum
					for (int j = i + 1; j < valueCount && !(intervalValues.get(j) > outsideMax); j++) {
						counts[j]++;
					}
					break;
				}

				// Only entities with a counted score reach here, so others count as unmatched.
				refIds.add(ns.getEntityId());
			}

			for (int j = 0; j < counts.length; j++) {
				Log.v(LOG_TAG, "counts[" + j + "]: " + counts[j]);
			}

			int unmatchedCount = entityIds.size() - refIds.size();

			if (unmatchedCount == entityIds.size()) {
				return Double.NaN;
			}

			// distribute values for missing states
			double sum = 0D;
			double result = 0D;
			for (int k = 0; k < counts.length; k++) {
				counts[k] += unmatchedCount;
				sum += counts[k];
				result += Math.pow(counts[k], 2D);
			}

			return result / sum;

		} catch (SQLException e) {
			Logger.error(e, "Exception: %s", e.getMessage());
			return Double.NaN;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// methods for initializing and reseting state

	private void resetState() {
		// Rebuilds the selection state from the id sets: every feature active and every entity
		// matched and reported; the id sets, subsets, scope rows and caches are kept.
		AppLog.debug(LOG_TAG, "restart, entered");
		activeFeatureIds.clear();
		activeFeatureIds.or(featureIds);
		discardedFeatureIds.clear();
		removedScopeIds.clear();

		reportedEntityIds.clear();
		reportedEntityIds.or(entityIds);
		matchedEntityIds.clear();
		matchedEntityIds.or(entityIds);

		discardedEntityIds.clear();

		featureWeights.clear();
		stateWeights.clear();
		entityFeatureMap.clear();
		entityStateMap.clear();
		selectedEntityMap.clear();
		dependencyCounts.clear();
		selectedFeatureIds.clear();
		selectedStateIds.clear();

		featureInputs.clear();

		selectedCount = 0;
		selectionCount = 0;

		touchedFeatureIds.clear();
		touchedStateIds.clear();

		// A new DataSet replaces the old one rather than clearing it.
		if (sessionActions != null) {
			sessionActions = new DataSet();
		}
	}

	private void fillItemIdSets() {
		// Adds all ids from the database to the existing sets, then intersects features and
		// entities with the selected subset items of their type; a type with no items stays
		// unfiltered.
		AppLog.debug(LOG_TAG, "fillItemIdSets, entered");

		final DatabaseHelper helper = getDatabase();
		try {
			List<Integer> ids = helper.getFeatureDao().getFeatureIds();
			for (Integer id : ids) {
				featureIds.set(id);
			}

			ids = helper.getStateDao().getStateIds();
			for (Integer id : ids) {
				stateIds.set(id);
			}

			ids = helper.getEntityDao().getEntityIds();
			for (Integer id : ids) {
				entityIds.set(id);
			}

			if (hasSelectedSubsets()) {
				// filter by subsets
				BitSet filterIds = getItemIdsForSubsetType(SubsetType.FEATURE);
				if (BitSets.cardinality(filterIds) > 0) {
					featureIds.and(filterIds);
				}

				filterIds = getItemIdsForSubsetType(SubsetType.ENTITY);
				if (BitSets.cardinality(filterIds) > 0) {
					entityIds.and(filterIds);
				}
			}

			// Grouping and scoped ids are taken only from features and entities that survived the
			// filter.
			ids = helper.getFeatureDao().getFeatureIdsByType(FeatureType.GROUPING);
			for (Integer id : ids) {
				if (!featureIds.get(id)) {
					continue;
				}
				groupingFeatureIds.set(id);
			}

			ids = helper.getEntityDao().getEntityIdsByType(EntityType.GROUPING);
			for (Integer id : ids) {
				if (!entityIds.get(id)) {
					continue;
				}
				groupingEntityIds.set(id);
			}

			ids = helper.getScopingScoreDao().getScopedFeatureIds();
			for (Integer id : ids) {
				if (!featureIds.get(id)) {
					continue;
				}
				scopedFeatureIds.set(id);
			}

			AppLog.verbose(LOG_TAG, "scopedFeaturesIdSet: " + scopedFeatureIds);

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "error during initKey: " + e.getMessage(), e);
		}
	}

	private void initDependencies() {
		// Each positive dependency row for a state of the key counts in column 3 of its feature,
		// and that feature starts discarded until a positive state of it is selected.
		AppLog.debug(LOG_TAG, "initDependencies, entered");

		final DatabaseHelper helper = getDatabase();
		try {
			List<DependencyScore> list = helper.getDependencyScoreDao().getByStateIds(
					BitSets.toSet(stateIds), DependencyScoreValue.POSITIVE);
			for (DependencyScore score : list) {
				int featureId = score.getFeatureId();
				if (!featureIds.get(featureId)) {
					continue;
				}

				dependencyCounts.increment(featureId, 3);

				if (!discardedFeatureIds.get(featureId)) {
					AppLog.verbose(LOG_TAG, "discarding: " + featureId);

					discardedFeatureIds.set(featureId);

					if (activeFeatureIds.get(featureId)) {
						unmarkFeatureActive(featureId);
					}
				}
			}

		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "error during initDependencies: " + e.getMessage(), e);
		}
	}

	private void initSubsets(List<String> subsetIds) {
		// Parses the configured names into ids, where -1 from parseId marks an invalid entry.
		Logger.debug("initSubsets: %s", subsetIds);

		List<Integer> ids = new ArrayList<Integer>();
		for (String subsetId : subsetIds) {
			int parsedId = StringUtils.parseId(subsetId);
			if (parsedId == -1) {
				Logger.warn("invalid subset: %s", subsetId);
				continue;
			}

			ids.add(parsedId);
		}

		// If no entry parses, the current subset selection is left unchanged.
		if (CollectionUtils.isNotEmpty(ids)) {
			setSelectedSubsets(ids);
		}
	}

	private void initScopes() {
		// Takes out every scoped feature not already discarded or removed, so each starts hidden
		// until checkScopes restores it.
		AppLog.debug(LOG_TAG, "initScopes, entered");

		int featureId = scopedFeatureIds.nextSetBit(0);
		for (; featureId >= 0; featureId = scopedFeatureIds.nextSetBit(featureId + 1)) {
			AppLog.verbose(LOG_TAG, "checking: " + featureId);
			if ((!discardedFeatureIds.get(featureId)) && (!removedScopeIds.get(featureId))) {
				// feature is not in discarded feature ids set and not in
				// removedScopedIds set
				removedScopeIds.set(featureId);

				if (activeFeatureIds.get(featureId)) {
					// currently active, deactivate
					AppLog.verbose(LOG_TAG, "removing: " + featureId);
					unmarkFeatureActive(featureId);
				}
			}
		}
	}

	public void initKey() {
		// Order matters: subsets before fillItemIdSets so filtering can apply, ids before
		// resetState which copies them, and dependencies before scopes so discarded features are
		// skipped by initScopes.
		AppLog.info(LOG_TAG, "initKey, entered.");
		try {
			AppLog.debug(LOG_TAG, "allowMisints: " + allowMisints);
			AppLog.debug(LOG_TAG, "retainUncerts: " + retainUncerts);
			AppLog.debug(LOG_TAG, "matchingType: " + matchingType);

			// subset filter ids from the app config
			String subsetIds = AppConfig.getSubsetNames();
			if (StringUtils.isValid(subsetIds)) {
				initSubsets(StringUtils.split(subsetIds));
			}

			fillItemIdSets();

			resetState();

			initDependencies();

			if (!scopedFeatureIds.isEmpty()) {
				initScopes();
			}

			Runtime rt = Runtime.getRuntime();
			AppLog.debug(LOG_TAG, "initKey, memory: " + rt.freeMemory() + "/" + rt.totalMemory());

			publishEvent(new AppEvent("init_key"));

		} finally {
			initialized = true;
		}
	}

	public void reset() {
		// Clears the id sets, subsets, scope rows and caches as well as the session state; initKey
		// must run again before matching.
		try {
			featureIds.clear();
			stateIds.clear();
			entityIds.clear();

			groupingFeatureIds.clear();
			groupingEntityIds.clear();

			selectedSubsetIds.clear();
			scopedFeatureIds.clear();

			scopeCounts.clear();
			parentIdCache.clear();
			groupIdCache.clear();
			matchTypeCache.clear();

			resetState();

		} finally {
			initialized = false;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// feature select/unselect methods

	public void unselectFeature(int featureId) {
		// Unselecting a feature that is not selected logs and returns, and the finally still
		// publishes feature_selected with false.
		AppLog.debug(LOG_TAG, "unselectFeature, featureId: " + featureId);
		try {
			if (!selectedFeatureIds.get(featureId)) {
				Logger.warn("feature not in selected features set: %d", featureId);
				return;
			}

			selectedFeatureIds.clear(featureId);
			--selectedCount;
			--selectionCount;

			// Only the numeric -1 marker is removed; selected states of the feature stay in
			// selectedEntityMap.
			selectedEntityMap.remove(featureId, -1);

			// The backward match reads the stored input, so it must run before the input is
			// removed.
			applyBackwardMatch(featureId);
			featureInputs.remove(featureId);

			reportMatches(false);

			if (!scopedFeatureIds.isEmpty()) {
				checkScopes();
			}

			if (AppConfig.isRecordingEnabled()) {
				recordAction((byte) 4, featureId);
			}

		} finally {
			publishEvent(new AppEvent("feature_selected", IntBoolPair.of(featureId,
					false)));
		}
	}

	public void selectFeature(int featureId, NumericInputHolder nih) {
		// Reselecting a feature first removes the matches of its previous input; counters grow
		// only on the first selection.
		Logger.debug("selectFeature, featureId: %d, input: %s", featureId, nih);
		try {
			if (selectedFeatureIds.get(featureId)) {
				applyBackwardMatch(featureId);

			} else {
				selectedFeatureIds.set(featureId);
				++selectedCount;
				++selectionCount;
			}

			selectedEntityMap.put(featureId, -1);

			touchedFeatureIds.set(featureId);
			featureInputs.put(featureId, nih);
			applyForwardMatch(featureId);

			reportMatches(true);
			// key_complete is published whenever one or no entity remains reported.
			if (BitSets.cardinality(reportedEntityIds) <= 1) {
				publishEvent(new AppEvent("key_complete"));
			}

			if (!scopedFeatureIds.isEmpty()) {
				checkScopes();
			}

			if (AppConfig.isRecordingEnabled()) {
				// nih must not be null when recording is enabled, since its text is what replay
				// parses.
				recordActionWithText((byte) 3, featureId, nih.toString());
			}

		} finally {
			publishEvent(new AppEvent("feature_selected", IntBoolPair.of(featureId,
					true)));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// state select/unselect methods

	public void unselectState(int stateId) {
		// Unselecting an unselected state logs and returns; the feature stays selected while any
		// other of its states is selected.
		AppLog.debug(LOG_TAG, "unselectState, stateId: " + stateId);
		try {
			if (!selectedStateIds.get(stateId)) {
				Logger.warn("state not in selected states set: %d", stateId);
				return;
			}

			selectedStateIds.clear(stateId);
			--selectionCount;

			// -1 is returned when the lookup fails.
			int featureId = getFeatureIdForState(stateId);

			if (selectedFeatureIds.get(featureId)) {
				List<Integer> stateIds = getStateIdsForFeature(featureId);
				int numRefCount = 0;
				for (Integer id : stateIds) {
					if (selectedStateIds.get(id)) {
						++numRefCount;
					}
				}

				if (numRefCount == 0) {
					selectedFeatureIds.clear(featureId);
					--selectedCount;
				}
			}

			selectedEntityMap.remove(featureId, stateId);

			applyStateBackwardMatch(featureId, stateId);

			// Matches are recomputed before dependencies and scopes because checkScopes reads
			// matchedEntityIds.
			reportMatches(false);

			boolean stateDependencyChanges = unselectStateDependents(stateId);

			boolean scopeChanges = false;
			if (!scopedFeatureIds.isEmpty()) {
				scopeChanges = checkScopes();
			}

			if (stateDependencyChanges || scopeChanges) {
				publishEvent(new AppEvent("features_changed"));
			}

			Logger.verbose("FA: %s", BitSets.toList(activeFeatureIds));

			if (AppConfig.isRecordingEnabled()) {
				recordAction((byte) 2, stateId);
			}

		} finally {
			publishEvent(new AppEvent("state_selected", IntBoolPair.of(stateId, false)));
		}
	}

	public void selectState(int stateId) {
		// Selecting a state twice only logs; otherwise its feature is selected too, matches are
		// applied, and features_changed is published only if dependencies or scopes changed a
		// feature.
		AppLog.debug(LOG_TAG, "selectState, stateId: " + stateId);
		try {
			if (selectedStateIds.get(stateId)) {
				Logger.warn("state already in selected states set: %d", stateId);
				return;
			}
			selectedStateIds.set(stateId);
			++selectionCount;

			int featureId = getFeatureIdForState(stateId);
			if (!selectedFeatureIds.get(featureId)) {
				selectedFeatureIds.set(featureId);
				AppLog.verbose(LOG_TAG, "count: " + BitSets.cardinality(selectedFeatureIds));

				++selectedCount;
			}

			selectedEntityMap.put(featureId, stateId);

			touchedFeatureIds.set(featureId);
			touchedStateIds.set(stateId);
			applyStateForwardMatch(featureId, stateId);

			// Must run before checkScopes for the same reason as in unselectState.
			reportMatches(true);
			if (BitSets.cardinality(reportedEntityIds) <= 1) {
				publishEvent(new AppEvent("key_complete"));
			}

			boolean result = false;

			boolean stateDependencyChanges = applyStateDependencies(stateId);
			result |= stateDependencyChanges;

			boolean scopeDependencyChanges = false;
			if (!scopedFeatureIds.isEmpty()) {
				scopeDependencyChanges = checkScopes();
				result |= scopeDependencyChanges;
			}

			if (result) {
				publishEvent(new AppEvent("features_changed"));
			}

			Logger.verbose("FA: %s", BitSets.toList(activeFeatureIds));

			if (AppConfig.isRecordingEnabled()) {
				recordAction((byte) 1, stateId);
			}

		} finally {
			publishEvent(new AppEvent("state_selected", IntBoolPair.of(stateId, true)));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// feature scoping methods

	private void initFeatureScopes(int featureId) {
		// Marks with 1 each entity that the scoping DAO lists as not scoped for the feature.
		AppLog.debug(LOG_TAG, "initScopes: " + featureId);

		final DatabaseHelper helper = getDatabase();
		try {
			List<Integer> entityIds = helper.getScopingScoreDao().getNotScopedEntityIds(featureId);
			for (Integer entityId : entityIds) {
				scopeCounts.set(featureId, entityId, 1);
			}
		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "error during initScopes: " + e.getMessage(), e);
		}
	}

	private boolean checkScopes() {
		// Reevaluates every scoped feature that is not discarded and removes or restores it;
		// returns true if any feature changed.
		AppLog.debug(LOG_TAG, "checkScopes, entered");

		int removeCount = 0;
		int restoreCount = 0;

		int featureId = scopedFeatureIds.nextSetBit(0);
		for (; featureId >= 0; featureId = scopedFeatureIds.nextSetBit(featureId + 1)) {
			// ignore discarded features
			if (discardedFeatureIds.get(featureId)) {
				continue;
			}

			if (!scopeCounts.containsRow(featureId)) {
				initFeatureScopes(featureId);
			}

			boolean notScoped;

			// A selected feature is always kept.
			if (isFeatureSelected(featureId)) {
				notScoped = false;

			} else {
				// without matched entities the current scope state is kept
				notScoped = removedScopeIds.get(featureId);
				// For example matched entities 4 and 9 where only 9 has a 1 remove the feature; if
				// neither has a 1 it is restored.
				int matchedEntityId = matchedEntityIds.nextSetBit(0);
				for (; matchedEntityId >= 0; matchedEntityId = matchedEntityIds
						.nextSetBit(matchedEntityId + 1)) {
					int scopeCount = scopeCounts.count(featureId, matchedEntityId);
					if (scopeCount == 1) {
						notScoped = true;
						break;
					}
					notScoped = false;
				}
			}

			AppLog.verbose(LOG_TAG, "checkScopes: feature: " + featureId + ", notScoped: "
					+ notScoped);

			if (notScoped) {
				if (!removedScopeIds.get(featureId)) {
					removedScopeIds.set(featureId);

					if (activeFeatureIds.get(featureId)) {
						unmarkFeatureActive(featureId);
					}

					AppLog.verbose(LOG_TAG, "checkScopes(): removed: " + featureId);

					removeCount++;
				}

			} else {
				if (removedScopeIds.get(featureId)) {
					removedScopeIds.clear(featureId);

					if (!activeFeatureIds.get(featureId)) {
						markAncestorsActive(featureId);
					}

					AppLog.verbose(LOG_TAG, "checkScopes(): restored: " + featureId);

					restoreCount++;
				}
			}
		}

		return removeCount > 0 || restoreCount > 0;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// feature/entity utility methods

	public int countAvailableFeatures() {
		// Counts active non-grouping features whose whole group chain is active.
		int result = 0;

		int featureId = -1;
		while ((featureId = activeFeatureIds.nextSetBit(featureId + 1)) > 0) {
			if (groupingFeatureIds.get(featureId)) {
				continue;
			}

			if (!isFeatureReady(featureId)) {
				continue;
			}

			result++;
		}

		return result;
	}

	public int countDiscardedEntities() {
		// Counts discarded non-grouping entities that are not reported.
		int result = 0;

		int entityId = -1;
		while ((entityId = discardedEntityIds.nextSetBit(entityId + 1)) > 0) {
			if (groupingEntityIds.get(entityId)) {
				continue;
			}

			if (reportedEntityIds.get(entityId)) {
				continue;
			}

			result++;
		}

		return result;
	}

	public int countMatchedEntities() {
		// Counts matched non-grouping entities that are also reported.
		int result = 0;

		int entityId = -1;
		while ((entityId = matchedEntityIds.nextSetBit(entityId + 1)) > 0) {
			if (groupingEntityIds.get(entityId)) {
				continue;
			}

			if (!reportedEntityIds.get(entityId)) {
				continue;
			}

			result++;
		}

		return result;
	}

	public int countSelectedFeatures() {
		return BitSets.cardinality(selectedFeatureIds);
	}

	public NumericInputHolder getFeatureInput(int featureId) {
		return featureInputs.get(featureId);
	}

	private void recordAction(byte actionType, int itemId) {
		// Action types follow the event codes that replaySession handles.
		sessionActions.addEvent(new DataEvent(actionType, itemId));
	}

	private void recordActionWithText(byte actionType, int itemId, String text) {
		sessionActions.addEvent(new DataEvent(actionType, itemId, text));
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	// helper methods

	private List<Integer> getDependentFeatureIds(int stateId, byte value) {
		// An SQL error is swallowed and yields an empty list, so no dependents are processed.
		try {
			return getDatabase().getDependencyScoreDao().getFeatureIds(stateId, value);
		} catch (SQLException e) {
			return new ArrayList<Integer>();
		}
	}

	private List<Integer> getStateIdsForFeature(int featureId) {
		try {
			return getDatabase().getStateDao().getStateIdsForFeature(featureId);
		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return CollectionUtils.emptyList();
		}
	}

	private int getFeatureIdForState(int stateId) {
		// -1 on failure; the callers then use -1 as the feature id.
		try {
			return getDatabase().getStateDao().getFeatureId(stateId);
		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			return -1;
		}
	}

	private int getParentId(int entityId) {
		// A lookup that throws caches -1, which later calls return without retrying.
		Integer value = parentIdCache.get(entityId);
		if (value == null) {
			value = -1;
			try {
				value = getDatabase().getEntityDao().getParentId(entityId);
			} catch (SQLException e) {
				AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			}

			parentIdCache.put(entityId, value);
		}

		return value;
	}

	private int getGroupId(int featureId) {
		// Same caching as getParentId; -1 ends the group walks.
		Integer value = groupIdCache.get(featureId);
		if (value == null) {
			value = -1;
			try {
				value = getDatabase().getFeatureDao().getGroupId(featureId);
			} catch (SQLException e) {
				AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			}

			groupIdCache.put(featureId, value);
		}

		return value;
	}

	public byte getMatchType(int featureId) {
		// A global ALL_STATES setting overrides every feature; otherwise the feature's stored type
		// is used, cached, and 0 after an error.
		if (MatchType.ALL_STATES == matchingType) {
			return MatchType.ALL_STATES;
		}

		Byte value = matchTypeCache.get(featureId);
		if (value == null) {
			value = 0;
			try {
				value = getDatabase().getFeatureDao().getMatchType(featureId);
			} catch (SQLException e) {
				AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
			}

			matchTypeCache.put(featureId, value);
		}

		return value;
	}

	private List<Integer> getFeatureIdsByGroup(int groupId) {
		try {
			return getDatabase().getFeatureDao().getFeatureIdsByGroupId(groupId);
		} catch (SQLException e) {
			AppLog.error(LOG_TAG, "exception: " + e.getMessage(), e);
		}

		return new ArrayList<Integer>();
	}

	private DatabaseHelper getDatabase() {
		// Every database call goes through the helper held by the App singleton.
		return App.getInstance().getDatabaseHelper();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean hasSelectedSubsets() {
		return BitSets.cardinality(selectedSubsetIds) > 0;
	}

	public boolean hasDependentStateMatched(int stateId) {
		// True as soon as one feature with a positive dependency on the state is selected.
		List<Integer> positiveDependentFeatureIds = getDependentFeatureIds(stateId, DependencyScoreValue.POSITIVE);
		for (Integer featureId : positiveDependentFeatureIds) {
			if (isFeatureSelected(featureId)) {
				return true;
			}
		}

		return false;
	}

	public Set<Integer> getSelectedFeatureIds() {
		return BitSets.toSet(selectedFeatureIds);
	}

	public Set<Integer> getSelectedSubsetIds() {
		Set<Integer> result = new HashSet<Integer>();

		for (int i = selectedSubsetIds.nextSetBit(0); i != -1; i = selectedSubsetIds
				.nextSetBit(i + 1)) {
			result.add(i);
		}

		return result;
	}

	public Set<Integer> getSelectedSubsetIdsByType(byte subsetType) {
		// Intersects the DAO's subsets of the given type with the selection; an SQL error returns
		// what was found so far.
		Set<Integer> result = new HashSet<Integer>();

		final DatabaseHelper helper = getDatabase();
		try {
			List<Integer> subsetIds = helper.getSubsetDao().getSubsetIdsByType(subsetType);
			for (Integer subsetId : subsetIds) {
				if (selectedSubsetIds.get(subsetId)) {
					result.add(subsetId);
				}
			}

		} catch (SQLException e) {
			Logger.error(e, "Exception: %s", e.getMessage());
		}

		return result;
	}

	public boolean isFeatureSelected(int featureId) {
		return selectedFeatureIds.get(featureId);
	}

	public boolean isFeatureReady(int featureId) {
		// Ready only when the feature and every group above it are active; ids that are not
		// positive return true.
		int groupFeatureId = featureId;
		while (groupFeatureId > 0) {
			if (!activeFeatureIds.get(groupFeatureId)) {
				return false;
			}
			groupFeatureId = getGroupId(groupFeatureId);
		}

		return true;
	}

	public boolean isFeatureActive(int featureId) {
		return activeFeatureIds.get(featureId);
	}

	public boolean isEntityDiscarded(int entityId) {
		return discardedEntityIds.get(entityId);
	}

	public boolean isEntityInMatched(int entityId) {
		return matchedEntityIds.get(entityId);
	}

	public Set<Integer> getMatchedEntityIds(boolean populateWithParentIds) {
		// With populateWithParentIds a matched entity's parent is added too, but only if that
		// parent is a grouping entity.
		Set<Integer> result = new HashSet<Integer>();

		int entityId = -1;
		while ((entityId = matchedEntityIds.nextSetBit(entityId + 1)) > 0) {
			result.add(entityId);

			if (populateWithParentIds) {
				int parentEntityId = getParentId(entityId);
				if (parentEntityId > 0) {
					if (groupingEntityIds.get(parentEntityId)) {
						result.add(parentEntityId);
					}
				}
			}
		}

		return result;
	}

	public Set<Integer> getAllMatchedEntityIds() {
		return getMatchedEntityIds(false);
	}

	public Set<Integer> getDiscardedEntityIds(boolean populateWithParentIds) {
		// Grouping entities are left out themselves but may be added as parents of discarded ones.
		Set<Integer> result = new HashSet<Integer>();

		int entityId = -1;
		while ((entityId = discardedEntityIds.nextSetBit(entityId + 1)) > 0) {
			if (groupingEntityIds.get(entityId)) {
				continue;
			}

			result.add(entityId);

			if (populateWithParentIds) {
				int parentEntityId = getParentId(entityId);
				if (parentEntityId > 0) {
					if (groupingEntityIds.get(parentEntityId)) {
						result.add(parentEntityId);
					}
				}
			}
		}

		return result;
	}

	public Set<Integer> getActiveFeatureIds() {
		return BitSets.toSet(activeFeatureIds);
	}

	public Set<Integer> getTouchedFeatureIds() {
		return BitSets.toSet(touchedFeatureIds);
	}

	public Set<Integer> getTouchedStateIds() {
		return BitSets.toSet(touchedStateIds);
	}

	public List<Integer> findDifferences(Set<Integer> entityIds) {
		// For active best features whose scores differ across the given entities (code 2), ranks
		// them by best value ascending, most even split first.
		AppLog.debug(LOG_TAG, "differences, entered");

		final DatabaseHelper helper = getDatabase();
		try {
			Map<Integer, Double> values = CollectionUtils.newMap();

			for (Integer featureId : helper.getFeatureDao().getBestFeatureIds()) {
				if (!activeFeatureIds.get(featureId)) {
					continue;
				}

				byte featureType = helper.getFeatureDao().getFeatureType(featureId);
				int difference = -1;
				if (featureType == FeatureType.NUMERIC) {
					difference = calculateNumericDifference(featureId, entityIds);

				} else if (featureType == FeatureType.MULTISTATE) {
					difference = calculateNormalDifference(featureId, entityIds);
				}

				// Features with code 1 or 0 cannot separate the entities and are left out.
				if (difference == 2) {
					double bestValue = Double.NaN;
					if (featureType == FeatureType.NUMERIC) {
						bestValue = calculateNumericBestValue(featureId, entityIds);

					} else if (featureType == FeatureType.MULTISTATE) {
						bestValue = calculateNormalBestValue(featureId, entityIds);
					}

					AppLog.verbose(LOG_TAG, "differences, featureId: " + featureId + ", bestValue: "
							+ bestValue);

					if (!Double.isNaN(bestValue)) {
						values.put(featureId, bestValue);
					}
				}
			}

			List<Integer> result = new ArrayList<Integer>(values.keySet());
			Collections.sort(result, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					// NaN values were never stored, so every compared value is a real number.
					return Double.compare(values.get(lhs), values.get(rhs));
				}
			});

			return result;

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception calculating differences: " + e.getMessage(), e);
		}

		return new ArrayList<Integer>();
	}

	public List<Integer> findBestFeatures() {
		// Ranks active, unselected best features by their split of the matched entities, lowest
		// value first; empty when one or no entity is matched.
		AppLog.debug(LOG_TAG, "findBest, entered");

		final DatabaseHelper helper = getDatabase();
		try {
			Map<Integer, Double> values = CollectionUtils.newMap();

			Set<Integer> matchedEntities = BitSets.toSet(matchedEntityIds);
			if (matchedEntities.size() <= 1) {
				return new ArrayList<Integer>();
			}

			List<Integer> featureIds = helper.getFeatureDao().getBestFeatureIds();
			AppLog.verbose(LOG_TAG, "findBest, featureIds: " + featureIds);

			for (Integer featureId : featureIds) {
				if (!activeFeatureIds.get(featureId)) {
					continue;
				}

				double bestValue = Double.NaN;
				// A selected feature keeps NaN and so is never returned.
				if (!selectedFeatureIds.get(featureId)) {
					byte featureType = helper.getFeatureDao().getFeatureType(featureId);
					if (featureType == FeatureType.NUMERIC) {
						bestValue = calculateNumericBestValue(featureId, matchedEntities);

					} else if (featureType == FeatureType.MULTISTATE) {
						bestValue = calculateNormalBestValue(featureId, matchedEntities);
					}
				}

				AppLog.verbose(LOG_TAG, "findBest, featureId: " + featureId + ", bestValue: "
						+ bestValue);

				if (!Double.isNaN(bestValue)) {
					values.put(featureId, bestValue);
				}
			}

			List<Integer> result = new ArrayList<Integer>(values.keySet());
			Collections.sort(result, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return Double.compare(values.get(lhs), values.get(rhs));
				}
			});

			AppLog.debug(LOG_TAG, "findBest, bestIds: " + result);
			return result;

		} catch (Exception e) {
			AppLog.error(LOG_TAG, "exception calculating best: " + e.getMessage(), e);
		}

		return new ArrayList<Integer>();
	}

	public DataSet saveSession() {
		// Returns a copy, so later actions do not change the saved session.
		Logger.debug("saveSession...");

		return copySession();
	}

	public void restoreSession(DataSet session) {
		// restore_session is published even if the replay throws.
		AppLog.debug(LOG_TAG, "restoreSession: " + session);
		try {
			replaySession(session);

		} finally {
			publishEvent(new AppEvent("restore_session"));
		}
	}

	public void setAllowMisints(boolean value) {
		// Only the field and log change; matches stay as computed until the next select, unselect
		// or replay.
		allowMisints = value;
		logSettings();
	}

	public boolean isAllowMisints() {
		return allowMisints;
	}

	public void setRetainUncerts(boolean value) {
		retainUncerts = value;
		logSettings();
	}

	public boolean isRetainUncerts() {
		return retainUncerts;
	}

	public int getMatchingType() {
		return matchingType;
	}

	public void setMatchingType(int value) {
		matchingType = value;
		logSettings();
	}

	public MatchSettings getSettings() {
		// Holds the constructor defaults; the setters here do not write to it.
		return settings;
	}

	public DataSet getSessionActions() {
		// Returns the live DataSet, which resetState later replaces.
		return sessionActions;
	}

	public void restartKey() {
		// Clears all selections but keeps the id sets, subsets and caches, then reapplies
		// dependencies and scopes as initKey does.
		AppLog.debug(LOG_TAG, "restartKey, entered");
		try {
			resetState();

			initDependencies();

			if (!scopedFeatureIds.isEmpty()) {
				initScopes();
			}

		} finally {
			publishEvent(new AppEvent("restart_key"));
		}
	}

	protected void publishEvent(AppEvent event) {
		// Protected so subclasses can redirect events away from the shared EventBus.
		EventBus.getInstance().fireEvent(event);
	}

	public void selectSubsets(List<Integer> subsetIds) {
		// The session is copied before the subsets and ids change and is then replayed against the
		// new id sets, so earlier selections carry over.
		Logger.debug("selectSubsets: %s", subsetIds);

		try {
			DataSet currSession = copySession();
			setSelectedSubsets(subsetIds);
			fillItemIdSets();
			replaySession(currSession);

		} finally {
			publishEvent(new AppEvent("subsets_changed"));
		}
	}

	public boolean isKeyInitialized() {
		return initialized;
	}

	public boolean isStateSelected(int stateId) {
		return selectedStateIds.get(stateId);
	}
}
