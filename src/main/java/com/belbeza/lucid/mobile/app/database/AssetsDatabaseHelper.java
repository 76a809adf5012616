/*
 * A plain ORMLite open helper with no asset copying; it adds only logging callbacks, so a new
 * database gets no tables and an older one is not migrated.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import app.log.Logger;

public class AssetsDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String LOG_TAG = AssetsDatabaseHelper.class.getSimpleName();

    public AssetsDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Logger.info("onCreate...");
    }

    /**
     * The framework still records newVersion as the stored version after this returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.info("onUpgrade, from %d to %d", oldVersion, newVersion);
    }
}
