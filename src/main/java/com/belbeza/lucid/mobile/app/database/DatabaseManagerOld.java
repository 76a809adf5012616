/*
 * Shares one reference-counted helper across callers. getHelper creates the helper when none
 * exists and counts each call; releaseHelper uncounts and closes it at zero. Both methods are
 * public and synchronized on the class.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import app.util3.AppLog;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

public class DatabaseManagerOld {

    private final static String LOG_TAG = DatabaseManagerOld.class.getSimpleName();
    private static int instances;
    private static boolean closed;

    private static volatile DatabaseHelper helper;

    public static synchronized DatabaseHelper getHelper(final Context context, String dbName, int dbVersion) {

        // The context is checked on every call, even when a helper already exists and the context
        // goes unused.
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        if (helper == null) {
            if (closed) {
                AppLog.info(LOG_TAG, "getHelper, re-opening closed helper...");
            }

            Context applicationContext = context.getApplicationContext();
            try {
                helper = new DatabaseHelper(applicationContext, dbName, dbVersion);
            }
            catch (Exception e) {
                throw new IllegalStateException("exception creating helper: " + e.getMessage(), e);
            }

            BaseDaoImpl.clearAllInternalObjectCaches();
            DaoManager.clearDaoCache();

            // The count restarts at zero with each new helper, so a negative count left by extra
            // releases is discarded.
            instances = 0;
        }

        instances++;
        AppLog.verbose(LOG_TAG, "returning helper, instances: " + instances);

        return helper;
    }

    public static synchronized void releaseHelper() {

        instances--;
        AppLog.verbose(LOG_TAG, "releasing helper, instances: " + instances);

        // e.g. two getHelper calls and then two releases give counts 1, 2, 1, 0, and the helper
        // closes at 0; a third release gives -1, closes nothing and logs a warning.
        if (instances <= 0) {
            if (helper != null) {
                AppLog.verbose(LOG_TAG, "releaseHelper, closing helper...");
                helper.close();
                helper = null;
                closed = true;
            }
            if (instances < 0)
                AppLog.warn(LOG_TAG, "releaseHelper, releases exceeds instances: " + instances);
        }
    }
}
