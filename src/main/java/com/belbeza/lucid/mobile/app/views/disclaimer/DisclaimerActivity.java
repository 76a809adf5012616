package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.callback.ViewClickListener;
import app.util2.AssetHelper;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import app.log.Logger;

/**
 * DisclaimerActivity is responsible for loading and managing the application disclaimer.
 *
 */
public class DisclaimerActivity extends AppCompatActivity implements ViewClickListener
{
    // path of the content to be displayed
    private String contentPath;

    // flag indicates if toolbar is currently attached/present
    private boolean hasToolbar;

    @BindView(ResourceIdsLow.toolbar)
    Toolbar mToolbar;

    @BindView(ResourceIdsLow.webView)
    WebView mWebView;

    @BindView(ResourceIdsLow.disclaimerButton)
    Button mButton;

    /**
     * Based on the application settings, launch either the custom intro screen, the welcome screen or the main screen.
     */
    private void openNextScreen()
    {
        // finish runs in the finally block, so the disclaimer closes even if starting the next
        // screen throws.
        try
        {
            // if intro page is active, show it now
            if (AppConfig.hasIntroAction())
            {
                String actionName = AppConfig.getIntroActionName();
                // An intro action with a blank name falls through to the main screen. The welcome
                // check is skipped in that case because it sits on the else branch.
                if (StringUtils.isNotBlank(actionName))
                {
                    Logger.log("showing intro using actionName: %s", actionName);
                    Intent intent = new Intent();
                    intent.setAction(actionName);
                    intent.putExtra("_on_start", true);
                    startActivity(intent);
                    return;
                }
            }
            else if (AppConfig.isWelcomeRequired())
            {
                // if the app is configured to show the welcome page, then process it now
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("_content_path", getString(ResourceIdsHigh.welcomeContentPath));
                intent.putExtra("_init_on_start", true);
                startActivity(intent);
                return;
            }
            // DEFAULT OPEN THE MAIN NAVIGATION SCREEN
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
            startActivity(intent);
        }
        finally
        {
            finish();
        }
    }

    private void configureToolbar()
    {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // Passing 0 under the DISPLAY_SHOW_HOME mask clears only that option; other display
            // options stay as they are.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setTitle(ResourceIdsHigh.disclaimerTitle);
        }
    }

    /**
     * Setup the WebView using application settings.
     */
    private void configureWebView()
    {
        if (AppConfig.isJavaScriptEnabled())
        {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        // if ZOOM is enabled, setup the WebView to take care of the zoom controls
        if (AppConfig.isZoomEnabled())
        {
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        // Hardware layers are requested only on KitKat or later, even when AppConfig enables them.
        if (AppConfig.isHardwareLayerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onBackPressed()
    {
        // back is only allowed when the toolbar is present
        if (hasToolbar)
        {
            // Without a toolbar the back key does nothing, so the disclaimer can only be left
            // through its button.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.disclaimerLayout);

        // inject views for butterknife
        ButterKnife.bind(this);

        if (mToolbar != null)
        {
            configureToolbar();
        }
        // The toolbar is an optional binding, so its presence decides whether back is allowed.
        hasToolbar = mToolbar != null;

        // Settings are applied before the restore or load below, so the first page already uses
        // them.
        configureWebView();

        // determine the path of the content to be displayed, falling back to the
        // disclaimer path from the string resources.
        contentPath = getIntent().getStringExtra("_content_path");
        if (StringUtils.isBlank(contentPath))
        {
            contentPath = getResources().getString(ResourceIdsHigh.disclaimerPath);
        }

        // if the bundle exists, then simply restore the WebView
        if (null != savedInstanceState)
        {
            // A restored WebView brings back its own page and history, so contentPath is not
            // loaded again.
            mWebView.restoreState(savedInstanceState);
        }
        else if (StringUtils.isNotBlank(contentPath))
        {
            // load the content url from the assets
            String url = AssetHelper.toAssetUrl(contentPath);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // treat the home item as a back action
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the webView state to the bundle.
     * @param outState activity bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Written into the same bundle that onCreate passes to restoreState.
        mWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    @OnClick()
    public void onViewClicked(View view)
    {
        // open the next screen
        if (ResourceIdsLow.disclaimerButton == view.getId())
        {
            // mark the disclaimer as accepted
            App.getInstance().setDisclaimerAccepted(true);
            // Acceptance is stored before navigating, because openNextScreen always finishes this
            // activity.
            openNextScreen();
        }
    }

}
