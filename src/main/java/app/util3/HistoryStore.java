/*
 * Saves, loads, lists and deletes DataSet objects as JSON files in the app's private files
 * directory, one file per name. All file access goes through the application Context from App, and
 * every Gson conversion uses the same lower-case-with-underscores field naming, so files written
 * by save are read back by read. Failures are caught and reported as false, null or an empty list
 * rather than thrown.
 */
package app.util3;

import android.content.Context;

import app.data.set.DataSet;
import app.resources2.App;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores history data sets as JSON files in the app's private file storage.
 *
 */
public class HistoryStore {

    /**
     * For name "a" the file is history_a.json; list undoes this by dropping the extension and the
     * first 8 characters.
     */
    private static String historyFileName(String name) {
        return "history_".concat(name).concat(".json");
    }

    public static boolean save(String name, DataSet dataSet) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name.
            fos = getContext().openFileOutput(historyFileName(name), Context.MODE_PRIVATE);
            fos.write(toJson(dataSet).getBytes());
            fos.flush();
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(fos);
        }
        return true;
    }

    private static Context getContext() {
        return App.getContext();
    }

    public static DataSet read(String name) {
        FileInputStream fis = null;
        try {
            fis = getContext().openFileInput(historyFileName(name));
            return fromJson(IOUtils.readToString(fis, "utf-8"));
        } catch (Exception e) {
            // A missing file, a read error or JSON that Gson cannot parse all end here.
            return null;
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }

    /**
     * Filters on the full file prefix, so prefix "x" keeps history_x1.json and returns x1; if
     * listing throws, the exception is caught and the names gathered so far are returned.
     */
    public static List<String> list(final String prefix) {
        List<String> names = new ArrayList<>();
        try {
            File[] files = getContext().getFilesDir().listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith("history_".concat(prefix));
                }
            });
            for (File file : files) {
                String name = FilenameUtils.getBaseName(file.getName());
                // strip the "history_" prefix
                names.add(name.substring(8));
            }
        } catch (Exception e) {
            // Ignore
        }
        return names;
    }

    public static boolean delete(String name) {
        try {
            return getContext().deleteFile(historyFileName(name));
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }

    public static String toJson(DataSet dataSet) {
        return gson().toJson(dataSet);
    }

    public static DataSet fromJson(String json) {
        return gson().fromJson(json, DataSet.class);
    }

    private static Gson gson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

}
