/*
 * Loads the images of an entity, feature or state from their DAOs and fills each missing caption
 * with the capitalized name of the owner, so callers get a flat list of captioned Image objects. A
 * feature without images of its own falls back to the images of all its states, and those get the
 * state caption rule. Database errors are logged, and the method returns the images collected so
 * far, usually an empty list.
 */
package app.util2;

import app.resources2.FeatureFlags;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.FeatureImage;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods for returning images captioned based on the type of entity the image is
 * associated with.
 */
public class ImageRepository {

    public static List<Image> getEntityImages(int entityId) {
        List<Image> resultList = new ArrayList<>();
        try {
            // Captions are set on the very objects the DAO returned, and those same objects go
            // into the result list.
            List<EntityImage> images = DatabaseAccess.getDatabase().getEntityImageDao().getImagesForEntity(entityId);

            // process the captions...
            String entityCaption = null;
            for (EntityImage image : images) {
                if (StringUtils.isEmpty(image.getCaption())) {
                    // The name is looked up once, on the first image that lacks a caption, and
                    // then reused; if every image already has a caption, no name lookup happens.
                    if (entityCaption == null) {
                        entityCaption = HtmlTextUtils.capitalizeFirst(EntityNames.getEntityName(entityId));
                        // Only entity captions follow the ITALIC_CAPTIONS flag; feature and state
                        // captions stay plain.
                        if (ResourceUtils.getBool(FeatureFlags.ITALIC_CAPTIONS)) {
                            entityCaption = ItalicTextFormatter.italicize(entityCaption);
                        }
                    }
                    image.setCaption(entityCaption);
                }
                resultList.add(image);
            }
        } catch (SQLException e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
        }
        return resultList;
    }

    public static List<Image> getFeatureImages(int featureId) {
        List<Image> resultList = new ArrayList<>();
        try {
            // get the images if they exist for the feature
            boolean hasImages = DatabaseAccess.getDatabase().getFeatureDao().hasImages(featureId);
            // hasImages chooses between the feature's own images and the state fallback. A feature
            // flagged as having images but with an empty image list returns an empty list and does
            // not fall back.
            if (hasImages) {
                List<FeatureImage> imageList = DatabaseAccess.getDatabase().getFeatureImageDao().getImagesForFeature(featureId);

                // process the captions...
                String itemCaption = null;
                for (FeatureImage image : imageList) {
                    if (StringUtils.isEmpty(image.getCaption())) {
                        if (itemCaption == null) {
                            itemCaption = HtmlTextUtils.capitalizeFirst(EntityNames.getFeatureName(featureId));
                        }
                        image.setCaption(itemCaption);
                    }
                    resultList.add(image);
                }
            } else {
                // if no feature image then use the state images...
                List<State> stateList = DatabaseAccess.getDatabase().getStateDao().getStatesForFeature(featureId);
                // State images are appended one state at a time in DAO order, and each group is
                // captioned with its own state name.
                for (State state : stateList) {
                    resultList.addAll(getStateImages(state.getId()));
                }
            }
        } catch (SQLException e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
        }
        return resultList;
    }

    public static List<Image> getStateImages(int stateId) {
        List<Image> resultList = new ArrayList<>();
        try {
            List<StateImage> images = DatabaseAccess.getDatabase().getStateImageDao().getImagesForState(stateId);

            // process the captions
            String stateCaption = null;
            for (StateImage image : images) {
                if (StringUtils.isEmpty(image.getCaption())) {
                    if (stateCaption == null) {
                        stateCaption = HtmlTextUtils.capitalizeFirst(EntityNames.getStateName(stateId));
                    }
                    image.setCaption(stateCaption);
                }
                resultList.add(image);
            }
        } catch (SQLException e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
        }
        return resultList;
    }

    /**
     * Concatenates the getStateImages results in the order of stateIds, so a duplicate ID adds
     * that state's images twice.
     */
    public static List<Image> getImagesForStates(List<Integer> stateIds) {
        List<Image> images = new ArrayList<>();
        for (Integer stateId : stateIds) {
            images.addAll(ImageRepository.getStateImages(stateId));
        }
        return images;
    }


}
