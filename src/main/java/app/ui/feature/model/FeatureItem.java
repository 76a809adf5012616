/*
 * Row model for a feature's detail list. It copies a Feature's fields and, once states are
 * supplied separately, tells an adapter how many rows to show and which view type each row uses.
 * An optional comments row comes first. It is followed by one numeric-input row for numeric
 * features, or one row per state for multistate features.
 */
package app.ui.feature.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.StringUtils;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.State;

import java.util.List;

public class FeatureItem
{
    private int id;
    private byte featureType;
    private int groupId;

    private String name;
    private String comments;
    private String units;

    private String factSheetPath;
    private String thumbnailPath;

    private List<State> states;

    /**
     * Leaves every field at its default (id 0, null strings, no states) for subclasses to fill in.
     */
    protected FeatureItem()
    {
    }

    public FeatureItem(@NonNull Feature feature)
    {
        id = feature.getId();
        featureType = feature.getFeatureType();
        groupId = feature.getGroupId();

        comments = feature.getComments();
        name = feature.getName();
        units = feature.getUnits();

        factSheetPath = feature.getFactSheetPath();
        thumbnailPath = feature.getThumbnailPath();
    }

    /**
     * Example: a multistate feature with comments and three states gives 1 + 3 = 4 rows, and a
     * numeric feature without comments gives 1.
     */
    public int getItemCount()
    {
        int count = hasComments() ? 1 : 0;

        if (FeatureType.NUMERIC == featureType) {
            count++;
        }
        else if (FeatureType.MULTISTATE == featureType) {
            count += getStateCount();
        }

        return count;
    }

    /**
     * Position 0 is type 4 when comments exist. Every later position is 6 for numeric features, 5
     * for multistate features and -1 for other types. Positions are not checked against
     * getItemCount, so callers must stay within it.
     */
    public int getItemType(int position)
    {
        if (position < (hasComments() ? 1 : 0)) {
            return hasComments() ? 4 : -1;
        }
        else if (FeatureType.NUMERIC == featureType) {
            return 6;
        }
        else if (FeatureType.MULTISTATE == featureType) {
            return 5;
        }

        return -1;
    }

    @Nullable
    public String getCommentsText()
    {
        return comments;
    }

    public byte getFeatureType()
    {
        return featureType;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public int getId()
    {
        return id;
    }

    @Nullable
    public String getName()
    {
        return name;
    }

    public int getStateCount()
    {
        return (states != null) ? states.size() : 0;
    }

    @Nullable
    public List<State> getStates()
    {
        return states;
    }

    @Nullable
    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    @Nullable
    public String getUnits()
    {
        return units;
    }

    public boolean hasComments()
    {
        return StringUtils.isNotEmpty(comments);
    }

    public boolean hasFactSheetPath()
    {
        return StringUtils.isNotEmpty(factSheetPath);
    }

    public boolean hasThumbnail()
    {
        return StringUtils.isNotEmpty(thumbnailPath);
    }

    public boolean isSelectable()
    {
        return (FeatureType.MULTISTATE == featureType || FeatureType.NUMERIC == featureType);
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The constructor does not load states. Until this is called, getStateCount, and with it
     * getItemCount, treats a multistate feature as having none.
     */
    public void setStates(List<State> states)
    {
        this.states = states;
    }
}
