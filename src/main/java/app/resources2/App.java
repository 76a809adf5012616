package app.resources2;

import android.app.Application;
import android.content.Context;

import app.data.key.Key;
import app.data.key.Keys;
import app.log.AndroidLogTree;
import app.parser.SaxDocumentParser;
import app.prefs.PrefsStore;
import app.util3.IOUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.settings.SettingsStore;
import com.belbeza.lucid.mobile.app.expansion.ExpansionChecker;

import java.io.IOException;
import java.io.InputStream;

import match.session.KeyMatcher;
import timber.log.Timber;

/**
 * The application: reads the key list, opens the chosen key's database and owns the matcher.
 */
public class App extends Application {

    private static final String KEYS_FILE = "keys.xml";

    /**
     * Set in onCreate. Before that, getInstance returns null and getContext throws.
     */
    private static App instance;

    private final KeyMatcher keyMatcher = new KeyMatcher();
    /**
     * Replaced only when keys.xml parses. If the read fails, every lookup and initDefaultKey run
     * against this starting Keys.
     */
    private Keys keys = new Keys();
    private Key key;
    private DatabaseHelper databaseHelper;
    /**
     * Stays -1 until the main window stores a pager page.
     */
    private int viewIndex = -1;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new AndroidLogTree());
        // Declared outside the try so that finally can close it. It is still null there if open()
        // failed.
        InputStream in = null;
        try {
            in = getAssets().open(KEYS_FILE);
            keys = new SaxDocumentParser().parse(in);
        } catch (IOException e) {
            Timber.e(e, "unable to read the key list: %s", KEYS_FILE);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public KeyMatcher getKeyMatcher() {
        return keyMatcher;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /** The key that is open, or null. */
    public Key getKey() {
        return key;
    }

    public Key getKey(int id) {
        return keys.getKeyById(id);
    }

    public Key getKey(String name) {
        for (Key k : keys.getKeys()) {
            // The first key with a matching name wins. A null name matches nothing and gives null.
            if (k.getName().equals(name)) {
                return k;
            }
        }
        return null;
    }

    /** Opens the key's database and starts a new session on it with the key's match options, or the kept settings. */
    public synchronized void setKey(Key key) {
        // Runs first so the old key's database is closed and the matcher reset before the new
        // helper opens.
        clearKey();
        this.key = key;
        databaseHelper = DatabaseManager.getHelper(this, key.getName(), key.getVersion());
        // The key's own options become the fallbacks. A value kept in SettingsStore overrides the
        // key.
        MatchSettings defaults = keyMatcher.getSettings();
        defaults.setAllowMisints(key.getAllowMisints());
        defaults.setRetainUncerts(key.getRetainUncertain());
        defaults.setMatchingType(key.getMatchingType());
        keyMatcher.setAllowMisints(SettingsStore.getBooleanSetting("key_allow_misints", defaults.isAllowMisints()));
        keyMatcher.setRetainUncerts(SettingsStore.getBooleanSetting("key_retain_uncerts", defaults.isRetainUncerts()));
        keyMatcher.setMatchingType(SettingsStore.getIntSetting("key_matching_type", defaults.getMatchingType()));
        // Runs last, once all three options are set on the matcher.
        keyMatcher.initKey();
    }

    public synchronized void clearKey() {
        // The matcher is reset before the database it reads from is closed.
        keyMatcher.reset();
        if (key != null) {
            DatabaseManager.closeHelper(key.getName());
        }
        key = null;
        databaseHelper = null;
    }

    public void initKey(Key key) {
        setKey(key);
    }

    public void initDefaultKey() {
        // Opens the first key in keys.xml order. The list must not be empty.
        setKey(keys.getKeys().get(0));
    }

    /** The pager page shown in the main window. */
    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    /** Whether the welcome page has been seen (kept across starts). */
    public boolean isStarted() {
        return PrefsStore.getInstance().getBoolean("started");
    }

    public void setStarted(boolean started) {
        PrefsStore.getInstance().putBoolean("started", started);
    }

    /** Whether the disclaimer has been accepted (kept across starts). */
    public boolean isDisclaimerAccepted() {
        return PrefsStore.getInstance().getBoolean("disclaimer_accepted");
    }

    public void setDisclaimerAccepted(boolean accepted) {
        PrefsStore.getInstance().putBoolean("disclaimer_accepted", accepted);
    }

    // the key's switches; all on when no key is open

    public boolean isAboutEnabled() {
        return key == null || key.getEnableAbout();
    }

    public boolean isFindBestEnabled() {
        return key == null || key.getEnableBest();
    }

    public boolean isDifferencesEnabled() {
        return key == null || key.getEnableDifferences();
    }

    public boolean isGlossaryEnabled() {
        return key == null || key.getEnableGlossary();
    }

    public boolean isHistoryEnabled() {
        return key == null || key.getEnableHistory();
    }

    public boolean isHowToEnabled() {
        return key == null || key.getEnableHowTo();
    }

    public boolean isReportsEnabled() {
        return key == null || key.getEnableReporting();
    }

    public boolean isSearchEnabled() {
        return key == null || key.getEnableSearch();
    }

    public boolean isTermsEnabled() {
        return key == null || key.getEnableTerms();
    }

    public boolean isTutorialEnabled() {
        return key == null || key.getEnableTutorial();
    }

    /** Whether a key is open. */
    public boolean isSessionActive() {
        return key != null;
    }

    public boolean isDiscardedEnabled() {
        return AppConfig.isDiscardedEnabled();
    }

    /** The checks an expansion file must pass before it is opened; this build has none. */
    public ExpansionChecker[] getExpansionChecks() {
        return new ExpansionChecker[0];
    }

    // analytics, stripped from this build: reached only when FeatureFlags.analyticsEnabled is on
    public void persist() {
    }

    public void openNavigation() {
    }

    public void getAnalytics() {
    }

    public void getTracker() {
    }

    public void reset() {
    }
}
