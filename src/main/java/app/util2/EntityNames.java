package app.util2;

import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;

/**
 * The name lookups return a placeholder such as "feature:12" on SQLException instead of throwing.
 */
public class EntityNames {

    /**
     * Return the full name for the entity formatted as follows:
     *
     * <quote>Emperor Blue (M isosoma)</quote>
     *
     * If the entity does not have a valid other name property then just the name is returned.
     *
     * @param entity the entity
     * @return the full name for the entity.
     */
    public static String getFullName(Entity entity) {
        StringBuilder sb = new StringBuilder(entity.getName());
        if (entity.hasOtherName()) {
            sb.append(" (");
            sb.append(entity.getOtherName());
            sb.append(")");
        }
        return sb.toString();
    }

    public static String getHtmlFullName(Entity entity) {
        StringBuilder sb = new StringBuilder(entity.getName());
        if (entity.hasOtherName()) {
            sb.append(" (");
            // The other name is wrapped in <i> for HTML display; the name itself is left as is.
            sb.append("<i>");
            sb.append(entity.getOtherName());
            sb.append("</i>");
            sb.append(")");
        }
        return sb.toString();
    }

    public static String getEntityDisplayName(int entityId) {
        try {
            Entity entity = DatabaseAccess.getDatabase().getEntityDao().getEntity(entityId);
            // A missing entity also falls through to the "entity:<id>" placeholder.
            if (entity != null) {
                return getFullName(entity);
            }
        } catch (SQLException e) {
        }
        return "entity:" + entityId;
    }

    public static String getEntityName(int entityId) {
        try {
            return DatabaseAccess.getDatabase().getEntityDao().getEntityName(entityId);
        } catch (SQLException e) {
        }
        return "entity:" + entityId;
    }

    public static String getFeatureName(int featureId) {
        try {
            return DatabaseAccess.getDatabase().getFeatureDao().getFeatureName(featureId);
        } catch (SQLException e) {
        }
        return "feature:" + featureId;
    }

    public static String getStateName(int stateId) {
        try {
            return DatabaseAccess.getDatabase().getStateDao().getStateName(stateId);
        } catch (SQLException e) {
        }
        return "state:" + stateId;
    }

    public static String getSubsetName(int subsetId) {
        try {
            return DatabaseAccess.getDatabase().getSubsetDao().getSubsetName(subsetId);
        } catch (SQLException e) {
        }
        return "subset:" + subsetId;
    }

    /**
     * Returns the text in slug format. For example, "Back To Home Page" becomes "back_to_home_page".
     * @param text the text to slug
     * @return the slugged text.
     */
    public static String toSlug(String text) {
        if (text != null) {
            // strip the punctuation first...
            text = text.replaceAll("[^\\w\\s]","");

            // Each whitespace character becomes its own underscore, so "a  b" gives "a__b".
            text = text.replaceAll("[\\s]","_");
            text = text.toLowerCase();
        }
        return text;
    }

}
