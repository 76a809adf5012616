/*
 * Converts model Image records into GalleryImage items, each with a resolved file path, the source
 * size and a tidied caption.
 */
package app.ui.image;

import app.gallery.model.GalleryImage;
import app.resources2.AppConfig;
import app.util2.HtmlTextUtils;
import app.util2.PathUtil;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageItemFactory
{
    public static GalleryImage toItem(Image image)
    {
        String imagePath = PathUtil.resolveImagePath(image.getFilename());
        // Example: the caption " A red petal. " is trimmed to "A red petal." and, after the
        // optional HTML step, loses its final period to give "A red petal".
        String caption;

        // Extract caption text or use blank if not specified.
        if (StringUtils.isNotEmpty(image.getCaption())) {
            caption = image.getCaption().trim();
        }
        else {
            caption = "";
        }

        if (AppConfig.isHtmlEnabled()) {
            if (HtmlTextUtils.isParagraph(caption)) {
                caption = HtmlTextUtils.extractText(caption);
            }

            caption = HtmlTextUtils.capitalizeFirst(caption);
        }

        // Only one trailing period is removed, so "Fig.." becomes "Fig.".
        if (caption.endsWith(".")) {
            caption = caption.substring(0, caption.length() - 1);
        }

        GalleryImage newImage = new GalleryImage(imagePath);
        newImage.setCaption(caption);
        newImage.setSize(image.getSize());

        return newImage;
    }

    /**
     * Keeps the input order, and an empty list yields an empty list.
     */
    public static ArrayList<GalleryImage> toItems(List<Image> images)
    {
        ArrayList<GalleryImage> newImages = new ArrayList<>();

        for (Image image : images) {
            newImages.add(toItem(image));
        }

        return newImages;
    }
}
