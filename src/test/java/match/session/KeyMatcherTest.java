/*
 * Each test opens the "main" sample key through App, drives the KeyMatcher it hands out, and
 * asserts on the entity ids still matched after selections, restarts and setting changes. The ids
 * and remaining helpers turn results into sorted sets, so the assertions compare contents and
 * ignore order. Tests that run several scenarios call restartKey between them, which clears the
 * selected features before the next one. Other tests cover the SAX key list parser,
 * DatabaseManager error reporting, EventBus listener removal during delivery, and saving a session
 * through HistoryStore.
 */
package match.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.data.key.Key;
import app.data.set.DataSet;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;
import app.parser.SaxDocumentParser;
import app.resources2.App;
import app.util3.HistoryStore;
import app.util3.NumericInputParser;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine on the sample key (src/main/keys/main.sql), opened through App as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class KeyMatcherTest {

    private App app;
    private KeyMatcher matcher;

    @Before
    public void openKey() {
        // The Robolectric runner supplies the application instance, and the cast requires it to be
        // App.
        app = (App) RuntimeEnvironment.getApplication();
        // The key is set before the matcher is fetched, so every test works on the matcher App
        // holds for "main".
        app.setKey(app.getKey("main"));
        matcher = app.getKeyMatcher();
    }

    /**
     * The sorted set makes assertEquals compare contents only, and ids() with no arguments gives
     * the empty set used for the no-match case.
     */
    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    /**
     * The matcher's result is copied into a new TreeSet, so it compares by content with ids() and
     * is not affected by later matcher calls.
     */
    private Set<Integer> remaining() {
        return new TreeSet<>(matcher.getMatchedEntityIds(false));
    }

    @Test
    public void keyOpensWithAllEntitiesAndTopFeatures() throws Exception {
        assertEquals("Garden Beetles", app.getKey().getTitle());
        assertEquals(8, app.getDatabaseHelper().getEntityDao().getEntities().size());
        assertTrue(matcher.isKeyInitialized());
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
        assertEquals(7, matcher.countMatchedEntities()); // the grouping entity is not counted
        // features 6 (positive dependency) and 9 (scoped) start hidden
        assertEquals(ids(1, 2, 3, 4, 5, 7, 8), new TreeSet<>(matcher.getActiveFeatureIds()));
    }

    @Test
    public void keyListTakesEmptyElements() throws Exception {
        // The title is an open and close pair with nothing inside, and aboutPath is self-closing,
        // so both empty forms must parse to "".
        String xml = "<keys><key id=\"2\" name=\"other\" version=\"1\"><title></title><aboutPath/></key></keys>";
        Key key = new SaxDocumentParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getKeyById(2);
        assertEquals("", key.getTitle());
        assertEquals("", key.getAboutPath());
    }

    @Test
    public void keyWithoutItsDatabaseFailsAsADatabaseError() {
        try {
            // Only this call chain may throw SQLException, and reaching fail means nothing threw
            // for the missing database.
            DatabaseManager.getHelper(app, "absent", 1).getEntityDao().getEntityName(1);
            fail("no database");
        } catch (SQLException expected) {
            // the DAO reports it, as for any other database error
        }
    }

    @Test
    public void aListenerMayUnregisterItselfWhileTheEventIsDelivered() {
        final List<String> heard = new ArrayList<>();
        EventListener once = new EventListener() {
            @Override
            public void onEvent(String key, AppEvent e) {
                heard.add("once");
                // The listener removes itself from inside its own delivery, and the bus must still
                // go on to deliver the same event to the other listener.
                EventBus.getInstance().unregisterListener(this);
            }
        };
        EventListener every = (key, e) -> heard.add("every");
        EventBus.getInstance().registerListener("state_selected", once);
        EventBus.getInstance().registerListener("state_selected", every);
        // The expected trace is once and every for this select, then every alone for the unselect.
        // That shows unselectState also reaches "state_selected" listeners and that "once" is gone
        // by then.
        matcher.selectState(1);
        matcher.unselectState(1);
        // The shared singleton bus is left without this test's listeners.
        EventBus.getInstance().unregisterListener(every);
        assertEquals(Arrays.asList("once", "every", "every"), heard);
    }

    @Test
    public void selectingNarrowsAndDeselectingRestores() {
        matcher.selectState(1);
        assertEquals(ids(2, 3, 5, 8), remaining());
        assertEquals(1, matcher.countSelectedFeatures());
        assertEquals(4, matcher.countMatchedEntities());
        // Entity 4 is among those dropped by state 1, so it must report as discarded.
        assertTrue(matcher.isEntityDiscarded(4));
        matcher.unselectState(1);
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 8), remaining());
        assertEquals(0, matcher.countSelectedFeatures());
    }

    @Test
    public void anyFeatureMatchesOneStateAllFeatureMatchesEvery() {
        matcher.selectState(1);
        matcher.selectState(2); // feature 2 matches ANY
        // Under ANY the second state widens the match to its own entities, so 4, 6 and 7 return
        // beside 2, 3, 5 and 8.
        assertEquals(ids(2, 3, 4, 5, 6, 7, 8), remaining());
        matcher.restartKey();
        matcher.selectState(5);
        matcher.selectState(7); // feature 3 matches ALL
        assertEquals(ids(6, 8), remaining());
        matcher.restartKey();
        matcher.setMatchingType(1); // the global "all" applies to every feature
        matcher.selectState(1);
        matcher.selectState(2);
        // Under the global "all" an entity must match both states, and only entity 8 matches state
        // 1 and state 2 alike.
        assertEquals(ids(8), remaining());
    }

    @Test
    public void misinterpretedAndUncertainScoresFollowTheSettings() {
        matcher.selectState(7); // entity 5 is scored misinterpreted
        assertEquals(ids(5, 6, 7, 8), remaining());
        matcher.restartKey();
        // The setting is changed after the restart and before selecting, so the repeated selection
        // of state 7 is scored with it and only entity 5 drops out.
        matcher.setAllowMisints(false);
        matcher.selectState(7);
        assertEquals(ids(6, 7, 8), remaining());

        matcher.restartKey();
        matcher.selectState(2); // entity 7 is scored uncertain
        assertEquals(ids(4, 6, 7, 8), remaining());
        matcher.restartKey();
        matcher.setRetainUncerts(false);
        matcher.selectState(2);
        assertEquals(ids(4, 6, 8), remaining());
    }

    @Test
    public void numericValueMatchesNormalOrOuterRange() {
        matcher.selectFeature(4, NumericInputParser.parse("6"));
        assertEquals(ids(2, 3, 8), remaining());
        // trim keeps the check independent of spaces around the formatted value.
        assertEquals("6", matcher.getFeatureInput(4).toString().trim());
        // Each value is unselected before the next one, so every range check starts from all
        // entities.
        matcher.unselectFeature(4);
        matcher.selectFeature(4, NumericInputParser.parse("20"));
        // The value 20 keeps 4 and 5, which excludes every entity kept by 6.
        assertEquals(ids(4, 5), remaining());
        matcher.unselectFeature(4);
        matcher.selectFeature(4, NumericInputParser.parse("100"));
        assertEquals(ids(), remaining());
    }

    @Test
    public void dependenciesShowAndHideFeatures() {
        assertFalse(matcher.isFeatureActive(6));
        matcher.selectState(8); // positive: feature 6 shown while state 8 is selected
        matcher.selectState(8); // chosen again: nothing changes
        assertTrue(matcher.isFeatureActive(6));
        matcher.selectState(11);
        assertTrue(matcher.hasDependentStateMatched(8));
        // The dependent state is removed before the state it depends on, and once both are gone
        // feature 6 is hidden again.
        matcher.unselectState(11);
        matcher.unselectState(8);
        assertFalse(matcher.isFeatureActive(6));

        assertTrue(matcher.isFeatureActive(8));
        matcher.selectState(1); // negative: feature 8 hidden while state 1 is selected
        assertFalse(matcher.isFeatureActive(8));
        matcher.unselectState(1);
        assertTrue(matcher.isFeatureActive(8));
    }

    @Test
    public void scopedFeatureShowsOnlyWhenNoRemainingEntityIsOutOfScope() {
        assertFalse(matcher.isFeatureActive(9));
        matcher.selectState(8); // entity 5 remains, and 9 is not scoped for it
        assertFalse(matcher.isFeatureActive(9));
        matcher.restartKey();
        matcher.selectState(4); // only ladybirds remain
        assertTrue(matcher.isFeatureActive(9));
    }

    @Test
    public void bestFeaturesSplitTheRemainingEntities() {
        List<Integer> best = matcher.findBestFeatures();
        // The expected list is ordered, so this checks the ranking as well as which features are
        // chosen.
        assertEquals(Arrays.asList(4, 7, 2, 3, 5, 8), best);
        matcher.selectState(10);
        assertEquals(Collections.emptyList(), matcher.findBestFeatures()); // one entity left
    }

    @Test
    public void differencesListTheFeaturesThatTellEntitiesApart() {
        // the two ladybirds differ only in the wing case colour (rarely black for the two-spot)
        assertEquals(Arrays.asList(3), matcher.findDifferences(new HashSet<>(Arrays.asList(2, 3))));
    }

    @Test
    public void subsetNarrowsTheEntitiesAndKeepsSelections() {
        matcher.selectState(5);
        matcher.selectSubsets(Collections.singletonList(3)); // ladybirds only
        assertEquals(ids(2, 3), remaining());
        // Narrowing to a subset does not clear the state selected before it.
        assertTrue(matcher.isStateSelected(5));
        assertEquals(ids(3), new TreeSet<>(matcher.getSelectedSubsetIdsByType((byte) 2)));
    }

    @Test
    public void savedSessionRestoresTheSelections() throws Exception {
        matcher.selectState(8);
        matcher.selectFeature(4, NumericInputParser.parse("6"));
        DataSet session = matcher.saveSession();
        session.setName("walk");
        // writeObject throws if the session or anything it holds is not serializable, so this line
        // alone checks that DataSet can be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(session); // it may be passed as it is
        // save reports success with true.
        assertTrue(HistoryStore.save("walk", session));

        matcher.restartKey();
        assertEquals(0, matcher.countSelectedFeatures());
        matcher.restoreSession(HistoryStore.read("walk"));
        assertTrue(matcher.isStateSelected(8));
        // Entities 2 and 3 need both restored selections: the value 6 alone keeps 2, 3 and 8, and
        // state 8 alone keeps entity 5.
        assertEquals(ids(2, 3), remaining());
    }
}
