/*
 * Shows the GalleryImage list passed in the "_gallery_images" argument as a grid whose column
 * count comes from a resource. The inner adapter reads the fragment's images field, loads each
 * cell through ImageLoader with Glide, and on a tap opens the gallery with the whole list at the
 * tapped position. The fragment should be created through newInstance, since onCreateView reads
 * the list from its arguments.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.loader.ImageLoader;
import app.gallery.model.GalleryImage;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * The images of a fact sheet in a grid; a tap opens the gallery (grid mode) at that image.
 */
public class ImageGridFragment extends Fragment {

    /**
     * Filled in onCreateView from the arguments and read by GridAdapter for every bind and for the
     * item count.
     */
    private ArrayList<GalleryImage> images;

    public static ImageGridFragment newInstance(ArrayList<GalleryImage> images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_gallery_images", images);

        ImageGridFragment fragment = new ImageGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        images = getArguments().getParcelableArrayList("_gallery_images");

        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_image_grid, container, false);
        // The column count is an integer resource, so it can differ per device configuration.
        view.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.columnCount)));
        view.setAdapter(new GridAdapter());
        return view;
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One options object is shared by every bind: placeholder while loading, centre crop to
         * fill the cell.
         */
        private final RequestOptions options = new RequestOptions().placeholder(DrawableIds.imagePlaceholder).centerCrop();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract;
            // cells are read through findViewById on bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.entityGridItem, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            GalleryImage image = images.get(position);
            ImageView imageView = holder.itemView.findViewById(ResourceIdsLow.imageView);
            ImageLoader.loadImage(Glide.with(ImageGridFragment.this), imageView, image.getFilename(), image.getSize(), options);
            // A new listener is set on every bind, replacing the one left on a recycled cell.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not the position
                    // captured at bind time.
                    GalleryLauncher.startGallery(getActivity(), images, 1, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
