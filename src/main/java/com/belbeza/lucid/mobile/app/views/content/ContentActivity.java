package com.belbeza.lucid.mobile.app.views.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.App;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.callback.Checkable;
import app.callback.UrlOverrideListener;
import app.callback.WebViewListener;
import app.ui.checks.DeviceCheck;
import app.util2.AssetHelper;
import app.util2.PathUtil;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;

import app.log.Logger;

/**
 * ContentActivity is responsible for managing the toolbar and containing the full-size WebView for html pages.
 *
 */
public class ContentActivity extends BaseActivity implements WebViewListener, UrlOverrideListener
{
    // path of the content to be displayed
    private String contentPath;
    /**
     * Title from the "_title" extra; when it is empty, onCreate passes "" and the toolbar keeps
     * its own title.
     */
    private String title;
    /**
     * URL of the last page that finished loading. It stays null until then and is carried across
     * recreation under "_last_url".
     */
    private String currentUrl;

    // Flag to check if the main page has loaded successfully.
    private boolean pageLoaded;

    // the toolbar for this view
    @BindView(ResourceIdsLow.toolbar)
    Toolbar mToolbar;

    /**
     * Install the toolbar into this activity.
     */
    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Check if the fragment handles the back action.
     * @param fromHomeButton true if the back action came from the home button.
     * @return true if fragment will handle the back action, false if fragment is not handling the back action.
     */
    private boolean isBackHandledByFragment(boolean fromHomeButton)
    {
        // no backing page so exit now
        if (currentUrl == null)
        {
            // No page has finished loading, so the fragment has nothing to step back through.
            return false;
        }
        else if (fromHomeButton && currentUrl.startsWith(contentPath))
        {
            // The home button on any page under contentPath leaves the activity instead of
            // stepping back within the page.
            return false;
        }

        // Back is consumed only when the fragment in the container implements Checkable and
        // reports true. Any other fragment, or none, leaves back to the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIdsLow.contentContainer);
        return fragment instanceof Checkable && ((Checkable) fragment).isChecked();
    }

    private ContentFragment getContentFragment()
    {
        return (ContentFragment) getSupportFragmentManager().findFragmentById(ResourceIdsLow.contentContainer);
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url)
    {
        // Returning false lets the WebView load every URL itself; this override only logs.
        Logger.log("shouldInterceptUrlLoading: %s", url);
        return false;
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon)
    {
        Logger.log("onPageLoadStarted: %s", url);

        // show the page title if it already has one
        if (StringUtils.isNotBlank(view.getTitle()))
        {
            setTitle(view.getTitle());
        }
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url)
    {
        Logger.log("onPageFinished: %s", url);
        // pageLoaded enables the reload in onResume. currentUrl drives back handling and is what
        // onSaveInstanceState keeps.
        pageLoaded = true;
        currentUrl = url;

        setTitle(webView.getTitle());
        if (DeviceCheck.isAnalyticsEnabled())
        {
            String formattedPath = String.format("/content/%s", AssetHelper.isAssetUrl(url) ? AssetHelper.toAssetPath(url) : url);
            App.getInstance().reset();
            throw null;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (isBackHandledByFragment(false))
        {
            // handled by the fragment, so break out and let fragment handle this event
            return;
        }
        // nothing was handled by the fragment, so now allow base class to handle it normally
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.contentLayout);

        // inject views for butterknife
        ButterKnife.bind(this);

        // set the path of this content
        contentPath = getIntent().getStringExtra("_content_path");
        if (contentPath == null)
        {
            // the tutorial action names its page "_filename"
            contentPath = getIntent().getStringExtra("_filename");
        }

        String textPath = PathUtil.getTextPath("");
        String assetPath = AssetHelper.toAssetUrl(textPath);
        title = getIntent().getStringExtra("_title");

        // assign the toolbar
        setupToolbar();

        // Set the title.
        setTitle(StringUtils.isNotEmpty(title) ? title : "");

        // init the fragment if not already configured
        if ((null == savedInstanceState))
        {
            // Only on a fresh start: after recreation the fragment manager restores the existing
            // fragment.
            ContentFragment fragment = ContentFragment.newInstance(contentPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIdsLow.contentContainer, fragment);
            transaction.commit();
        }
        else
        {
            // Stays null if no non-blank URL had been saved, so back then goes straight to the
            // activity.
            currentUrl = savedInstanceState.getString("_last_url");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        Logger.log("onOptionsItemSelected, itemId: " + itemId);
        switch (itemId)
        {
            // Unlike the back key, the home button passes true, so a page under contentPath closes
            // the activity directly.
            case android.R.id.home:
                // If the fragment is handling the back, then just return true
                if (isBackHandledByFragment(true))
                {
                    return true;
                }
                // Allow activity to finish right away here and avoid onBackPressed().
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // once the page has loaded, reload it to clear the focus
        if (pageLoaded)
        {
            // The fragment may not be in the container yet, hence the null check.
            ContentFragment fragment = getContentFragment();
            if (fragment != null)
            {
                Logger.log("reloading page to clear focus...");
                fragment.getWebView().reload();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // save the current url so it can be restored later
        if (StringUtils.isNotBlank(currentUrl))
        {
            // Blank URLs are not saved, so after a restore currentUrl is null and back falls
            // through to the activity.
            outState.putString("_last_url", currentUrl);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        Logger.log("setTitle: %s", title);
        // super.setTitle always runs, but an empty title never replaces the toolbar's current
        // title.
        super.setTitle(title);
        if (StringUtils.isNotEmpty(title))
        {
            mToolbar.setTitle(title);
        }
    }
}
