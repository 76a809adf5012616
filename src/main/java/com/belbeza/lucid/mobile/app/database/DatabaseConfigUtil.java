/*
 * Standalone Java entry point that has ORMLite write the table configuration for the model classes
 * to a file named ormlite_config.txt.
 */
package com.belbeza.lucid.mobile.app.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws IOException, SQLException {
        writeConfigFile("ormlite_config.txt");
    }
}
