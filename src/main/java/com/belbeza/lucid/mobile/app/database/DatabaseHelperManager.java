/*
 * Keeps one shared helper with a use count. Each getHelper call increments the count and each
 * releaseHelper call decrements it, closing and dropping the helper when the count reaches zero.
 * Both methods are private, so only this class can call them.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import app.util3.AppLog;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

public class DatabaseHelperManager {

    private final static String LOG_TAG = DatabaseHelperManager.class.getSimpleName();
    private static int instances;
    private static boolean closed;

    /**
     * Only the first getHelper after the helper is null uses dbName and dbVersion; later calls get
     * the existing helper whatever arguments they pass.
     */
    private static volatile DatabaseHelper helper;

    private static synchronized DatabaseHelper getHelper(final Context context, String dbName, int dbVersion) {

        if (helper == null) {
            if (closed) {
                AppLog.verbose(LOG_TAG, "getHelper, reopening closed helper");
            }

            if (context == null) {
                throw new IllegalArgumentException("null context!");
            }

            try {
                helper = new DatabaseHelper(context.getApplicationContext(), dbName, dbVersion);
            }
            catch (Exception e) {
                throw new IllegalStateException("unable to create helper: " + e.getMessage(), e);
            }

            // ORMLite keeps DAOs and cached objects in static caches, so these are cleared so that
            // DAOs bound to a previous, closed helper are not reused.
            BaseDaoImpl.clearAllInternalObjectCaches();
            DaoManager.clearDaoCache();

            instances = 0;
        }

        instances++;
        AppLog.verbose(LOG_TAG, "getHelper, instances: " + instances);

        return helper;
    }

    private static synchronized void releaseHelper() {

        instances--;
        AppLog.verbose(LOG_TAG, "releaseHelper, instances: " + instances);

        if (instances <= 0) {
            if (helper != null) {
                AppLog.verbose(LOG_TAG, "releaseHelper, closing helper");
                helper.close();
                helper = null;
                closed = true;
            }
            if (instances < 0)
                AppLog.warn(LOG_TAG, "releaseHelper, releases exceeds instances: " + instances);
        }
    }
}
