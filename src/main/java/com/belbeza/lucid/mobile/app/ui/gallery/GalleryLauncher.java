/*
 * Opens the image gallery activity for a feature, state or entity. openAt loads the images for
 * that item and picks a gallery mode from an integer resource chosen by type. It converts the
 * images to GalleryImage items and passes them to startGallery, which packs them into the Intent
 * that starts the activity.
 */
package com.belbeza.lucid.mobile.app.ui.gallery;

import android.content.Context;
import android.content.Intent;

import core.mobile.app.base.IntegerResourceIds;
import app.util3.CollectionUtils;
import app.util2.ImageRepository;
import app.ui.image.ImageItemFactory;
import app.gallery.model.GalleryImage;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.ItemType;

import java.util.ArrayList;
import java.util.List;

public class GalleryLauncher {

	private static int getIntegerResource(Context context, int resourceId) {
		return context.getResources().getInteger(resourceId);
	}
	
	public static void open(Context context, byte type, int itemId) {
		// Position 0 starts the gallery at the first image.
		openAt(context, type, itemId, 0);
	}
	
	public static void openAt(Context context, byte type, int itemId, int position) {
		List<Image> images = new ArrayList<Image>();

		// Stays -1 only for an unhandled type, and in that case the image list is empty, so this
		// value is never sent.
		int galleryMode = -1;
		
		switch (type) {
			case ItemType.FEATURE:
				images.addAll(ImageRepository.getFeatureImages(itemId));
				galleryMode = getIntegerResource(context, IntegerResourceIds.galleryModeFeature);
				break;
			case ItemType.STATE:
				images.addAll(ImageRepository.getStateImages(itemId));
				galleryMode = getIntegerResource(context, IntegerResourceIds.galleryModeState);
				break;
			case ItemType.ENTITY:
				images.addAll(ImageRepository.getEntityImages(itemId));
				galleryMode = getIntegerResource(context, IntegerResourceIds.galleryModeEntity);
				break;
		}

		// With no images the activity is not started; a warning with the type and id is logged
		// instead.
		if (!CollectionUtils.isEmpty(images)) {
			startGallery(context, ImageItemFactory.toItems(images), galleryMode, position);
		} else {
			timber.log.Timber.w("no images found for item %d:%d", type, itemId);
		}
	}
	
	/**
	 * The three extras are the inputs of the gallery activity; position is the index of the image
	 * shown first.
	 */
	public static void startGallery(Context context, ArrayList<GalleryImage> images, int galleryMode, int position) {
		Intent intent = new Intent(context, ImageGalleryActivity.class);
		intent.putParcelableArrayListExtra("_gallery_images", images);
		intent.putExtra("_gallery_mode", galleryMode);
		intent.putExtra("_gallery_index", position);
		context.startActivity(intent);
	}
	
}
