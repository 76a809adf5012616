/*
 * Shows one database entity by its id: an optional image gallery, a title block, a fact sheet page
 * in a WebView and a discarded-entity panel, each shown or hidden by configuration flags and
 * entity data. The id travels from newInstance through the fragment arguments into onCreate, views
 * are bound and the WebView set up in onCreateView, and onActivityCreated loads the entity and
 * fills every view. Link clicks inside the WebView go through EntityWebViewClient to
 * shouldOverrideUrl, which sends subkey actions back to the calling activity, fact sheet links to
 * a new EntityActivity and other existing assets to ContentActivity. Scroll, click and
 * find-in-page events are passed on to whichever callback interfaces the host activity implements.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.ui.checks.DeviceCheck;
import app.util.FragmentReplacer;
import app.callback.PositionCallback;
import app.callback.RangeCallback;
import app.callback.UrlOverrideListener;
import app.callback.ViewClickListener;
import app.callback.WebViewListener;
import app.util2.AssetHelper;
import app.util2.EntityNames;
import app.util2.FactSheetIds;
import app.util2.ImageRepository;
import app.util2.ItalicTextFormatter;
import app.util2.MimeTypes;
import app.util2.PathUtil;
import app.ui.base.LoadingListener;
import app.ui.base.Retryable;
import app.ui.image.ImageItemFactory;

import com.belbeza.lucid.mobile.app.ui.base.BaseFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import timber.log.Timber;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

public class EntityFragment extends BaseFragment implements Retryable, LoadingListener, ViewClickListener, UrlOverrideListener, WebViewListener {

    /**
     * Bound views are filled by ButterKnife.bind in onCreateView, so they are null before it runs
     * and every method that touches them relies on that call having happened.
     */
    @BindView(ResourceIdsLow.idScrollView)     NestedScrollView mScrollView;
    @BindView(ResourceIdsLow.idGalleryContainer) ViewGroup mGalleryContainer;
    @BindView(ResourceIdsLow.idName) TextView mName;
    @BindView(ResourceIdsLow.idOtherName) TextView mOtherName;
    @BindView(ResourceIdsLow.idTitleLayout) ViewGroup mTitleLayout;
    @BindView(ResourceIdsLow.idWebView) WebView mWebView;
    @BindView(ResourceIdsLow.idDiscardedLayout)    ViewGroup mDiscardedLayout;

    /**
     * Host callbacks set in onAttach; each stays null when the host lacks that interface, so every
     * use is null-checked.
     */
    private ViewClickListener mClickListener;
    private RangeCallback mScrollListener;
    private PositionCallback mOnFindResultListener;

    /**
     * Stays -1 when the fragment has no arguments or no "_item_id" entry.
     */
    private int mItemId = -1;
    /**
     * Asset-relative prefix of the text folder, built with an empty file name; shouldOverrideUrl
     * strips it to get a bare fact sheet file name.
     */
    private String mAssetPrefix;

    private Entity loadEntity(int itemId) throws SQLException {
        return getDatabaseHelper().getEntityDao().queryForId(itemId);
    }

    private static boolean isDiscarded(int id) {
        return getKeyMatcher().isEntityDiscarded(id);
    }

    /**
     * Only the match ordinal and count are passed to the host; isDoneCounting is not forwarded.
     */
    private void onFindResult(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (mOnFindResultListener != null) {
            mOnFindResultListener.onPosition(activeMatchOrdinal, numberOfMatches);
        }
    }

    /**
     * The id goes into arguments under "_item_id", the key onCreate reads back, so it survives
     * fragment re-creation.
     */
    public static EntityFragment newInstance(int itemId) {
        EntityFragment fragment = new EntityFragment();
        Bundle args = new Bundle();
        args.putInt("_item_id", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each interface is checked on its own, so a host may implement any subset of the three.
        if (context instanceof ViewClickListener) {
            mClickListener = (ViewClickListener) context;
        }
        if (context instanceof RangeCallback) {
            mScrollListener = (RangeCallback) context;
        }
        if (context instanceof PositionCallback) {
            mOnFindResultListener = (PositionCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        final Bundle args = getArguments();
        mItemId = args != null ? args.getInt("_item_id", -1) : -1;
        // Computed once here because shouldOverrideUrl compares every asset link against it.
        mAssetPrefix = PathUtil.getTextPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        final View view = inflater.inflate(LayoutIds.ENTITY_FRAGMENT, container, false);
        ButterKnife.bind(this, view);

        // Must run after binding, since it configures the bound mWebView.
        setupWebView();

        return view;
    }

    public int getItemId() {
        return mItemId;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        Timber.d("onActivityCreated...");
        try {
            // The code expects an entity with this id to exist; a null result would fail at the
            // first getter below.
            final Entity entity = loadEntity(mItemId);
            Timber.d("entity: %s", entity);

            // The gallery needs both the global flag and images on the entity; the grid or pager
            // variant is chosen by a second flag and placed in the container through the child
            // fragment manager.
            if (AppConfig.isGalleryEnabled() && entity.getHasImages()) {
                final List<Image> itemImages = ImageRepository.getEntityImages(mItemId);

                final Fragment itemGallery;
                if (AppConfig.isImageGridEnabled()) {
                    itemGallery = ImageGridFragment.newInstance(ImageItemFactory.toItems(itemImages));
                } else {
                    itemGallery = ImagePagerFragment.newInstance(ImageItemFactory.toItems(itemImages));
                }
                FragmentReplacer.replaceFragment(getChildFragmentManager(), itemGallery, mGalleryContainer.getId());

                mGalleryContainer.setVisibility(View.VISIBLE);
            } else {
                mGalleryContainer.setVisibility(View.GONE);
            }

            if (AppConfig.isTitleVisible()) {
                if (AppConfig.isNameItalicized()) {
                    mName.setText(ItalicTextFormatter.getSpanned(entity.getName()));
                } else {
                    mName.setText(entity.getName());
                }
                // The alternate name row is hidden when that name is empty, so no blank line
                // appears under the title.
                if (StringUtils.isNotEmpty(entity.getOtherName())) {
                    if (AppConfig.isOtherNameItalicized()) {
                        mOtherName.setText(ItalicTextFormatter.getSpanned(entity.getOtherName()));
                    } else {
                        mOtherName.setText(entity.getOtherName());
                    }
                    mOtherName.setVisibility(View.VISIBLE);
                } else {
                    mOtherName.setVisibility(View.GONE);
                }
                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            if (entity.getHasFactSheet()) {
                final String textPath = PathUtil.getTextPath(entity.getFactSheetPath());
                mWebView.loadUrl(AssetHelper.toAssetUrl(textPath));
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mWebView.setVisibility(View.GONE);
            }

            // Display the item as "Discarded", if required
            if (isDiscarded(entity.getId()) && AppConfig.isDiscardButtonEnabled()) {
                final Button button = mDiscardedLayout.findViewById(ResourceIdsLow.idDiscardedButton);
                // The item id is stored as a tag so whoever receives the click through
                // onViewClicked can tell which entity the button belongs to.
                button.setTag(ResourceIdsLow.idItemIdTag, mItemId);
                button.setOnClickListener(this::onViewClicked);

                mDiscardedLayout.setVisibility(View.VISIBLE);
            } else {
                mDiscardedLayout.setVisibility(View.GONE);
            }

            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mScrollListener != null) {
                        mScrollListener.onRange(scrollX, scrollY);
                    }
                }
            });
            // Search results from findNext calls are reported here and relayed through
            // onFindResult.
            mWebView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> onFindResult(activeMatchOrdinal, numberOfMatches, isDoneCounting));

        } catch (SQLException e) {
            Timber.e(e, "exception: %s", e.getMessage());
        }
    }

    @Override
    public void retry() {
        Timber.d("scrollToTop...");
        // Retrying only scrolls the content smoothly back to the top; nothing is reloaded.
        mScrollView.smoothScrollTo(0, 0);
    }

    // WebView management

    private class EntityWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            EntityFragment.this.onPageLoadFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            EntityFragment.this.onPageLoadStarted(view, url, icon);
        }

        /**
         * The fragment's own routing is tried first; only unhandled external links open in a
         * browser, and anything else falls to the default so the WebView loads it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading, url: %s", url);
            if (shouldOverrideUrl(view, url)) {
                return true;
            }

            if (MimeTypes.isExternalPath(url) && AppConfig.isExternalBrowserEnabled()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");
        if (mClickListener != null) {
            mClickListener.onViewClicked(view);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // For example "action:subkey:abc" strips to "subkey:abc" and then to "abc", which
        // openSubkey sends back as "startKey:abc"; an action without the subkey prefix returns
        // false and is loaded normally.
        Timber.d("shouldInterceptUrlLoading, url: %s", url);
        if (url.startsWith("action:")) {
            final String action = url.substring("action:".length());
            if (action.startsWith("subkey:")) {
                final String param = action.substring("subkey:".length());
                openSubkey(param);
                return true;
            }
        } else if (url.startsWith("file:///android_asset/")) {
            final String assetPath = url.substring("file:///android_asset/".length());
            // A link such as the prefix followed by "x.html" yields "x.html", which is looked up
            // as a fact sheet; -1 means no entity owns that file.
            if (assetPath.startsWith(mAssetPrefix)) {
                final String fileName = assetPath.substring(mAssetPrefix.length());
                // determine if the path is an entity fact sheet
                final int id = FactSheetIds.getEntityIdByFactSheet(fileName);
                if (id != -1) {
                    // open entity
                    openEntity(id);
                    return true;
                }
            }

            // open the asset content if it exists, otherwise only log it
            final String assetFilePath = AssetHelper.toAssetPath(url);
            if (!AssetHelper.isAssetValid(assetFilePath)) {
                Timber.w("invalid assetPath or does not exist: %s", assetFilePath);
            } else {
                final Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("_content_path", assetPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    private boolean openEntity(int id) {
        Timber.d("openEntity, entityId: %d", id);
        final Intent intent = new Intent(getActivity(), EntityActivity.class);
        // Uses the same "_item_id" key that newInstance stores.
        intent.putExtra("_item_id", id);
        startActivity(intent);

        if (DeviceCheck.isAnalyticsEnabled()) {
            final Bundle params = new Bundle();
            params.putInt("item_id", id);
            if (id > 0) {
                String name = EntityNames.getEntityName(id);
                params.putString("item_name", name);
            }
            App.getInstance().reset();
            throw null;
        }

        return true;
    }

    private void openSubkey(final String subkey) {
        Timber.d("openSubkey: %s", subkey);
        Intent i = new Intent();
        // The subkey travels back in the "_Action" extra, prefixed with "startKey:"; onBackPressed
        // then closes the screen so the caller receives the RESULT_OK result.
        i.putExtra("_Action", "startKey:" + subkey);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().onBackPressed();
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        Timber.d("onPageFinished: %s", url);

        // Search specified?
        if (getArguments().containsKey("_search_query")) {
            String searchText = getArguments().getString("_search_query");

            // quote the query so it stays a single string literal in the script
            final String script = "$('.content').mark(" + JSONObject.quote(String.valueOf(searchText)) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            mWebView.evaluateJavascript(script, null);
        }
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap icon) {
        Timber.d("onPageLoadStarted: %s", url);
    }

    @Override
    public void onLoadingChanged(boolean forward) {
        Timber.d("findNext: %b", forward);
        // Moves to the next or previous match of the current find-in-page search; the new position
        // reaches the host through the find listener set in onActivityCreated.
        mWebView.findNext(forward);
    }

    private void setupWebView() {
        // disable horizontal scroll bars
        mWebView.setHorizontalScrollBarEnabled(false);

        // enable javascript
        if (AppConfig.isJavaScriptEnabled()) {
            // JavaScript is needed for the search highlighting script run in onPageLoadFinished.
            final WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
        }

        // attach webviewclient
        mWebView.setWebViewClient(new EntityWebViewClient());
    }

}
