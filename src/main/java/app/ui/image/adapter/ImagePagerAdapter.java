/*
 * Supplies ViewPager pages that each show one zoomable image from an Indexable data source, loaded
 * through ImageLoader with Glide. Once there are two or more images, pager positions and data
 * positions differ. toPagerPosition and toRealPosition convert between the two, and bindPage reads
 * items through toRealPosition. Taps on an image are passed to the optional ViewClickListener.
 */
package app.ui.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import app.callback.ViewClickListener;
import app.data.Indexable;
import app.gallery.loader.ImageLoader;
import app.gallery.model.GalleryImage;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;

import com.belbeza.lucid.mobile.app.ui.TouchImageView;

/**
 * Pager adapter for images that loops by adding a copy page at each end when there is more than one image.
 */
public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener
{
    private final RequestManager requestManager;
    private final LayoutInflater inflater;
    private final RequestOptions requestOptions;

    private Indexable<GalleryImage> dataSource;
    private ViewClickListener clickListener;

    /**
     * Images show the placeholder drawable until their bitmap arrives.
     */
    public ImagePagerAdapter(Context context, RequestManager requestManager)
    {
        this.requestManager = requestManager;
        inflater = LayoutInflater.from(context);
        requestOptions = new RequestOptions().placeholder(DrawableIds.imagePlaceholder);
    }

    /**
     * Expects a view made by createPage, whose tag holds the ViewHolder. For a null item it calls
     * ImageLoader.clear on the view instead of loading an image.
     */
    private void bindPage(View view, int position)
    {
        ViewHolder holder = (ViewHolder) view.getTag();
        GalleryImage image = dataSource.getItem(toRealPosition(position));

        if (image != null) {
            loadImage(holder.imageView, image.getFilename(), image.getSize());
        }
        else {
            ImageLoader.clear(requestManager, holder.imageView);
        }
    }

    private void loadImage(final TouchImageView imageView, String filename, int size)
    {
        ImageLoader.loadImageAsBitmap(requestManager, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation)
            {
                // Zoom is reset to 1 right after the bitmap is set, so each newly loaded image
                // starts unzoomed.
                imageView.setImageBitmap(resource);
                imageView.setZoom(1);
            }
        }, filename, size, requestOptions);
    }

    private View createPage(ViewGroup container)
    {
        View view = inflater.inflate(LayoutIds.imagePagerItem, container, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = view.findViewById(ResourceIdsLow.pagerImage);
        viewHolder.imageView.setOnClickListener(this);

        view.setTag(viewHolder);

        return view;
    }

    /**
     * The cast requires the root view of the page layout to be a FrameLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((FrameLayout) object);
    }

    /**
     * Example: three images give five pages, one image gives one page with no copies, and no data
     * source gives zero.
     */
    @Override
    public int getCount()
    {
        int count = getRealCount();

        // If loop-ready (more than one image), add one buffer on each side
        if (count > 1) {
            count += 2;
        }

        return count;
    }

    /**
     * Inflates a fresh page for every position instead of recycling one. It returns the view
     * itself as the key, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int position)
    {
        View view = createPage(parent);
        bindPage(view, position);
        parent.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view == o;
    }

    @Override
    public void onClick(View v)
    {
        if (clickListener != null) {
            clickListener.onViewClicked(v);
        }
    }

    /**
     * Example with three images: real position 2 maps to pager position 3. With one image the
     * position is returned unchanged.
     */
    public int toPagerPosition(int realPosition)
    {
        // Add 1 to skip the copy page at the beginning
        if (getRealCount() > 1) {
            realPosition = realPosition + 1;
        }

        return realPosition;
    }

    public int getRealCount()
    {
        return (dataSource != null) ? dataSource.getCount() : 0;
    }

    /**
     * Example with three images: pager 0 gives 2, pagers 1 to 3 give 0 to 2, and pager 4 gives 0.
     * Positions outside 0 to count+1 are not clamped.
     */
    public int toRealPosition(int pagerPosition)
    {
        int count = getRealCount();

        // If loop-ready...
        if (count > 1) {
            // Subtract 1 to account for the copy page at the beginning
            pagerPosition = pagerPosition - 1;

            // The copy page at the beginning shows the last image
            if (pagerPosition < 0) {
                pagerPosition = count - 1;
            }
            // The copy page at the end shows the first image
            else if (pagerPosition == count) {
                pagerPosition = 0;
            }
        }

        return pagerPosition;
    }

    /**
     * This does not call notifyDataSetChanged, so setting a data source does not by itself refresh
     * the pager.
     */
    public void setDataSource(Indexable<GalleryImage> dataSource)
    {
        this.dataSource = dataSource;
    }

    public void setClickListener(ViewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    private static class ViewHolder
    {
        TouchImageView imageView;
    }
}
