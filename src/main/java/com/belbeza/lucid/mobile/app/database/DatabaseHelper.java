/*
 * Concrete asset-backed helper for the app's model classes. It passes no cursor factory to the
 * base class. It hands out one DAO per model type, created through ORMLite's getDao on first
 * request and then kept in a field for the life of this helper. The callbacks for creating and
 * upgrading the schema only log.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityImageDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDao;
import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.lucid.mobile.app.database.dao.StateDao;
import com.belbeza.lucid.mobile.app.database.dao.StateImageDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureImage;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScopingScore;
import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.StateImage;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import app.log.Logger;

import java.sql.SQLException;

public class DatabaseHelper extends AssetDatabaseHelper {

    /**
     * Each field stays null until its getter first runs; a new helper instance starts over with
     * fresh DAOs.
     */
    private DependencyScoreDao dependencyScoreDao;
    private EntityDao entityDao;
    private EntityImageDao entityImageDao;
    private FeatureDao featureDao;
    private FeatureImageDao featureImageDao;
    private NormalScoreDao normalScoreDao;
    private NumericScoreDao numericScoreDao;
    private ScopingScoreDao scopingScoreDao;
    private SearchIndexDao searchIndexDao;
    private StateDao stateDao;
    private StateImageDao stateImageDao;
    private SubsetDao subsetDao;
    private SubsetItemDao subsetItemDao;

    /**
     * With a null factory SQLite uses its default cursors; the base constructor rejects a null
     * name or a version below 1.
     */
    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Every getter follows this pattern. getDao is generic in its result, so the assignment
     * compiles, and at run time it succeeds only if ORMLite builds a DAO of this class for the
     * model; otherwise a ClassCastException follows. An SQLException leaves the field null, so the
     * next call tries again.
     */
    public DependencyScoreDao getDependencyScoreDao() throws SQLException {
        if (dependencyScoreDao == null)
            dependencyScoreDao = getDao(DependencyScore.class);
        return dependencyScoreDao;
    }

    public EntityDao getEntityDao() throws SQLException {
        if (entityDao == null)
            entityDao = getDao(Entity.class);
        return entityDao;
    }

    public EntityImageDao getEntityImageDao() throws SQLException {
        if (entityImageDao == null)
            entityImageDao = getDao(EntityImage.class);
        return entityImageDao;
    }

    public FeatureDao getFeatureDao() throws SQLException {
        if (featureDao == null)
            featureDao = getDao(Feature.class);
        return featureDao;
    }

    public FeatureImageDao getFeatureImageDao() throws SQLException{
        if (featureImageDao == null)
            featureImageDao = getDao(FeatureImage.class);
        return featureImageDao;
    }

    public NormalScoreDao getNormalScoreDao() throws SQLException {
        if (normalScoreDao == null)
            normalScoreDao = getDao(NormalScore.class);
        return normalScoreDao;
    }

    public NumericScoreDao getNumericScoreDao() throws SQLException {
        if (numericScoreDao == null)
            numericScoreDao = getDao(NumericScore.class);
        return numericScoreDao;
    }

    public ScopingScoreDao getScopingScoreDao() throws SQLException {
        if (scopingScoreDao == null)
            scopingScoreDao = getDao(ScopingScore.class);
        return scopingScoreDao;
    }

    public SearchIndexDao getSearchIndexDao() throws SQLException {
        if (searchIndexDao == null)
            searchIndexDao = getDao(SearchIndex.class);
        return searchIndexDao;
    }

    public StateDao getStateDao() throws SQLException {
        if (stateDao == null)
            stateDao = getDao(State.class);
        return stateDao;
    }
    public StateImageDao getStateImageDao() throws SQLException {
        if (stateImageDao == null)
            stateImageDao = getDao(StateImage.class);
        return stateImageDao;
    }

    public SubsetDao getSubsetDao() throws SQLException {
        if (subsetDao == null)
            subsetDao = getDao(Subset.class);
        return subsetDao;
    }

    public SubsetItemDao getSubsetItemDao() throws SQLException {
        if (subsetItemDao == null)
            subsetItemDao = getDao(SubsetItem.class);
        return subsetItemDao;
    }

    /**
     * Creates no tables; the tables are expected to exist in the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Logger.info("onCreate...");
    }

    /**
     * Nothing is migrated here; the asset helper handles an older version by replacing the whole
     * file with a fresh copy.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.info("onUpgrade, from %d to %d", oldVersion, newVersion);
    }
}
