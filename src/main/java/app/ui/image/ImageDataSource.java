package app.ui.image;

import app.data.Indexable;

import com.belbeza.lucid.mobile.core.model.Image;

/**
 * Data source consisting of images.
 */
public interface ImageDataSource extends Indexable<Image>
{
}
