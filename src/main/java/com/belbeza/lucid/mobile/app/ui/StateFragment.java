/*
 * Shows a state's detail screen: an optional image gallery, an optional name row, and the state's
 * fact sheet loaded from app assets into a WebView. The item id arrives in the fragment arguments.
 * onCreate reads it, onCreateView binds the views and sets up the web view, and onActivityCreated
 * loads the state and fills the views. ContentWebViewClient sends external links to a browser when
 * that is allowed and routes asset links through shouldOverrideUrl. That method opens fact sheets
 * of other entities in EntityActivity and other valid assets in ContentActivity. When the
 * arguments carry a search query, matches are highlighted after each page load.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.FeatureFlags;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.callback.UrlOverrideListener;
import app.callback.WebViewListener;
import app.ui.checks.DeviceCheck;
import app.util.FragmentReplacer;
import app.util2.AssetHelper;
import app.util2.EntityNames;
import app.util2.FactSheetIds;
import app.util2.ImageRepository;
import app.util2.PathUtil;
import app.util2.ResourceUtils;
import app.ui.image.ImageItemFactory;

import com.belbeza.lucid.mobile.app.ui.base.BaseFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.State;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

public class StateFragment extends BaseFragment implements WebViewListener, UrlOverrideListener {

  @BindView(ResourceIdsLow.idGalleryContainer) ViewGroup mGalleryContainer;
  @BindView(ResourceIdsLow.idTitleLayout) ViewGroup mTitleLayout;
  @BindView(ResourceIdsLow.idName) TextView mName;
  @BindView(ResourceIdsLow.idWebViewLayout) ViewGroup mWebViewLayout;
  @BindView(ResourceIdsLow.idWebView) WebView mWebView;

  private int itemId;
  /**
   * Asset directory of fact sheet text files, built from an empty file name in onCreate and used
   * to recognise fact sheet links.
   */
  private String contentPathPrefix;

  private State loadState(int stateId) throws SQLException {
    return getDatabaseHelper().getStateDao().getState(stateId);
  }

  private class ContentWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      timber.log.Timber.d("shouldOverrideUrlLoading, url: %s", url);
      if (isExternalUrl(url)) {
        if (AppConfig.isExternalBrowserEnabled()) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          return true;
        }
      } else if (shouldOverrideUrl(view, url)) {
        return true;
      }

      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      onPageLoadStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      onPageLoadFinished(view, url);
    }

  }

  private boolean isExternalUrl(String url) {
    return !AssetHelper.isAssetUrl(url);
  }

  /**
   * Arguments survive fragment recreation, unlike constructor parameters.
   */
  public static StateFragment newInstance(int itemId) {
    Bundle args = new Bundle();
    args.putInt("_item_id", itemId);

    StateFragment fragment = new StateFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public boolean shouldOverrideUrl(WebView view, String url) {
    timber.log.Timber.d("shouldInterceptUrlLoading, url: %s", url);
    String prefix = "file:///android_asset/";
    if (AssetHelper.isAssetUrl(url)) {
      // Relies on isAssetUrl accepting only URLs that start with this prefix, so what remains is
      // the asset path.
      String assetPath = url.substring(prefix.length());

      // detect links to entity fact sheets
      if (assetPath.startsWith(contentPathPrefix)) {
        // For example, if contentPathPrefix were "text/", the asset path "text/x.html" would look
        // up "x.html". A result of -1 means the file is no entity's fact sheet, and the link is
        // handled as plain content.
        String fileName = assetPath.substring(contentPathPrefix.length());
        int entityId = FactSheetIds.getEntityIdByFactSheet(fileName);
        if (entityId != -1) {
          return openEntity(entityId);
        }
      }

      if (!AssetHelper.isAssetValid(assetPath)) {
        timber.log.Timber.w("invalid contentPath or does not exist: %s", assetPath);
      } else {
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("_content_path", assetPath);
        intent.putExtra("_back_navigation", true);

        intent.putExtra("_title", "");
        startActivity(intent);
      }

      // Asset URLs are always claimed, valid or not, so the web view does not try to load them.
      return true;
    }

    return false;
  }

  private boolean openEntity(int entityId) {
    timber.log.Timber.d("openEntity, entityId: %d", entityId);
    Intent intent = new Intent(getActivity(), EntityActivity.class);
    intent.putExtra("_item_id", entityId);

    startActivity(intent);

    if (DeviceCheck.isAnalyticsEnabled()) {
      Bundle bundle = new Bundle();
      bundle.putInt("item_id", entityId);
      if (entityId > 0) {
        bundle.putString("item_name", EntityNames.getEntityName(entityId));
      }

      App.getInstance().reset();
      throw null;
    }

    // True tells the web view client that the navigation was handled.
    return true;
  }

  private void setupWebView() {
    mWebView.setHorizontalScrollBarEnabled(false);
    // JavaScript stays at the WebView default unless the configuration enables it.
    if (AppConfig.isJavaScriptEnabled()) {
      mWebView.getSettings().setJavaScriptEnabled(true);
    }

    mWebView.setWebViewClient(new ContentWebViewClient());
  }

  @Override
  public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
    timber.log.Timber.d("onPageLoadStarted: %s", url);
  }

  @Override
  public void onPageLoadFinished(WebView view, String url) {
    timber.log.Timber.d("onPageFinished: %s", url);
    // Runs after every page load, so each page reached in this web view gets the highlight; it
    // relies on the page providing $ with a mark function on .content.
    if (getArguments().containsKey("_search_query")) {
      // the query is passed as an escaped JavaScript string literal
      String markFunc = "$('.content').mark("
          + JSONObject.quote(getArguments().getString("_search_query"))
          + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";

      // The callback is null, so the script's result is ignored.
      mWebView.evaluateJavascript(markFunc, null);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    try {
      // A failed query skips all view setup and leaves the layout as inflated.
      State state = loadState(itemId);

      timber.log.Timber.d("state: %s", state);
      // load image gallery
      mGalleryContainer.setVisibility(View.GONE);
      // The gallery is shown only when the flag is on and the state has at least one image; the
      // configuration chooses between grid and pager.
      if (ResourceUtils.getBool(FeatureFlags.galleryEnabled)) {
        List<Image> images = ImageRepository.getStateImages(itemId);
        if (images.size() > 0) {
          Fragment fragment = AppConfig.isImageGridEnabled()
              ? ImageGridFragment.newInstance(ImageItemFactory.toItems(images))
              : ImagePagerFragment.newInstance(ImageItemFactory.toItems(images));

          FragmentReplacer.replaceFragment(getChildFragmentManager(), fragment, mGalleryContainer.getId());
          mGalleryContainer.setVisibility(View.VISIBLE);
        }
      }

      // show item name
      if (ResourceUtils.getBool(FeatureFlags.titleEnabled)) {
        mName.setText(state.getName());
        mTitleLayout.setVisibility(View.VISIBLE);
      } else {
        mTitleLayout.setVisibility(View.GONE);
      }

      // load webview content
      if (state.getHasFactSheet()) {
        // Uses the same text path mapping as contentPathPrefix, so links inside the loaded sheet
        // can be matched against that prefix.
        String fileName = PathUtil.getTextPath(state.getFactSheetPath());
        mWebView.loadUrl(AssetHelper.toAssetUrl(fileName));

        mWebViewLayout.setVisibility(View.VISIBLE);
      } else {
        mWebViewLayout.setVisibility(View.GONE);
      }
    } catch (SQLException e) {
      timber.log.Timber.e(e, "exception: %s", e.getMessage());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 when the arguments are missing.
    itemId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;
    contentPathPrefix = PathUtil.getTextPath("");
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                 ViewGroup container,
                 Bundle savedInstanceState) {
    View view = inflater.inflate(
        LayoutIds.layoutStateFragment, container, false);

    // Binding must come first because setupWebView uses the bound mWebView.
    ButterKnife.bind(this, view);
    setupWebView();

    return view;
  }
}
