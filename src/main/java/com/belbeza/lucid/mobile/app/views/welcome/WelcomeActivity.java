/*
 * Welcome screen that shows an HTML page in a WebView and moves on to MainActivity when the
 * continue button is pressed. The page path comes from the "_content_path" extra, or from a
 * default resource when that extra is empty, and is turned into an asset URL. When the activity is
 * recreated, the WebView's saved state is restored instead of loading the page again. With the
 * "_init_on_start" extra set, continuing first runs InitTask on the key named "main", and the main
 * screen opens only if the task reports true. Back navigation works only when the layout has a
 * toolbar.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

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
import app.callback.FlagCallback;
import app.callback.ViewClickListener;
import app.task.InitTask;
import app.util2.AssetHelper;
import app.util3.StringUtils;
import app.data.key.Key;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

import timber.log.Timber;

/**
 * The welcome activity for the app.
 */
public class WelcomeActivity extends AppCompatActivity implements ViewClickListener {

    private String homePage;
    /**
     * When true, continuing initializes the "main" key before leaving; it defaults to false when
     * the extra is absent.
     */
    private boolean initOnStart;
    /**
     * Set in onCreate from whether the optional toolbar was found; it decides whether back
     * navigation is allowed.
     */
    private boolean hasToolbar;

    @BindView(ResourceIdsLow.toolbar)
    Toolbar mToolbar;
    @BindView(ResourceIdsLow.webView)
    WebView mWebView;
    @BindView(ResourceIdsLow.continueButton)
    Button mButton;


    /**
     * If the key is missing or the task reports false, nothing happens and the user stays on this
     * screen.
     */
    private void initKey(String name) {
        Timber.d("initKey: %s", name);

        final Key key = App.getInstance().getKey(name);
        if (key == null) {
            Timber.w("null key for name: %s", name);
            return;
        }
        final InitTask task = new InitTask(this);
        task.setListener(new FlagCallback() {
            @Override
            public void onFlag(boolean flag) {
                if (flag) {
                    openMainScreen();
                }
            }
        });
        task.execute(key);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // hide the home icon
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setTitle(ResourceIdsHigh.welcomeTitle);
        }
    }

    private void configureWebView() {
        // Each WebView setting is opt-in through AppConfig. Zoom enables pinch zoom but hides the
        // on-screen zoom buttons, and the hardware layer is applied only on KitKat and later.
        if (AppConfig.isJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        if (AppConfig.isZoomEnabled()) {
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        if (AppConfig.isHardwareLayerEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    private void openMainScreen() {
        // The extras tell MainActivity not to show the welcome screen again and that this is a
        // start. Calling finish removes this screen, so pressing back on the main screen does not
        // return here.
        final Intent intent = new Intent(this,
                MainActivity.class);
        intent.putExtra("_welcome_on_start", false);
        intent.putExtra("_on_start", true);
        startActivity(intent);

        finish();
    }


    @Override
    public void onBackPressed() {
        // Without a toolbar, back is swallowed, so the user can leave only through the continue
        // button.
        if (hasToolbar) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWelcome);

        ButterKnife.bind(this);

        // The toolbar is optional in the layout, so it may still be null after binding.
        if (mToolbar != null) {
            setupToolbar();
        }
        hasToolbar = mToolbar != null;

        configureWebView();

        homePage = getIntent().getStringExtra("_content_path");
        if (StringUtils.isEmpty(homePage)) {
            homePage = getResources().getString(ResourceIdsHigh.defaultHomePage);
        }
        initOnStart = getIntent().getBooleanExtra("_init_on_start", false);

        // A saved bundle takes priority, so the WebView's back/forward list survives recreation.
        // If no page path is found, nothing is loaded.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else if (StringUtils.isNotEmpty(homePage)) {
            final String url = AssetHelper.toAssetUrl(homePage);
            mWebView.loadUrl(url);
        }

        App.getInstance().setStarted(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The up arrow is routed through onBackPressed, so it follows the same toolbar rule.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the WebView state into the bundle that onCreate later restores.
        mWebView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    @OnClick
    public void onViewClicked(View view) {
        // @OnClick lists no ids; the binding class wires this method to the continue button, and
        // the id check ignores any other view.
        if (ResourceIdsLow.continueButton == view.getId()) {
            Timber.d("continue clicked...");

            if (initOnStart) {
                initKey("main");
            } else {
                openMainScreen();
            }
        }
    }
}
