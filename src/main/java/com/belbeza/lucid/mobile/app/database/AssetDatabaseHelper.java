/*
 * Opens an app database that ships as a prebuilt SQLite file in the assets. It copies that file
 * into the data directory when no file there can be opened, or when the stored version is below
 * the expected one. Both getters share the cached connection mDatabase and the mInitializing flag
 * under the instance lock. The readable getter tries the writable path first and opens read-only
 * only if that throws SQLiteException. The open path here calls onOpen on a new connection but not
 * onCreate or onUpgrade.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util3.IOUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AssetDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String ASSETS_DATABASE_PATH = "databases";
    private static final String DATABASE_PATH = "databases";

    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mVersion;
    private final String mDatabasePath;

    /**
     * The one connection both getters hand out; replacing it closes the previous one, and a closed
     * instance is reopened on the next request.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * True only while a getter is opening a connection, so a call back into close or either getter
     * from onOpen on the same thread fails at once instead of nesting.
     */
    private boolean mInitializing = false;

    public AssetDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);

        if (version < 1) throw new IllegalArgumentException("version must be >= 1");
        if (name == null) throw new IllegalArgumentException("name cannot be null");

        mContext = context;
        mName = name;
        mFactory = factory;
        mVersion = version;
        mDatabasePath = mContext.getApplicationInfo().dataDir + "/" + DATABASE_PATH;
    }

    @Override
    public synchronized void close() {

        if (mInitializing) throw new IllegalStateException("close called during db init!");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public String getName() {
        return mName;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {

        if (mDatabase != null && mDatabase.isOpen())
            return mDatabase;
        if (mInitializing)
            throw new IllegalStateException("getReadableDatabase called during init!");

        // Only SQLiteException leads to the read-only fallback below; other exceptions from the
        // writable path propagate.
        try {
            return getWritableDatabase();
        }
        catch (SQLiteException e) {
            Logger.error(e, "unable to open read-write database, will try read-only..");
        }

        SQLiteDatabase db = null;
        try {
            mInitializing = true;
            db = openDatabase(mName, SQLiteDatabase.OPEN_READONLY);
            if (db == null)
                throw new SQLiteException("unable to open read-only database: " + mName);
            // A read-only file cannot be replaced or restamped, so any version mismatch, higher or
            // lower, is fatal; e.g. expected 3 and stored 2 closes it and throws.
            if (db.getVersion() != mVersion) {
                db.close();
                db = null;
                throw new SQLiteException("unable to upgrade read-only database: " + mName);
            }
            onOpen(db);
            Logger.info("opened read-only database: %s", mName);
            return db;
        }
        finally {
            mInitializing = false;
            // Runs on success and on failure: a different previous connection is closed, and
            // mDatabase becomes the new one, or null when the open failed.
            if (mDatabase != null && mDatabase != db)
                mDatabase.close();
            mDatabase = db;
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {

        // Unlike the readable getter, a cached read-only connection is not reused; it is replaced
        // by a read-write one and closed in the finally block.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase;
        }

        if (mInitializing)
            throw new IllegalStateException("getWritableDatabase called during init!");

        SQLiteDatabase db = null;

        try {
            mInitializing = true;

            db = createOrOpenDatabase(mName, false);

            int version = db.getVersion();
            Logger.info("db.version: %d", version);

            // An older file is discarded by copying the asset again, then stamped with the
            // expected version, e.g. stored 2 and expected 3 gives a fresh copy set to 3; a newer
            // stored version is opened as is.
            if (version < mVersion) {
                Logger.warn("expected db.version: %d, upgrading...", mVersion);

                if (db != null)
                    db.close();
                db = createOrOpenDatabase(mName, true);
                db.setVersion(mVersion);
            }

            onOpen(db);

            Logger.info("opened read-write database: %s", mName);
        }
        catch (IOException e) {
            Logger.error(e, "exception opening database: %s", e.getMessage());
            if (db != null)
                db.close();
            throw new SQLiteException("unable to open database: " + mName, e);
        }
        finally {
            mInitializing = false;
            // The previous connection is never the one returned, because an open read-write one
            // returned early. When the copy fails, db is closed but still stored, so the next call
            // sees it is not open and retries.
            if (mDatabase != null)
                mDatabase.close();
            mDatabase = db;
        }

        return db;
    }

    private SQLiteDatabase createOrOpenDatabase(String name, boolean overwrite) throws IOException {
        SQLiteDatabase db = null;

        // Without overwrite an existing file is reused; openDatabase returns null rather than
        // throwing when the file is missing or unreadable, and that null leads to the copy.
        if (!overwrite) {
            // check if database exists...
            db = openDatabase(name, SQLiteDatabase.OPEN_READWRITE);
            if (db != null)
                return db;
        }

        // reaches here if database doesn't exist, or overwrite is true...
        copyDatabaseFromAssets(name);
        return openDatabase(name, SQLiteDatabase.OPEN_READWRITE);
    }

    private SQLiteDatabase openDatabase(String name, int mode) {

        Logger.info("openDatabase, dbName: %s, mode: %d", name, mode);

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(mDatabasePath + "/" + name + ".db", mFactory, mode);
            Logger.info("opened database: %s", name);
        }
        catch (SQLiteException e) {
            Logger.error(e, "error opening database: %s, error: %s", name, e.getMessage());
        }

        return db;
    }

    private void copyDatabaseFromAssets(String name) throws IOException {
        Logger.info("copyDatabaseFromAssets, dbName: %s", name);

        InputStream is = null;
        FileOutputStream os = null;

        try {
            // Asset and target paths differ: for name plants the asset is
            // plants/databases/plants.db, and the copy goes to the data directory's
            // databases/plants.db, overwriting any file already there.
            String assetPath = name + "/" + ASSETS_DATABASE_PATH + "/" + name + ".db";
            is = mContext.getAssets().open(assetPath);

            String dbPath = mDatabasePath + "/" + name + ".db";
            File file = new File(dbPath);

            if (! file.getParentFile().exists())
                file.getParentFile().mkdirs();

            os = new FileOutputStream(file);

            IOUtils.copy(is, os);

            Logger.info("copied database: " + name);
        }
        catch (IOException e) {
            throw new IOException("error copying database: " + name + ", error: " + e.getMessage(), e);
        }
        finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }
    }
}
