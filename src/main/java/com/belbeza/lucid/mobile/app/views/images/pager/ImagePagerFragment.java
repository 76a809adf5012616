/*
 * Shows the GalleryImage list passed in the "_gallery_images" argument in a ViewPager. The
 * fragment is the adapter's data source, through getCount and getItem on its images list, and its
 * click listener; a tap opens the gallery at the image being shown. Pager positions and list
 * positions are converted through the adapter's toPagerPosition and toRealPosition, so the two are
 * never used interchangeably.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.callback.ViewClickListener;
import app.data.Indexable;
import app.gallery.model.GalleryImage;
import app.resources2.ResourceIdsLow;
import app.ui.image.adapter.ImagePagerAdapter;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The images of a fact sheet in a pager; a tap opens the gallery at that image.
 */
public class ImagePagerFragment extends Fragment implements Indexable<GalleryImage>, ViewClickListener {

    private ArrayList<GalleryImage> images;
    private ViewPager pager;
    /**
     * Kept as a field so onViewClicked can convert the pager's current item back to a list index.
     */
    private ImagePagerAdapter adapter;

    public static ImagePagerFragment newInstance(ArrayList<GalleryImage> images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_gallery_images", images);

        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        images = getArguments().getParcelableArrayList("_gallery_images");

        View view = inflater.inflate(R.layout.fragment_image_pager, container, false);
        pager = view.findViewById(ResourceIdsLow.idViewPager);
        adapter = new ImagePagerAdapter(getActivity(), Glide.with(this));
        // The data source and click listener are set before the adapter is given to the pager.
        adapter.setDataSource(this);
        adapter.setClickListener(this);
        pager.setAdapter(adapter);
        // Starts at the pager position of image 0, without a smooth scroll animation.
        pager.setCurrentItem(adapter.toPagerPosition(0), false);
        return view;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public GalleryImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public void onViewClicked(View view) {
        // The current pager item is converted to a list index before the gallery is opened at it.
        GalleryLauncher.startGallery(getActivity(), images, 0, adapter.toRealPosition(pager.getCurrentItem()));
    }
}
