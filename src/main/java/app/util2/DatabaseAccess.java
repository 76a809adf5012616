package app.util2;

import app.resources2.App;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

/**
 * Provides convenience methods for accessing the core database layer.
 */
public class DatabaseAccess {

    /**
     * Looks the helper up through App on every call; nothing is cached here.
     */
    public static DatabaseHelper getDatabase() { return App.getInstance().getDatabaseHelper(); }

}
