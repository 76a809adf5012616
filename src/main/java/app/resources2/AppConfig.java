/*
 * Reads build-time switches and strings from the app's resources on every call, with no caching,
 * so each getter returns whatever the current Resources hold. All getters go through res(), which
 * reaches the resources through App's context, so none may be called before App has a context. Two
 * public mutable statics sit beside the getters: defaultView, holding a drawer code, and basePath,
 * which overrides the configured server root when set.
 */
package app.resources2;

import android.content.res.Resources;

import com.belbeza.lucid.mobile.app.R;

/**
 * The build's configuration, read from the config resources (res/values/config.xml).
 */
public final class AppConfig {

    /** The main window's start page in drawer codes (0 available, 1 selections, 2 remaining), -1 for the default. */
    public static int defaultView = -1;

    /**
     * No instances: every member is static.
     */
    private AppConfig() {
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private static Resources res() {
        return App.getContext().getResources();
    }

    /**
     * An id with no value in the current configuration makes Resources throw NotFoundException.
     */
    private static boolean bool(int id) {
        return res().getBoolean(id);
    }

    private static String string(int id) {
        return res().getString(id);
    }

    /** Delay before a task shows its progress dialog. */
    public static int getProgressDelayMs() {
        return res().getInteger(R.integer.config_progress_delay_ms);
    }

    /** Comma-separated ids of the subsets selected when a key opens. */
    public static String getSubsetNames() {
        // Returned as the raw comma-separated text; splitting and trimming are left to the caller.
        return string(R.string.config_subset_names);
    }

    /** Whether the session's actions are recorded (needed to save sessions and to change subsets). */
    public static boolean isRecordingEnabled() {
        return bool(R.bool.config_recording_enabled);
    }

    /** Whether strings looked up by name may carry a per-key prefix. */
    public static boolean isPrefixEnabled() {
        return bool(R.bool.config_prefix_enabled);
    }

    // start-up chain: each screen is shown until it has been passed once

    public static boolean isSplashRequired() {
        // The splash and the welcome screen both stop being required once App reports it has
        // started, so passing either depends on the same flag.
        return bool(R.bool.config_splash) && !App.getInstance().isStarted();
    }

    public static boolean isDisclaimerRequired() {
        // The disclaimer has its own acceptance flag: a build that enables it keeps requiring it
        // until App records acceptance, whether or not the app has started.
        return bool(R.bool.config_disclaimer) && !App.getInstance().isDisclaimerAccepted();
    }

    public static boolean isWelcomeRequired() {
        return bool(R.bool.config_welcome) && !App.getInstance().isStarted();
    }

    public static boolean hasIntroAction() {
        return bool(R.bool.config_intro);
    }

    /**
     * Reads config_intro_action whether or not config_intro is set; the two are independent
     * resources.
     */
    public static String getIntroActionName() {
        return string(R.string.config_intro_action);
    }

    // intent actions of screens started by action

    public static String getTutorialAction() {
        // Each action getter returns the configured string as is; an Intent built from it only
        // resolves if some activity declares that action.
        return string(R.string.config_tutorial_action);
    }

    public static String getReportsAction() {
        return string(R.string.config_reports_action);
    }

    public static String getSearchAction() {
        return string(R.string.config_search_action);
    }

    public static String getSubmitReportAction() {
        return string(R.string.config_submit_report_action);
    }

    // main window

    public static boolean isConfirmExit() {
        return bool(R.bool.config_confirm_exit);
    }

    public static boolean isConfirmRestart() {
        return bool(R.bool.config_confirm_restart);
    }

    public static boolean isShowWarning() {
        return bool(R.bool.config_show_warning);
    }

    public static boolean isShowFindBestMessage() {
        return bool(R.bool.config_show_find_best_message);
    }

    public static boolean isHomeEnabled() {
        return bool(R.bool.config_home);
    }

    public static boolean isReportsInMenu() {
        return bool(R.bool.config_reports_in_menu);
    }

    public static boolean isUseKeyTitle() {
        return bool(R.bool.config_use_key_title);
    }

    public static boolean isSwipeEnabled() {
        return bool(R.bool.config_swipe);
    }

    public static boolean isSubsetsEnabled() {
        return bool(R.bool.config_subsets);
    }

    public static boolean isSettingsEnabled() {
        return bool(R.bool.config_settings);
    }

    public static boolean isDownloadsEnabled() {
        return bool(R.bool.config_downloads);
    }

    public static boolean isDiscardedEnabled() {
        return bool(R.bool.config_discarded);
    }

    public static boolean isDarkTheme() {
        return bool(R.bool.config_dark_theme);
    }

    // lists and fact sheets

    public static boolean isPagerEnabled() {
        return bool(R.bool.config_pager);
    }

    public static boolean isFactSheetViewEnabled() {
        return bool(R.bool.config_fact_sheet_view);
    }

    public static boolean isContentFragmentEnabled() {
        return bool(R.bool.config_content_fragment);
    }

    public static boolean isNameItalicized() {
        return bool(R.bool.config_italic_names);
    }

    public static boolean isOtherNameItalicized() {
        return bool(R.bool.config_italic_other_names);
    }

    public static boolean isHtmlEnabled() {
        return bool(R.bool.config_html_names);
    }

    public static boolean isDiscardButtonEnabled() {
        return bool(R.bool.config_discard_button);
    }

    public static boolean isButtonToolbarEnabled() {
        return bool(R.bool.config_button_toolbar);
    }

    public static boolean isSubmitReportEnabled() {
        return bool(R.bool.config_submit_report);
    }

    public static boolean isShowDeselectConfirm() {
        return bool(R.bool.config_show_deselect_confirm);
    }

    public static boolean isGalleryEnabled() {
        return bool(R.bool.config_gallery);
    }

    public static boolean isImageGridEnabled() {
        return bool(R.bool.config_image_grid);
    }

    public static boolean isTitleVisible() {
        return bool(R.bool.config_title_visible);
    }

    // web views

    public static boolean isJavaScriptEnabled() {
        return bool(R.bool.config_javascript);
    }

    public static boolean isZoomEnabled() {
        return bool(R.bool.config_zoom);
    }

    public static boolean isHardwareLayerEnabled() {
        return bool(R.bool.config_hardware_layer);
    }

    public static boolean isExternalBrowserEnabled() {
        return bool(R.bool.config_external_browser);
    }

    // media

    /** Root address of the image server when set at run time (e.g. a test's stand-in), else config_base_path. */
    public static String basePath;

    /** Root address of the image server. */
    public static String getBasePath() {
        // Any non-null basePath wins over the resource: with basePath null the result is
        // config_base_path, with basePath set to "x" it is "x".
        return basePath != null ? basePath : string(R.string.config_base_path);
    }

    public static boolean isSharedStorage() {
        return bool(R.bool.config_shared_storage);
    }

    public static boolean isUseSubPath() {
        return bool(R.bool.config_use_sub_path);
    }

    public static boolean isEmptyRoot() {
        return bool(R.bool.config_empty_root);
    }

    public static boolean isLocalStorageEnabled() {
        return bool(R.bool.config_local_storage);
    }

    public static boolean isAssetBuild() {
        return bool(R.bool.config_asset_build);
    }

    public static boolean isExpansionEnabled() {
        return bool(R.bool.config_expansion);
    }

    public static String[] getExpansionPrefixes() {
        // Returns the array in declared order, even when isExpansionEnabled is false; a build that
        // declares no prefixes gets a zero-length array.
        return res().getStringArray(R.array.config_expansion_prefixes);
    }
}
