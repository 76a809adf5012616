/*
 * Keeps one helper per database name in a static map and creates a new one when the name is absent
 * or its helper reports it is not open. There is no use count, so closeHelper closes the helper
 * for every caller sharing that name and removes the entry.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import app.util3.AppLog;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    private final static String LOG_TAG = DatabaseManager.class.getSimpleName();

    private static Map<String, DatabaseHelper> helpers = new HashMap<>();

    public static synchronized DatabaseHelper getHelper(final Context context, String dbName, int dbVersion) {

        if (context == null)
            throw new IllegalArgumentException("context cannot be null!");

        DatabaseHelper helper = helpers.get(dbName);

        // dbVersion is used only when a helper is created; an existing open helper is returned
        // even if it was made with another version.
        if ((helper == null) || (! helper.isOpen())) {

            AppLog.verbose(LOG_TAG, "creating or re-opening closed helper: " + dbName);

            Context applicationContext = context.getApplicationContext();
            try {
                helper = new DatabaseHelper(applicationContext, dbName, dbVersion);
            }
            catch (Exception e) {
                throw new IllegalStateException("exception creating helper: " + e.getMessage(), e);
            }

            helpers.put(dbName, helper);
        }

        return helper;
    }

    public static synchronized void closeHelper(String dbName) {

        DatabaseHelper helper = helpers.get(dbName);

        if ((helper != null) && (helper.isOpen())) {

            AppLog.verbose(LOG_TAG, "creating or re-opening closed helper: " + dbName);
            try {
                helper.close();
            }
            catch (Exception e) {
                // If close throws, the map entry is kept, so a later getHelper returns the same
                // helper again while it still reports open.
                throw new IllegalStateException("exception closing helper: " + e.getMessage(), e);
            }

            helpers.remove(dbName);
        }
    }
}
