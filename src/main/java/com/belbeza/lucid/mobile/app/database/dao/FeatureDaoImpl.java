/*
 * Reads Feature rows through ORMLite: the inherited BaseDaoImpl supplies the table mapping and
 * connection, and each method builds a QueryBuilder on it. Id-list and single-column lookups turn
 * the builder into SQL text, run it raw, read cells as strings or through IntRowMapper, and close
 * the raw results in a finally block. Whole-entity lookups run prepared queries and rewrap any
 * SQLException as DataAccessException, so their signatures declare no checked exception.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class FeatureDaoImpl
        extends BaseDaoImpl<Feature, Integer>
        implements FeatureDao {

    /**
     * Both constructors only forward to BaseDaoImpl; the table config variant lets the caller
     * supply column mappings instead of reading them from Feature's annotations.
     */
    public FeatureDaoImpl(ConnectionSource connectionSource,
                          DatabaseTableConfig<Feature> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public FeatureDaoImpl(ConnectionSource connectionSource,
                          Class<Feature> dataClass) throws SQLException {

        super(connectionSource, dataClass);
    }


    // ################################################################################
    // # Public Methods
    // ################################################################################
    @Override
    public List<Integer> getBestFeatureIds() throws SQLException {
        // Declared outside the try so the finally block can close it; it stays null if building or
        // preparing the query throws before queryRaw returns.
        GenericRawResults<Integer> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // Only rows whose include_in_best equals true are kept, and ascending _id order gives
            // a stable list, e.g. flagged ids 7, 2, 5 come back as 2, 5, 7.
            queryBuilder.where().eq("include_in_best", true);
            queryBuilder.orderBy("_id", true);
            // prepareStatementString renders the builder as SQL text, and queryRaw runs it with
            // IntRowMapper turning each selected _id into an Integer.
            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            // getResults reads every row into a list before the finally block closes the results,
            // so the returned list stays usable afterwards.
            return rawResults.getResults();
        }
        finally {
            // Runs on success and on exception, so the underlying cursor is released in both
            // cases.
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public Feature getFeature(int id) {
        try{
            // queryForId yields null when no row has this id, so callers must handle a null
            // Feature.
            return queryForId(id);
        }
        catch(SQLException e) {
            // Thrown from a method with no throws clause, so DataAccessException is unchecked; the
            // SQLException is kept as its cause.
            throw new DataAccessException(e.getMessage(), e);
        }
    }


    @Override
    public List<Integer> getFeatureIds() throws SQLException {
        GenericRawResults<Integer> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // No where clause and no ordering, so this lists every feature id in whatever order
            // the database returns.
            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return rawResults.getResults();
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public List<Integer> getFeatureIdsByFactSheetPath(String factSheetPath) throws SQLException {
        GenericRawResults<Integer> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // The leading % makes this a suffix match: a path of "a/b.htm" matches stored
            // "x/a/b.htm" and "a/b.htm" but not "a/b.htm.bak". Any % or _ inside factSheetPath
            // also acts as a wildcard, and a null path throws from concat.
            queryBuilder.where().like("fact_sheet_path", "%".concat(factSheetPath));
            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return rawResults.getResults();
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public List<Integer> getFeatureIdsByGroupId(int groupId) throws SQLException {
        GenericRawResults<Integer> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            queryBuilder.where().eq("group_id", groupId);
            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return rawResults.getResults();
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public List<Integer> getFeatureIdsByType(byte featureType) throws SQLException {
        GenericRawResults<Integer> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            queryBuilder.where().eq("feature_type", featureType);
            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return rawResults.getResults();
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public String getFeatureName(int id) throws SQLException {
        GenericRawResults<String []> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("name");
            queryBuilder.where().eq("_id", id);
            // Without a row mapper each row comes back as a String array with one entry per
            // selected column, so index 0 holds the name.
            rawResults = queryRaw(queryBuilder.prepareStatementString());
            String[] result = rawResults.getFirstResult();
            // getFirstResult gives null when no feature has this id, and that null is passed on
            // rather than thrown.
            return result != null ? result[0] : null;
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public byte getFeatureType(int id) throws SQLException {
        GenericRawResults<String []> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("feature_type");
            queryBuilder.where().eq("_id", id);
            rawResults = queryRaw(queryBuilder.prepareStatementString());
            // Parses the text cell, e.g. "3" becomes 3; there is no null check, so the id must
            // match a row, and non-numeric text or a value outside -128..127 throws
            // NumberFormatException.
            return Byte.valueOf(rawResults.getFirstResult()[0]);
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public List<Feature> getFeatures() {
        try{
            // Loads and maps every row of the table into Feature objects at once.
            return queryForAll();
        }
        catch(SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }


    @Override
    public List<Feature> getFeatures(int groupId) {
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.where().eq("group_id", groupId);
            return query(queryBuilder.prepare());
        }
        catch(SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }


    @Override
    public List<Feature> getFeatures(int groupId, Set<Integer> featureIds) {
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            // Both conditions must hold: an id in the set whose feature belongs to another group
            // is left out.
            queryBuilder.where().eq("group_id", groupId).and().in("_id", featureIds);
            return query(queryBuilder.prepare());
        }
        catch(SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }


    @Override
    public List<Feature> getFeatures(Set<Integer> featureIds) {
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.where().in("_id", featureIds);
            return query(queryBuilder.prepare());
        }
        catch(SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }


    @Override
    public int getGroupId(int id) {
        // Loads the whole Feature to read one field; since getFeature returns null for an unknown
        // id, the id must exist or this throws NullPointerException.
        return getFeature(id).getGroupId();
    }


    @Override
    public byte getMatchType(int id) throws SQLException {

        GenericRawResults<String []> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("match_type");
            queryBuilder.where().eq("_id", id);
            rawResults = queryRaw(queryBuilder.prepareStatementString());
            // Same parsing and precondition as getFeatureType, applied to the match_type cell.
            return Byte.valueOf(rawResults.getFirstResult()[0]);
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }


    @Override
    public boolean hasImages(int id) throws SQLException {
        GenericRawResults<String []> rawResults = null;
        try{
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("has_images");
            queryBuilder.where().eq("_id", id);
            rawResults = queryRaw(queryBuilder.prepareStatementString());
            // The cell is read as text and only "1" counts as true, so "0" or any other value
            // gives false; the id must match a row.
            return "1".equalsIgnoreCase(rawResults.getFirstResult()[0]);
        }
        finally {
            IOUtils.closeQuietly(rawResults);
        }
    }

}
