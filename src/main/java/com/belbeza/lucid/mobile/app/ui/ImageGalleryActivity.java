/*
 * Full-screen image viewer that pages through a list of GalleryImage objects passed in the
 * launching intent. A toolbar and a caption bar fade out and back in when an image is tapped. The
 * activity is the adapter's data source and click listener, so the adapter asks it for items and
 * counts and reports taps back to it. Pager positions are turned into real image indices through
 * the adapter, and PageChangeListener turns each selection into a showPage call; after a settle it
 * also jumps from the outermost pager positions back inward. The current index and overlay state
 * are saved across recreation and applied in onResume.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util3.AppLog;
import app.util3.StringUtils;
import app.callback.ViewClickListener;
import app.ui.checks.DeviceCheck;
import app.data.Indexable;
import app.ui.image.adapter.ImagePagerAdapter;
import app.gallery.model.GalleryImage;

import java.util.List;

public class ImageGalleryActivity extends AppCompatActivity
    implements Indexable<GalleryImage>, ViewClickListener {

  /**
   * Fade length in milliseconds, used for both overlays.
   */
  private final int overlayAnimationDuration = 300;

  private int galleryMode;
  private int startIndex;
  /**
   * Starts at -1 so the first showPage call, for any page, updates the counter and caption.
   */
  private int currentPage = -1;
  private List<GalleryImage> images;
  private ViewPager viewPager;
  private ImagePagerAdapter adapter;
  private TextView pageCounter;
  private TextView captionText;
  private View toolbar;
  private View captionBar;
  private int htmlFlags;
  private boolean overlaysHidden;

  /**
   * Fades both overlays to fully transparent or fully opaque and records the choice so it can be
   * toggled and saved.
   */
  private void animateOverlays(boolean hidden) {
    AppLog.debug("ImageGalleryActivity", "hideOverlays: " + hidden);
    overlaysHidden = hidden;

    float alpha = hidden ? 0f : 1f;
    toolbar.animate()
        .alpha(alpha)
        .setDuration(overlayAnimationDuration);

    captionBar.animate()
        .alpha(alpha)
        .setDuration(overlayAnimationDuration);
  }

  @Override
  public int getCount() {
    // Zero when the intent carried no image list, so the range check in onResume skips
    // positioning.
    return images != null ? images.size() : 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Mode 1 selects the grid layout; any other value, including the -1 default, uses the standard
    // layout.
    galleryMode = getIntent().getIntExtra("_gallery_mode", -1);
    setContentView(
        galleryMode == 1 ? LayoutIds.layoutImageGalleryGrid : LayoutIds.layoutImageGallery);

    htmlFlags = Html.FROM_HTML_MODE_COMPACT;
    // May be null when the extra is absent; getCount and getItem check for that.
    images = getIntent().getParcelableArrayListExtra("_gallery_images");

    startIndex = getIntent().getIntExtra("_gallery_index", 0);

    viewPager = findViewById(ResourceIdsLow.idViewPager);
    pageCounter = findViewById(ResourceIdsLow.idPageCounter);
    captionText = findViewById(ResourceIdsLow.idCaptionText);
    toolbar = findViewById(ResourceIdsLow.idToolbar);
    captionBar = findViewById(ResourceIdsLow.idCaptionBar);

    // The adapter reads images and counts from this activity and reports taps to onViewClicked.
    adapter = new ImagePagerAdapter(this, com.bumptech.glide.Glide.with(this));
    adapter.setDataSource(this);
    adapter.setClickListener(this);

    viewPager.setAdapter(adapter);
    // Keeps three pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new PageChangeListener());

    ViewGroup closeButton = findViewById(ResourceIdsLow.idCloseButton);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppLog.debug("ImageGalleryActivity", "closeButton.onClick...");
        finish();
      }
    });

    // The caption bar starts hidden; showPage reveals it only for images that have a caption.
    captionBar.setVisibility(View.GONE);
    overlaysHidden = false;
  }

  @Override
  protected void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);

    // -1 means no saved index, so the index from the intent is kept.
    int index = state.getInt("_gallery_index", -1);
    if (index != -1) {
      startIndex = index;
    }

    overlaysHidden = state.getBoolean("_hide_overlays", false);
  }

  @Override
  protected void onResume() {
    AppLog.debug("ImageGalleryActivity", "onResume...");
    super.onResume();

    // Jumps to the saved or requested image only when it is a real index; the adapter converts it
    // to a pager position.
    if (startIndex >= 0 && startIndex < getCount()) {
      int position = adapter.toPagerPosition(startIndex);
      viewPager.setCurrentItem(position);
    }

    // For index 0 or below, the counter and caption are filled directly, since onPageSelected is
    // the only other path into showPage.
    if (startIndex <= 0) {
      showPage(0);
    }

    // Re-applies the overlay state, which may have been restored as hidden.
    animateOverlays(overlaysHidden);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores the real image index, not the pager position, so onResume can convert it back.
    int position = viewPager.getCurrentItem();
    int index = adapter.toRealPosition(position);
    outState.putInt("_gallery_index", index);

    outState.putBoolean("_hide_overlays", overlaysHidden);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewClicked(View v) {
    // Only taps on the pager image toggle the overlays.
    if (v.getId() == ResourceIdsLow.pagerImage) {
      animateOverlays(!overlaysHidden);
    }
  }

  @Override
  public GalleryImage getItem(int position) {
    return images != null ? images.get(position) : null;
  }

  /**
   * page is a real image index; for example, index 2 of 5 images shows "3/5".
   */
  public void showPage(int page) {
    if (page == currentPage) {
      return;
    }

    currentPage = page;

    int count = getCount();
    String pageText = String.format("%s/%s", page + 1, count);
    pageCounter.setText(pageText);

    // With no images the caption is null and the bar is hidden.
    String caption = count > 0 ? getItem(page).getCaption() : null;
    if (StringUtils.isNotEmpty(caption)) {
      AppLog.debug("ImageGalleryActivity", "caption: " + caption);
      // The two-argument fromHtml exists from API 24; because this check is strict, API 24 itself
      // also uses the one-argument form.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        captionText.setText(Html.fromHtml(caption, htmlFlags));
      } else {
        captionText.setText(Html.fromHtml(caption));
      }

      captionBar.setVisibility(View.VISIBLE);
    } else {
      captionBar.setVisibility(View.GONE);
    }

    if (DeviceCheck.isAnalyticsEnabled()) {
      Bundle bundle = new Bundle();
      GalleryImage image = getItem(page);
      bundle.putString("content_path", image.getFilename());

      App.getInstance().reset();
      throw null;
    }
  }

  /**
   * Remembers the last selected pager position and the previous scroll state to decide when to
   * jump.
   */
  private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private int position;
    private int scrollState;

    @Override
    public void onPageScrollStateChanged(int state) {
      handleScrollState(state);
      // Saved after handling, so wrapAtEdges sees the state that came before the current one.
      scrollState = state;
    }

    private void handleScrollState(int state) {
      // the pager has come to rest
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        wrapAtEdges();
      }
    }

    /**
     * Acts only when the pager goes idle straight after settling. Position 0 jumps to the
     * second-to-last position and the last position jumps to 1, without animation; with an adapter
     * count of 5, position 0 goes to 3 and position 4 goes to 1.
     */
    private void wrapAtEdges() {
      // only when the previous scroll state was settling
      if (ViewPager.SCROLL_STATE_SETTLING != scrollState) {
        return;
      }

      int lastPosition = adapter.getCount() - 1;

      if (position == 0) {
        viewPager.setCurrentItem(lastPosition - 1, false);
      } else if (position == lastPosition) {
        viewPager.setCurrentItem(1, false);
      }
    }

    @Override
    public void onPageSelected(int i) {
      position = i;
      // Turns the pager position into an image index before updating the counter and caption.
      showPage(adapter.toRealPosition(position));
    }
  }
}
