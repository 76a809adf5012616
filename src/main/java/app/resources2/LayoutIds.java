/*
 * Maps field names onto the app's layout resource ids, for use wherever a layout id is expected
 * instead of R.layout. Field names do not follow one style: most are camelCase forms of the
 * resource name, activity_main and activity_selections keep the snake_case name, and
 * ENTITY_FRAGMENT is upper case; the right-hand side is always the real resource.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's layout resources (R.layout). */
public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_selections = R.layout.activity_selections;
    public static final int activityDifferences = R.layout.activity_differences;
    public static final int activitySettings = R.layout.activity_settings;
    public static final int activityStatePager = R.layout.activity_state_pager;
    public static final int activityWelcome = R.layout.activity_welcome;
    public static final int comments = R.layout.comments;
    public static final int contentLayout = R.layout.content_layout;
    /**
     * dialogInput and input are different layouts (dialog_input and input), as are dialogMessage
     * and the confirm and checkbox dialog layouts further down.
     */
    public static final int dialogInput = R.layout.dialog_input;
    public static final int dialogMessage = R.layout.dialog_message;
    public static final int discardedActivity = R.layout.discarded_activity;
    public static final int discardedFragment = R.layout.discarded_fragment;
    public static final int disclaimerLayout = R.layout.disclaimer_layout;
    public static final int empty = R.layout.empty;
    /**
     * Upper case despite holding an ordinary layout id like its neighbours, here
     * R.layout.entity_fragment.
     */
    public static final int ENTITY_FRAGMENT = R.layout.entity_fragment;
    public static final int entityGridItem = R.layout.entity_grid_item;
    /**
     * The entity and group layouts each come in a circle and a square variant as two separate
     * resources; which one is inflated is decided by the caller.
     */
    public static final int entityLayoutCircle = R.layout.entity_layout_circle;
    public static final int entityLayoutSquare = R.layout.entity_layout_square;
    public static final int feature = R.layout.feature;
    public static final int fragmentSelections = R.layout.fragment_selections;
    public static final int grouping = R.layout.grouping;
    public static final int groupLayoutCircle = R.layout.group_layout_circle;
    public static final int groupLayoutSquare = R.layout.group_layout_square;
    public static final int headerLayout = R.layout.header_layout;
    public static final int history = R.layout.history;
    public static final int imagePagerItem = R.layout.image_pager_item;
    public static final int input = R.layout.input;
    public static final int layoutActionItem = R.layout.layout_action_item;
    public static final int layoutCheckboxDialog = R.layout.layout_checkbox_dialog;
    public static final int layoutConfirmDialog = R.layout.layout_confirm_dialog;
    public static final int layoutDetail = R.layout.layout_detail;
    public static final int layoutHeader = R.layout.layout_header;
    public static final int layoutHeaderItem = R.layout.layout_header_item;
    /**
     * The image gallery comes as a plain and a grid variant, each its own resource id.
     */
    public static final int layoutImageGallery = R.layout.layout_image_gallery;
    public static final int layoutImageGalleryGrid = R.layout.layout_image_gallery_grid;
    public static final int layoutInit = R.layout.layout_init;
    public static final int layoutListItemIcon = R.layout.layout_list_item_icon;
    public static final int layoutSpacer = R.layout.layout_spacer;
    public static final int layoutSplash = R.layout.layout_splash;
    /**
     * state, layoutState and layoutStateFragment are three separate resource ids despite the
     * similar names.
     */
    public static final int layoutState = R.layout.layout_state;
    public static final int layoutStateFragment = R.layout.layout_state_fragment;
    public static final int layoutToggleItem = R.layout.layout_toggle_item;
    /**
     * The four search_results_ layouts are separate resources, one per kind of row their names
     * give.
     */
    public static final int searchResultsHeader = R.layout.search_results_header;
    public static final int searchResultsItem = R.layout.search_results_item;
    public static final int searchResultsLoadMore = R.layout.search_results_load_more;
    public static final int searchResultsTopMatch = R.layout.search_results_top_match;
    /**
     * spinnerItem and spinnerDropdownItem are two separate resource ids.
     */
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int state = R.layout.state;
    public static final int whyDiscardedLayout = R.layout.why_discarded_layout;
}
