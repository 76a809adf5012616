/*
 * Static helpers that let feature UI code look up features and states by id. They reach the
 * database through the App singleton's DatabaseHelper and the current selection through its
 * KeyMatcher. Database lookups catch SQLException and return -1, an empty string or false instead
 * of throwing.
 */
package app.ui.feature;

import app.resources2.App;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

import match.session.KeyMatcher;

public class FeatureUtils
{
    /**
     * Builds a breadcrumb joined by " > ", running from the nearest ancestor that has a list name
     * down to the feature. Example: feature Colour sits in group 5 named Flower, and group 2 above
     * it has list name Flowers. The builder holds Colour, then Flower > Colour, then Flowers >
     * Flower > Colour, and stops there. A feature with its own list name returns just that list
     * name.
     */
    public static String getFullListName(Feature feature)
    {
        // If the feature has a list name (i.e. it is a top-level group) simply use that.
        if (feature.hasListName()) {
            return feature.getListName();
        }
        // If feature is in a group (group or sub-feature)...
        else if (feature.getGroupId() > 0) {
            // Copy name
            StringBuilder listNameBuilder = new StringBuilder();
            listNameBuilder.append(feature.getName());

            // The walk also ends when an ancestor's group id is -1, which leaves the path without
            // a list-name prefix.
            try {
                // Loop for list name or no more groups...
                while (feature.getGroupId() != -1) {
                    // Move up the hierarchy
                    feature = getDatabase().getFeatureDao().getFeature(feature.getGroupId());

                    // If we've found a list name, insert it at start and break
                    if (feature.hasListName()) {
                        listNameBuilder.insert(0, feature.getListName().concat(" > "));
                        break;
                    }
                    // Otherwise insert the feature name and continue
                    else {
                        listNameBuilder.insert(0, feature.getName().concat(" > "));
                    }
                }
            }
            catch (SQLException ignored) {
            }

            // If a lookup throws, the loop stops and the path assembled so far is returned, so the
            // outer levels can be missing.
            return listNameBuilder.toString();
        }
        // If feature has no parent, just use the name.
        else {
            return feature.getName();
        }
    }

    public static int getParentGroupId(int id)
    {
        try {
            return getDatabase().getFeatureDao().getGroupId(id);
        }
        catch (SQLException e) {
            return -1;
        }
    }

    public static NumericInputHolder getNumericInputHolder(int id)
    {
        return getKeyMatcher().getFeatureInput(id);
    }

    private static DatabaseHelper getDatabase()
    {
        return App.getInstance().getDatabaseHelper();
    }

    private static KeyMatcher getKeyMatcher()
    {
        return App.getInstance().getKeyMatcher();
    }

    /**
     * Returns an empty string both when the state has no fact sheet and when the lookup fails, so
     * callers cannot tell the two cases apart.
     */
    public static String getStateFactSheetPath(int id)
    {
        try {
            State state = getDatabase().getStateDao().getState(id);

            if (state.getHasFactSheet()) {
                return state.getFactSheetPath();
            }
        }
        catch (SQLException ignored) {
        }

        return "";
    }

    public static int getStateFeatureId(int id)
    {
        try {
            return getDatabase().getStateDao().getFeatureId(id);
        }
        catch (SQLException e) {
            return -1;
        }
    }

    public static boolean stateHasImages(int id)
    {
        try {
            return getDatabase().getStateDao().getState(id).getHasImages();
        }
        catch (SQLException ignored) {
        }

        return false;
    }

    public static String getStateThumbnailPath(int id)
    {
        try {
            State state = getDatabase().getStateDao().getState(id);

            if (state.getHasThumbnail()) {
                return state.getThumbnailPath();
            }
        }
        catch (SQLException ignored) {
        }

        return "";
    }

    /**
     * Activity and selection checks go straight to the KeyMatcher and do not query the database.
     */
    public static boolean isFeatureActive(int featureId)
    {
        return getKeyMatcher().isFeatureActive(featureId);
    }

    public static boolean isFeatureSelected(int featureId)
    {
        return getKeyMatcher().isFeatureSelected(featureId);
    }

    public static boolean isStateSelected(int stateId)
    {
        return getKeyMatcher().isStateSelected(stateId);
    }
}
