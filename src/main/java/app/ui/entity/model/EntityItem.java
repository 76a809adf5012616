/*
 * A snapshot of an Entity's fields for list display. The constructor copies each value once and
 * there are no setters, so later changes to the source Entity do not show up here. The has*
 * methods report whether the optional text fields hold content.
 */
package app.ui.entity.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.StringUtils;

import com.belbeza.lucid.mobile.core.model.Entity;

public class EntityItem
{
    private int id;
    private byte entityType;
    private int parentId;
    private String comments;
    private String name;
    private String otherName;

    /**
     * The fact sheet path has no getter. Callers can only ask whether one exists, through
     * hasFactSheetPath.
     */
    private String factSheetPath;
    private String thumbnailPath;

    public EntityItem(@NonNull Entity entity)
    {
        id = entity.getId();
        entityType = entity.getEntityType();
        parentId = entity.getParentId();
        comments = entity.getComments();
        name = entity.getName();
        otherName = entity.getOtherName();

        factSheetPath = entity.getFactSheetPath();
        thumbnailPath = entity.getThumbnailPath();
    }

    @Nullable
    public String getComments()
    {
        return comments;
    }

    public byte getEntityType()
    {
        return entityType;
    }

    public int getId()
    {
        return id;
    }

    @NonNull
    public String getName()
    {
        return name;
    }

    @NonNull
    public String getOtherName()
    {
        return otherName;
    }

    public int getParentId()
    {
        return parentId;
    }

    @Nullable
    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    /**
     * EntityFilter calls this before running startsWith on getComments, so this result decides
     * whether that call is made at all.
     */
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
}
