/*
 * Hosts the main screen: a three-page pager of feature selections, available features and
 * remaining entities, with a navigation drawer, bottom navigation and toolbar kept in step with
 * it. Drawer clicks, menu items, dialog results (onItem), activity results and bus events
 * (onEvent) all lead to a small set of actions: restart the key, switch key, cycle through "best"
 * features, or open other screens. Pager positions (0 selections, 1 available, 2 remaining) differ
 * from the page codes used by the drawer, labels and saved state (0 available, 1 selected, 2
 * remaining, 3 discarded); toPageIndex converts between them. The cached best-feature list and the
 * needsRestart flag are shared state that several flows clear or read.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.events.AppEvent;
import app.events.EventBus;
import app.events.EventListener;
import app.data.key.Key;
import app.util3.AppLog;
import app.util3.StringUtils;
import app.ui.tasks.AboutIntroTask;
import app.ui.tasks.DifferencesTask;
import app.ui.tasks.DownloadsTask;
import app.ui.tasks.HelpIntroTask;
import app.ui.tasks.OnboardingIntroTask;
import app.ui.tasks.SettingsTask;
import app.ui.tasks.SubsetsTask;
import app.ui.tasks.TutorialIntroTask;
import app.ui.checks.DeviceCheck;
import app.callback.FlagCallback;
import app.callback.Checkable;
import app.callback.ItemCallback;
import app.prefs.PrefsStore;
import app.util.SnackbarHelper;
import app.task.BestFeaturesTask;
import app.task.InitTask;
import app.task.RestartTask;
import app.util2.EntityNames;
import app.util2.ResourceUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.AlertDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.CheckboxDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.WarningDialogFragment;
import com.belbeza.lucid.mobile.app.ui.list.DetailItem;
import com.belbeza.lucid.mobile.app.ui.list.HeaderItem;
import com.belbeza.lucid.mobile.app.ui.list.IconTextItem;
import com.belbeza.lucid.mobile.app.ui.list.ItemAdapter;
import com.belbeza.lucid.mobile.app.ui.list.ListItem;
import com.belbeza.lucid.mobile.app.ui.list.SpacerItem;
import com.belbeza.lucid.mobile.app.ui.widget.LockableViewPager;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.SubsetType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public class MainActivity extends BaseActivity implements EventListener, ItemCallback {

	private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set in PagerAdapter.instantiateItem as the pager creates or restores each page, and read
     * with get() when the current page must be asked or told something.
     */
    private WeakReference<SelectionsFragment> selectionsFragment;
    private WeakReference<AvailableFragment> availableFragment;
    private WeakReference<RemainingFragment> remainingFragment;

    private BottomNavigationView bottomNavigation;
    private LockableViewPager viewPager;

    private ItemAdapter drawerAdapter;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

	private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    /**
     * True from the start of a BestFeaturesTask until its listener runs; doFindBest and doRestart
     * return early while it is set.
     */
    private boolean bestSearchPending;
    /**
     * Cached result of the last best-feature search; null means the next findBest must run a new
     * search. resetBest nulls it whenever the selection or key changes.
     */
    private List<Integer> bestFeatureIds;
    /**
     * Index into bestFeatureIds of the feature last highlighted; -1 means none yet, so nextBest
     * starts at 0.
     */
    private int bestPosition;

	private CharSequence title;
	private View rootView;

	/**
	 * Optional title overrides keyed by pager position; a non-empty entry replaces the computed
	 * title in getPageTitle.
	 */
	private SparseArray<String> pageTitles;
	private PagerAdapter pagerAdapter;

	/**
	 * Set by a settings result or a start extra and acted on in onResume; cleared only in
	 * onRestartKey's finally block.
	 */
	private boolean needsRestart;
    /**
     * Pager position, not a page code: 1 is the available-features page. onCreate may replace it
     * with the converted AppConfig.defaultView.
     */
    private int defaultPage = 1;

	/**
	 * With exit confirmation on, shows a dialog whose answer arrives in onItem as request 1001;
	 * otherwise exits at once. super.onBackPressed is called so that this class's own back
	 * handling (drawer, page switch) is skipped and the activity really leaves.
	 */
	private void showBackConfirm() {
		if (AppConfig.isConfirmExit()) {
			Bundle args = new Bundle();
			args.putString("_title", getString(ResourceIdsHigh.exit_title));
			args.putString("_message", getString(ResourceIdsHigh.exit_message));
			args.putString("_positive_text", getString(ResourceIdsHigh.yes));
			args.putString("_negative_text", getString(ResourceIdsHigh.no));
			args.putBoolean("_cancelable", true);
			args.putInt("_request_code", 1001);

			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), "confirm_dialog");
		} else {
			getKeyMatcher().reset();
			super.onBackPressed();
		}
	}

    /**
     * Only acts when no key is initialized; accepting the dialog reaches onItem with request 1005,
     * which loads the default key and restarts it.
     */
    private void promptKeyRestart() {
        AppLog.debug(TAG, "doInitAndRestartKey...");
        if (!getKeyMatcher().isKeyInitialized()) {
            Bundle args = new Bundle();
            args.putString("_title", getString(ResourceIdsHigh.key_restart_title));
            args.putString("_message", getString(ResourceIdsHigh.key_restart_message));
            args.putString("_positive_text", getString(ResourceIdsHigh.proceed));
            args.putInt("_request_code", 1005);

            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog_warning_restart");
        }
    }

	private void showWarningMessage() {
		AppLog.debug(TAG, "doShowWarningMessage...");
		// Checked here as well as by the caller in onCreate, so any other caller still honours the
		// setting.
		if (AppConfig.isShowWarning()) {
			WarningDialogFragment dialog = WarningDialogFragment.newInstance(1004);
			dialog.show(getSupportFragmentManager(), "warning_dialog");
		}
	}

	/**
	 * Cycles through the cached best features if present; otherwise fetches them first. Reached
	 * from doFindBest directly or after the find-best message dialog (request 1006).
	 */
	private void findBest() {
        AppLog.debug(TAG, "findBest...");
        if (null != bestFeatureIds) {
            nextBest();
        } else {
            bestSearchPending = true;
            BestFeaturesTask task = new BestFeaturesTask(this);
            task.setListener(new BestFeaturesTask.FeaturesListener() {
                @Override
                public void onFeaturesLoaded(final List<Integer> bestFeatureIds) {
                    MainActivity.this.bestSearchPending = false;
                    MainActivity.this.bestFeatureIds = bestFeatureIds;
                    // Starting at -1 makes the nextBest call below advance to index 0, the first
                    // feature of the fresh list.
                    MainActivity.this.bestPosition = -1;
                    nextBest();
                }
            });
            task.execute();
        }
	}

	/**
	 * Builds a display name for a feature: its own list name if it has one, otherwise its name
	 * prefixed by ancestor names up the group chain. Database failures are logged and give
	 * "feature:<id>", so callers always get a string.
	 */
	@SuppressWarnings("StringConcatenationInLoop")
	private String getFeatureListName(int featureId) {
		String result;
		try {
			Feature feature = BaseActivity.getDatabaseHelper().getFeatureDao().getFeature(featureId);
			if (feature.hasListName()) {
				result = feature.getListName();
			} else if (feature.getGroupId() != -1) {
				StringBuilder sb = new StringBuilder();
				sb.append(feature.getName());
				// Walks up the group chain, prepending each ancestor. Example: "Red" in group 5
				// "Colour" (no list name) in group 2 with list name "Appearance" gives "Appearance
				// > Colour > Red"; the walk stops at the first ancestor with a list name or at a
				// group id of -1.
				while (feature.getGroupId() != -1) {
					feature = BaseActivity.getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());
					if (feature.hasListName()) {
						sb.insert(0, feature.getListName().concat(" > "));
						break;
					} else {
						sb.insert(0, feature.getName().concat(" > "));
					}
				}
				result = sb.toString();
			} else {
				result = feature.getName();
			}
		} catch (SQLException exception) {
			AppLog.error(TAG, "exception: " + exception.getMessage(), exception);
			result = "feature:" + featureId;
		}
		return result;
	}

	/**
	 * Converts in both directions between page codes and pager positions by swapping 0 and 1 and
	 * keeping 2; anything else, including code 3 (discarded, which has no pager page), gives -1.
	 * Because the swap is its own inverse, saving and restoring with it returns the same pager
	 * position.
	 */
	private int toPageIndex(int page) {
		int result;
		switch (page) {
			case 0:
				result = 1;
				break;
			case 1:
				result = 0;
				break;
			case 2:
				result = 2;
				break;
			default:
				result = -1;
		}
		return result;
	}

	/**
	 * Takes a page code, not a pager position. A negative count from the matcher is shown as an
	 * empty string, so a drawer subtitle is blank rather than "-1".
	 */
	private String getPageCountText(int page) {
		int count;
		switch (page) {
			case 0:
				count = getKeyMatcher().countAvailableFeatures();
				break;
			case 1:
				count = getKeyMatcher().countSelectedFeatures();
				break;
			case 2:
				count = getKeyMatcher().countMatchedEntities();
				break;
            case 3:
                count = getKeyMatcher().countDiscardedEntities();
				break;
			default:
				count = 0;
		}
		return (count >= 0 ? String.valueOf(count) : "");
	}

	/**
	 * Labels for drawer page items, by page code; unknown codes give an empty label.
	 */
	private String getPageLabel(int page) {
		String result;
		switch (page) {
			case 0:
				result = ResourceUtils.getStringByName("features_available");
				break;
			case 1:
				result = ResourceUtils.getStringByName("features_selected");
				break;
			case 2:
				result = ResourceUtils.getStringByName("entities_remaining");
				break;
            case 3:
                result = getString(ResourceIdsHigh.entities_discarded);
				break;
			default:
				result = "";
		}
		return result;
	}

	/**
	 * Handles results of screens started for a result; each branch acts only on RESULT_OK. A
	 * settings result only raises needsRestart, and the restart itself happens in onResume, which
	 * runs after this method when the activity returns to the foreground.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		timber.log.Timber.d("onActivityResult, request: %d, result: %d", requestCode, resultCode);
		if (3001 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				if (data.hasExtra("_Action")) {
					String action = data.getStringExtra("_Action");
					// The prefix "startKey:" is nine characters, so substring(9) keeps the rest;
					// for example "startKey:demo" starts the key named "demo".
					if (action.startsWith("startKey:")) {
						String name = action.substring(9);
						startKeyWithName(name);
					}
				}
			}
		} else if (3002 == requestCode) {
		    if (Activity.RESULT_OK == resultCode) {
                if (data.getBooleanExtra("_feature_selected", false)) {
                    // A feature chosen elsewhere invalidates the cached best list.
                    resetBest();
                }
            }
		} else if (2002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Request 2002 is the one doHistory uses.
                if (data.getBooleanExtra("_restored_session", false)) {
                    onRestoreSession();
                }
            }
        } else if (2003 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				boolean needsRestart = data.getBooleanExtra("_result_needs_restart", false);
				if (needsRestart) {
					timber.log.Timber.d("settings - needsRestart...");
					this.needsRestart = true;
				}
			}
        } else if (2004 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Lets other listeners reload their subsets; this activity does not handle that
                // event itself.
                EventBus.getInstance().fireEvent(new AppEvent("subsets_changed"));
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Back steps down in order: close an open drawer, let the current page consume it, return to
     * the default page, and only then offer to leave.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
		} else {
            // Pager positions 0..2 map to the three fragments captured by
            // PagerAdapter.instantiateItem.
            Fragment fragment = null;
            switch (viewPager.getCurrentItem()) {
                case 0:
                    fragment = selectionsFragment.get();
                    break;
                case 1:
                    fragment = availableFragment.get();
                    break;
                case 2:
                    fragment = remainingFragment.get();
                    break;
            }
            // A page that implements Checkable and reports true here has already consumed the back
            // press, so nothing else is done.
            if (fragment instanceof Checkable && ((Checkable) fragment).isChecked()) {
                // The current fragment handled the back press
            } else if (viewPager.getCurrentItem() != defaultPage) {
                viewPager.setCurrentItem(defaultPage, true);
            } else {
                showBackConfirm();
            }
		}
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drawer toggle must see configuration changes so its indicator stays in step with the
		// action bar.
		drawerToggle.onConfigurationChanged(newConfig);
	}

    /**
     * Wires views, pager, drawer and toolbar, restores or chooses the start page, then acts on
     * one-shot intent extras. The pager and drawer list must be assigned before the intent extras
     * are handled, because restarting a key uses the pager and the drawer adapter.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		rootView = findViewById(ResourceIdsLow.root_layout);
		pageTitles = new SparseArray<>();
		drawerLayout = findViewById(ResourceIdsLow.drawer_layout);
		drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, Gravity.START);
        bottomNavigation = findViewById(ResourceIdsLow.bottom_navigation);
        // Maps bottom navigation ids to pager positions; unknown ids return false so the item is
        // not shown as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                boolean result = false;
                if (item.getItemId() == ResourceIdsLow.navigation_available) {
                    viewPager.setCurrentItem(1);
                    result = true;
                } else if (item.getItemId() == ResourceIdsLow.navigation_remaining) {
                    viewPager.setCurrentItem(2);
                    result = true;
                } else if (item.getItemId() == ResourceIdsLow.navigation_selections) {
                    viewPager.setCurrentItem(0);
                    result = true;
                }
                return result;
            }
        });
		viewPager = findViewById(ResourceIdsLow.view_pager);
        // With three pages, a limit of two keeps every page's fragment alive wherever the user is,
        // so the weak references usually stay filled.
        viewPager.setOffscreenPageLimit(2);
		viewPager.setSwipeLocked(!AppConfig.isSwipeEnabled());
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
		drawerAdapter = new ItemAdapter(this);
        drawerAdapter.add(new HeaderDrawerItem(getString(ResourceIdsHigh.drawer_header)));
		// Page items are created with null texts because PageDrawerItem computes its title and
		// subtitle from the page code each time it is drawn, so notifyDataSetChanged refreshes the
		// counts.
		drawerAdapter.add(new PageDrawerItem(0, null, null));
		drawerAdapter.add(new PageDrawerItem(1, null, null));
		drawerAdapter.add(new PageDrawerItem(2, null, null));
        // Code 3 has no pager page; clicking it opens the discarded-entities screen instead.
        if (App.getInstance().isDiscardedEnabled()) {
            drawerAdapter.add(new PageDrawerItem(3, null, null));
        }
		drawerAdapter.add(new SpacerItem());
        // Each action item carries an action name that DrawerItemClickListener matches to decide
        // what to run; items are added only when their feature flag is on.
        if (AppConfig.isHomeEnabled()) {
            drawerAdapter.add(new IconTextItem("home", DrawableIds.ic_home, ResourceIdsHigh.home));
        }
		drawerAdapter.add(new IconTextItem("restart", DrawableIds.ic_restart, ResourceIdsHigh.restart));
        if (App.getInstance().isFindBestEnabled()) {
            drawerAdapter.add(new IconTextItem("find_best", DrawableIds.ic_find_best, ResourceIdsHigh.find_best));
        }
        if (App.getInstance().isDifferencesEnabled()) {
            drawerAdapter.add(new IconTextItem("differences", DrawableIds.ic_differences, ResourceIdsHigh.differences));
        }
        if (App.getInstance().isHistoryEnabled()) {
            drawerAdapter.add(new IconTextItem("history", DrawableIds.ic_history, ResourceIdsHigh.history));
        }
		if (AppConfig.isSubsetsEnabled()) {
			drawerAdapter.add(new IconTextItem("subsets", DrawableIds.ic_subsets, ResourceIdsHigh.subsets));
		}
        if (App.getInstance().isGlossaryEnabled()) {
            drawerAdapter.add(new IconTextItem("glossary", DrawableIds.ic_info, ResourceIdsHigh.glossary));
        }
		if (App.getInstance().isHowToEnabled()) {
			drawerAdapter.add(new IconTextItem("how_to", DrawableIds.ic_help, ResourceIdsHigh.how_to));
		}
        if (App.getInstance().isReportsEnabled() && AppConfig.isReportsInMenu()) {
            drawerAdapter.add(new IconTextItem("reports", DrawableIds.ic_reports, ResourceIdsHigh.reports));
        }
        if (App.getInstance().isTermsEnabled()) {
            drawerAdapter.add(new IconTextItem("terms", DrawableIds.ic_info, ResourceIdsHigh.terms));
        }
        if (App.getInstance().isTutorialEnabled()) {
            drawerAdapter.add(new IconTextItem("tutorial", DrawableIds.ic_help, ResourceIdsHigh.tutorial));
        }
		// Downloads gets its own entry only when there is no settings entry.
		if (AppConfig.isDownloadsEnabled() && !AppConfig.isSettingsEnabled()) {
			drawerAdapter.add(new IconTextItem("downloads", DrawableIds.ic_downloads, ResourceIdsHigh.downloads));
		}
		if (AppConfig.isSettingsEnabled()) {
			drawerAdapter.add(new IconTextItem("settings", DrawableIds.ic_settings, ResourceIdsHigh.settings));
		}
        if (App.getInstance().isAboutEnabled()) {
            drawerAdapter.add(new IconTextItem("about", DrawableIds.ic_about, ResourceIdsHigh.about));
        }
		drawerList = findViewById(ResourceIdsLow.drawer_list);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Toolbar toolbar = findViewById(ResourceIdsLow.toolbar);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		// The toggle ties the drawer's open and close state to the toolbar's home button;
		// onPostCreate syncs it and onOptionsItemSelected passes it clicks.
		drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, ResourceIdsHigh.drawer_open, ResourceIdsHigh.drawer_close);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.addDrawerListener(drawerToggle);
        // -1 means no saved page; a saved page code goes through toPageIndex back to a pager
        // position.
        int page = -1;
		if (null != savedInstanceState) {
			page = toPageIndex(savedInstanceState.getInt("savedView"));
		}
 		if (AppConfig.defaultView != -1) {
            defaultPage = toPageIndex(AppConfig.defaultView);
        }
        // Example: an activity recreated while on the available page saved code 0, which maps back
        // to pager position 1; with nothing saved, defaultPage (1 unless configured) is used.
        viewPager.setCurrentItem((-1 == page ? defaultPage : page));
        // Each start extra is removed once acted on so a later read of the same intent does not
        // repeat it.
        if (getIntent().getBooleanExtra("_on_start", false)) {
            getIntent().removeExtra("_on_start");
            if (AppConfig.isShowWarning()) {
				showWarningMessage();
            }
        }
        if (getIntent().getBooleanExtra("_init_on_start", false)) {
            getIntent().removeExtra("_init_on_start");
            int keyId = getIntent().getIntExtra("_key_id", -1);
            if (keyId != -1) {
                // initKey is called with restart false, so only the key is loaded here; onResume
                // later decides whether a restart is needed.
                initKey(App.getInstance().getKey(keyId), false);
            } else {
                initKeyFromStart(false);
            }
        }
        if (getIntent().getBooleanExtra("_welcome_on_start", false)) {
			getIntent().removeExtra("_welcome_on_start");
        }
        if (getIntent().getBooleanExtra("_result_needs_restart", false)) {
            getIntent().removeExtra("_result_needs_restart");
            needsRestart = true;
        }
        // Starts with no cached best features.
        resetBest();
    }

    /**
     * Any showing snackbar is dismissed first so it does not linger over what the action opens.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (SnackbarHelper.isCurrentShown()) {
			SnackbarHelper.dismissCurrent();
		}
		// Returns early when the toggle consumed the home button, which opens or closes the
		// drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int itemId = item.getItemId();
        AppLog.debug(TAG, "onOptionsItemSelected, itemId: " + itemId);
		if (itemId == ResourceIdsLow.action_restart) {
			doRestart();
			return true;
		} else if (itemId == ResourceIdsLow.action_find_best) {
            doFindBest();
            return true;
        } else if (itemId == ResourceIdsLow.action_subsets) {
            // Entity subsets when the remaining page (view index 2) is shown, feature subsets
            // otherwise.
            byte subsetType = (2 == App.getInstance().getViewIndex() ? SubsetType.ENTITY : SubsetType.FEATURE);
            new SubsetsTask(this, subsetType).execute();
            return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume, so bus events are handled only while this
		// activity is in the foreground.
		EventBus.getInstance().unregisterListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Registers for the key and selection events onEvent handles, then settles the key state:
	 * prompt when no key is loaded, run a pending restart, or just refresh the title.
	 */
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getInstance().registerListener("init_key", this);
		EventBus.getInstance().registerListener("restart_key", this);
		EventBus.getInstance().registerListener("key_complete", this);
        EventBus.getInstance().registerListener("state_selected", this);
        EventBus.getInstance().registerListener("feature_selected", this);
        EventBus.getInstance().registerListener("entities_discarded", this);
		EventBus.getInstance().registerListener("entities_restored", this);
        // The order matters: a pending restart is deferred while no key is loaded, because the
        // prompt's accept path (request 1005) restarts anyway.
        if (!getKeyMatcher().isKeyInitialized()) {
            promptKeyRestart();
        } else if (needsRestart) {
			restartKey();
		} else {
			updatePageTitle(getCurrentPage());
		}
		// Redraws drawer items so their counts and header reflect any change made while paused.
		drawerAdapter.notifyDataSetChanged();
		if (DeviceCheck.isAnalyticsEnabled()) {
			App.getInstance().getAnalytics();
			throw null;
		}
	}

    /**
     * Receives dialog results by request code: 1001 exit, 1002 restart, 1004 warning, 1005 load
     * default key, 1006 find-best message, 1008 key name.
     */
    @Override
    public void onItem(int requestCode, int resultCode, Serializable item) {
	    timber.log.Timber.d("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
        if (1001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                getKeyMatcher().reset();
                // Calls the superclass directly so back handling in this class does not run again
                // and the activity leaves.
                super.onBackPressed();
            }
        } else if (1002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                restartKey();
            }
        } else if (1004 == requestCode) {
            // The warning dialog needs no follow-up
        } else if (1005 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                initKeyFromStart(true);
            }
        } else if (1006 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The checkbox dialog's item is read as text: "true" in any case means the box was
                // ticked; anything else, or no item, means false.
                boolean hideMessage = ((null != item ? Boolean.valueOf(item.toString()) : Boolean.FALSE));
                if (hideMessage) {
                    PrefsStore.getInstance().putBoolean("hide_find_best_message", true);
                }
                // The search runs whether or not the box was ticked; the flag only stops the
                // message next time.
                findBest();
            }
        } else if (1008 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
               startKeyWithName(item.toString());
            }
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a page code, not a pager position; onCreate converts it back with the same
		// mapping.
		outState.putInt("savedView", toPageIndex(viewPager.getCurrentItem()));
	}

	/**
	 * Keeps the last title in a field as well as pushing it to the action bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		timber.log.Timber.d("setTitle: %s", title);
		this.title = title;
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(this.title);
	}

	/**
	 * Takes a pager position. A stored override wins when not empty; otherwise the title is built
	 * from a resource with a live count, e.g. position 0 (selections) uses the count for page code
	 * 1 (selected features).
	 */
	public String getPageTitle(int page) {
		timber.log.Timber.d("getPageTitle: %d", page);
		String title = pageTitles.get(page);
		if (StringUtils.isNotEmpty(title)) {
			timber.log.Timber.i("using set title: %s", title);
		} else {
			switch (page) {
                case 0:
					title = getString(ResourceIdsHigh.page_title_selections, getPageCountText(1));
					break;
				case 1:
					title = getString(ResourceIdsHigh.page_title_available, getPageCountText(0));
					break;
				case 2:
					title = getString(ResourceIdsHigh.page_title_remaining, getPageCountText(2));
					break;
				default:
					timber.log.Timber.w("invalid page index: %d", page);
					title = "";
			}
		}
		return title;
	}

	/**
	 * Storing an empty string removes the override in effect, since getPageTitle then falls back
	 * to the computed title.
	 */
	public void setPageTitle(int page, String title) {
		timber.log.Timber.d("setPageTitle, position: %d, value: %s", page, title);
		pageTitles.put(page, title);
		updatePageTitle(page);
	}

	/**
	 * Ignores pages that are not showing; the current page's title is re-read whenever it is
	 * selected. The update is posted to the UI thread so callers on other threads can use this.
	 */
	public void updatePageTitle(final int page) {
		timber.log.Timber.d("updatePageTitle: %d", page);
		if (getCurrentPage() == page) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTitle(getPageTitle(page));
				}
			});
		}
	}

	/**
	 * Posted to the UI thread because events may arrive from other threads.
	 */
	private void refreshDrawer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				drawerAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Reacts to bus events: status messages for restarts and discards, the completion dialog, or
	 * clearing the best cache. Every event ends by refreshing the drawer and the current page
	 * title so counts stay current.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void onEvent(String event, AppEvent appEvent) {
		timber.log.Timber.d("onEvent: %s", event);
		// Stays true only for state_selected and feature_selected; every other branch sets it
		// false, so only selection changes clear the cached best features below.
		boolean restart = true;
		if ("init_key".equals(event)) {
			onInitKey();
			restart = false;
		} else if ("restart_key".equals(event)) {
			String message = ResourceUtils.getStringByNameFormatted("status_key_restarted_remaining", getKeyMatcher().countMatchedEntities());
			showStatus(message);
			restart = false;
        } else if ("key_complete".equals(event)) {
            onKeyComplete();
            restart = false;
        } else if ("state_selected".equals(event)) {
            // Selection changed; the best features are reset below
        } else if ("feature_selected".equals(event)) {
            // Selection changed; the best features are reset below
        } else if ("entities_discarded".equals(event)) {
            // The event value is the number of entities affected; 1 picks the singular message,
            // any other count the plural one.
            int count = (Integer) appEvent.getValue();
            int remaining = getKeyMatcher().countMatchedEntities();
            String message = ResourceUtils.getStringByNameFormatted((1 == count ? "status_entity_discarded" : "status_entities_discarded"), count, remaining);
            showStatus(message);
            restart = false;
        } else if ("entities_restored".equals(event)) {
            int count = (Integer) appEvent.getValue();
            int remaining = getKeyMatcher().countMatchedEntities();
            String message = ResourceUtils.getStringByNameFormatted((1 == count ? "status_entity_restored" : "status_entities_restored"), count, remaining);
            showStatus(message);
            restart = false;
        } else {
            restart = false;
        }
        if (restart) {
            resetBest();
		}
        refreshDrawer();
        updatePageTitle(getCurrentPage());
	}

    /**
     * A pager position (0 selections, 1 available, 2 remaining), not a page code.
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    // Fragment Callbacks

    private void onInitKey() {
        AppLog.debug(TAG, "onInitKey...");
        resetBest();
    }

    /**
     * Non-positive ids are ignored. The status shows the word for feature in lower case and the
     * name from getFeatureListName.
     */
    private void onNextBest(int featureId) {
        AppLog.debug(TAG, "onNextBest, featureId: " + featureId);
        if (featureId > 0) {
            String message = ResourceUtils.getStringByNameFormatted("find_best_result", ResourceUtils.getStringByName("feature").toLowerCase(),
                    getFeatureListName(featureId));
            showStatus(message);
            if (DeviceCheck.isAnalyticsEnabled()) {
                Bundle params = new Bundle();
                params.putInt("item_id", featureId);
                if (0 < featureId) {
                    params.putString("item_name", EntityNames.getFeatureName(featureId));
                }
                App.getInstance().getAnalytics();
                throw null;
            }
        }
    }

    /**
     * Runs when RestartTask reports back: clears the available page, returns to the default page,
     * and drops the best cache.
     */
    private void onRestartKey() {
        AppLog.debug(TAG, "onRestartKey...");
        try {
            availableFragment.get().reset();
            setCurrentPageOnUi(defaultPage);
            resetBest();
        } finally {
            needsRestart = false;
        }
    }

    private void onRestoreSession() {
        AppLog.debug(TAG, "onRestoreSession...");
        resetBest();
    }

    /**
     * Clears the list in place as well as dropping it, then returns to the no-search state so the
     * next find-best request starts a new task.
     */
    private void resetBest() {
        AppLog.debug(TAG, "resetBest...");
        if (null != bestFeatureIds) {
            bestFeatureIds.clear();
        }
        bestFeatureIds = null;
        bestPosition = -1;
        bestSearchPending = false;
    }

    /**
     * Shown on the key_complete event; no remaining entities gives the "none" message with the
     * lower-cased word for entities, otherwise the remaining message.
     */
    public void onKeyComplete() {
        AppLog.debug(TAG, "onKeyComplete...");
        int remaining = getKeyMatcher().countMatchedEntities();
        String entities = getString(ResourceIdsHigh.entities).toLowerCase();
        Bundle args = new Bundle();
        args.putString("_title", getString(ResourceIdsHigh.key_complete_title));
        args.putString("_message", remaining <= 0 ? getString(ResourceIdsHigh.key_complete_none, entities) : getString(ResourceIdsHigh.key_complete_remaining));
        args.putString("_positive_text", getString(ResourceIdsHigh.ok));

        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "dialog_key_complete");
    }

    // Actions

    public void doFindBest() {
        // Does nothing when find-best is disabled or a search is already running. Unless turned
        // off in config or by the stored preference, an explanation dialog comes first and its
        // result (request 1006) runs findBest; otherwise findBest runs at once.
        AppLog.debug(TAG, "doFindBest...");
        if (!App.getInstance().isFindBestEnabled()) {
            return;
        }
        if (bestSearchPending) {
            return;
        }
        boolean showMessage = (AppConfig.isShowFindBestMessage() && !PrefsStore.getInstance().getBoolean("hide_find_best_message"));
        if (showMessage) {
            Bundle args = new Bundle();
            args.putInt("_request_code", 1006);
            args.putString("_title", getString(ResourceIdsHigh.find_best));
            args.putString("_message", getString(ResourceIdsHigh.find_best_message));
            args.putString("_message_2", getString(ResourceIdsHigh.find_best_message_2));
            args.putString("_positive_text", getString(ResourceIdsHigh.ok));
            args.putString("_checkbox", getString(ResourceIdsHigh.dont_show_again));
            args.putBoolean("_cancelable", false);

            CheckboxDialogFragment dialog = new CheckboxDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "_prompt_dialog");
        } else {
            findBest();
        }
    }

    public void doHistory() {
        // Started for a result with request 2002, which onActivityResult turns into a session
        // restore.
        AppLog.debug(TAG, "doHistory...");
        if (!App.getInstance().isHistoryEnabled()) {
            return;
        }
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("_title", getString(ResourceIdsHigh.history));
        startActivityForResult(intent, 2002);
        if (DeviceCheck.isAnalyticsEnabled()) {
            App.getInstance().getAnalytics();
            throw null;
        }
    }

    public void doHome() {
        // Goes through the same confirmation path as leaving with back on the default page.
        AppLog.debug(TAG, "doHome...");
        showBackConfirm();
        if (DeviceCheck.isAnalyticsEnabled()) {
            App.getInstance().getAnalytics();
            throw null;
        }
    }

    public void doOpenDiscarded() {
        timber.log.Timber.d("doOpenDiscarded...");
        // Reached from the drawer item with page code 3.
        if (!App.getInstance().isDiscardedEnabled()) {
            return;
        }
        Intent intent = new Intent(this, DiscardedActivity.class);
        intent.putExtra("_title", getString(ResourceIdsHigh.discarded_title));
        startActivity(intent);
    }

    public void doReports() {
        AppLog.debug(TAG, "doReports...");
        if (!App.getInstance().isReportsEnabled()) {
            return;
        }
        // An implicit intent; the action string comes from configuration.
        Intent intent = new Intent();
        intent.setAction(AppConfig.getReportsAction());
        startActivity(intent);
    }

    public void doRestart() {
        AppLog.debug(TAG, "doRestart...");
        // Refused while a best-feature search is running. With confirmation on, the dialog's
        // answer arrives as request 1002; otherwise the key restarts at once.
        if (bestSearchPending) {
            return;
        }
        if (AppConfig.isConfirmRestart()) {
            Bundle args = new Bundle();
            args.putString("_title", getString(ResourceIdsHigh.restart_title));
            args.putString("_message", getString(ResourceIdsHigh.restart_message));
            args.putString("_positive_text", getString(ResourceIdsHigh.yes));
            args.putString("_negative_text", getString(ResourceIdsHigh.no));
            args.putBoolean("_cancelable", false);
            args.putInt("_request_code", 1002);

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "confirm_dialog");
        } else {
            restartKey();
        }
    }

    public void doTutorial() {
        if (!App.getInstance().isTutorialEnabled()) {
            return;
        }
        // Uses the key's own tutorial path and falls back to the file named in resources when that
        // is empty.
        String filename = App.getInstance().getKey().getTutorialPath();
        if (StringUtils.isEmpty(filename)) {
            filename = getString(ResourceIdsHigh.tutorial_file);
        }
        Intent intent = new Intent();
        intent.setAction(AppConfig.getTutorialAction());
        intent.putExtra("_filename", filename);
        startActivity(intent);
        if (DeviceCheck.isAnalyticsEnabled()) {
            Bundle params = new Bundle();
            params.putString("content_path", filename);
            App.getInstance().getAnalytics();
            throw null;
        }
    }

    // Functions

    private void initKey(final Key key, final boolean restart) {
        // The restart runs in finally, so it still happens when loading the key throws, before the
        // exception propagates.
        AppLog.debug(TAG, "initKey, key: " + key + ", restart: " + restart);
        try {
			App.getInstance().initKey(key);
        } finally {
            if (restart) {
                restartKey();
            }
        }
    }

    private void initKeyFromStart(final boolean restart) {
        // Loads the default key; with restart true (the request 1005 path) the key is then
        // restarted, even if loading throws.
        AppLog.debug(TAG, "initKey, restart: " + restart);
        try {
            App.getInstance().initDefaultKey();
        } finally {
            if (restart) {
                restartKey();
            }
        }
    }

    private void onKeyInitResult(final boolean result) {
		// Called from the InitTask listener in startKeyWithName.
		restartKey();
    }

    /**
     * Shows the available page, advances to the next cached feature and wraps past the end.
     * Example: ids [7, 12] from -1 give 7, then 12, then index 2 wraps to 0 and gives 7 again.
     */
    private void nextBest() {
        AppLog.debug(TAG, "nextBest...");
        viewPager.setCurrentItem(1);
        bestPosition++;
        if (bestPosition >= bestFeatureIds.size()) {
            bestPosition = 0;
        }
        AppLog.debug(TAG, "nextBest, mBestPos: " + bestPosition);
        // An empty list leaves the index at 0 with size 0, so the id is -1 and the "none" dialog
        // below is shown.
        final int nextFeatureId = (bestPosition < bestFeatureIds.size() ? bestFeatureIds.get(bestPosition) : -1);
        AppLog.debug(TAG, "nextBest, featureId: " + nextFeatureId);
        if (nextFeatureId > 0) {
            // Highlighting relies on the available page's fragment, which the pager was just
            // switched to.
            availableFragment.get().highlightFeature(nextFeatureId);
            onNextBest(nextFeatureId);
        } else {
            Bundle args = new Bundle();
            args.putString("_title", getString(ResourceIdsHigh.find_best));
            args.putString("_message", getString(ResourceIdsHigh.find_best_none_message));
            args.putString("_message_2", getString(ResourceIdsHigh.find_best_none_message_2));
            args.putString("_positive_text", getString(ResourceIdsHigh.ok));

            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "_error_dialog");
        }
    }

    /**
     * The restart runs as a task; its listener calls onRestartKey, which resets the UI and clears
     * needsRestart.
     */
    private void restartKey() {
        AppLog.debug(TAG, "restartKey...");
        RestartTask task = new RestartTask(this);
        task.setListener(new FlagCallback() {
            @Override
            public void onFlag(boolean flag) {
                MainActivity.this.onRestartKey();
            }
        });
        task.execute();
    }

    public void setCurrentPageOnUi(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(page);
            }
        });
    }

	/**
	 * Maps the sign of duration to a snackbar length: positive long, negative indefinite, zero
	 * short. Posted to the UI thread, so any thread may call it.
	 */
	private void showSnackbar(final String message, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int aDuration;
				if (duration > 0) {
					aDuration = Snackbar.LENGTH_LONG;
				} else if (duration < 0) {
					aDuration = Snackbar.LENGTH_INDEFINITE;
				} else {
					aDuration = Snackbar.LENGTH_SHORT;
				}
				SnackbarHelper.showSnackbar(SnackbarHelper.makeSnackbar(rootView, message, aDuration));
			}
		});
	}

	private void showStatus(final String message) {
		// Status messages always use the long length.
		showSnackbar(message, 1);
	}

	private void startKeyWithName(final String name) {
		timber.log.Timber.d("startKeyWithName: %s", name);
		// An unknown name only logs a warning; nothing else changes.
		Key key = App.getInstance().getKey(name);
		if (null == key) {
			timber.log.Timber.w("null key for name: %s", name);
		} else {
			// The key is loaded by InitTask, whose listener then restarts it through
			// onKeyInitResult.
			InitTask task = new InitTask(this);
			task.setListener(new FlagCallback() {
				@Override
				public void onFlag(boolean flag) {
					onKeyInitResult(flag);
				}
			});
			task.execute(key);
		}
	}

    /**
     * Runs drawer clicks by view type: 2 are page items carrying a page code, 4 are action items
     * carrying an action name; header and spacer items do nothing.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                ListItem item = drawerAdapter.getItem(position);
                if (2 == item.getViewType()) {
                    int page = ((DetailItem) item).getCode();
                    // Code 3 has no pager page and opens a separate screen. Other codes are
                    // converted, e.g. code 0 (available) becomes pager position 1, and the pager
                    // moves only if that page is not already showing.
                    if (3 == page) {
                        doOpenDiscarded();
                    } else {
                        int index = toPageIndex(page);
                        if (index >= 0 && getCurrentPage() != index) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                } else if (4 == item.getViewType()) {
                    String actionName = ((IconTextItem) item).getActionName();
					AppLog.debug(TAG, "drawer.onItemClick, actionName: " + actionName);
                    if ("restart".equalsIgnoreCase(actionName)) {
                        doRestart();
                    } else if ("find_best".equalsIgnoreCase(actionName)) {
                        doFindBest();
                    } else if ("home".equalsIgnoreCase(actionName)) {
						doHome();
					} else if ("about".equalsIgnoreCase(actionName)) {
						new OnboardingIntroTask(MainActivity.this).execute();
					} else if ("differences".equalsIgnoreCase(actionName)) {
						new DifferencesTask(MainActivity.this).execute();
					} else if ("downloads".equalsIgnoreCase(actionName)) {
						new DownloadsTask(MainActivity.this).execute();
					} else if ("glossary".equalsIgnoreCase(actionName)) {
						new HelpIntroTask(MainActivity.this).execute();
					} else if ("history".equalsIgnoreCase(actionName)) {
					    doHistory();
                    } else if ("how_to".equalsIgnoreCase(actionName)) {
						new AboutIntroTask(MainActivity.this).execute();
					} else if ("reports".equalsIgnoreCase(actionName)) {
						doReports();
                    } else if ("terms".equalsIgnoreCase(actionName)) {
                        new TutorialIntroTask(MainActivity.this).execute();
                    } else if ("tutorial".equalsIgnoreCase(actionName)) {
                        doTutorial();
                    } else if ("settings".equalsIgnoreCase(actionName)) {
						new SettingsTask(MainActivity.this).execute();
					} else if ("subsets".equalsIgnoreCase(actionName)) {
						new SubsetsTask(MainActivity.this).execute();
					}
                }
            } finally {
                // The drawer closes after every click, even when the action throws.
                drawerLayout.closeDrawer(drawerList);
            }
        }
    }

	/**
	 * Drawer entry for a page code whose title and subtitle are computed each time it is drawn, so
	 * counts follow the key matcher.
	 */
	private class PageDrawerItem extends DetailItem {

		public PageDrawerItem(int code, String title, String subtitle) {
			super(code, title, subtitle);
		}

		@Override
		public String getSubtitle() {
			return getPageCountText(getCode());
		}

		@Override
		public String getTitle() {
			return getPageLabel(getCode());
		}
	}

	/**
	 * Shows the current key's title when configured, otherwise the header text given at
	 * construction.
	 */
	private class HeaderDrawerItem extends HeaderItem {
		public HeaderDrawerItem(String title) {
			super(title);
		}

		@Override
		public String getText() {
			if (AppConfig.isUseKeyTitle()) {
				return App.getInstance().getKey().getTitle();
			} else {
				return super.getText();
			}
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Records the new position as the app's view index and rebuilds the options menu only when
         * it changed, since menu actions such as subsets depend on it. The bottom navigation item
         * at the same index is checked, which relies on its menu listing pages in pager order.
         */
        @Override
        public void onPageSelected(int position) {
            timber.log.Timber.d("onPageSelected: %d", position);
            boolean invalidate = (App.getInstance().getViewIndex() != position);
            App.getInstance().setViewIndex(position);
            if (SnackbarHelper.isCurrentShown()) {
                SnackbarHelper.dismissCurrent();
            }
            setTitle(getPageTitle(position));
            if (invalidate) {
                timber.log.Timber.d("invalidating menus...");
                supportInvalidateOptionsMenu();
            }
            MenuItem item = bottomNavigation.getMenu().getItem(position);
            if (!item.isChecked()) {
                item.setChecked(true);
            }
        }
    }

	/**
	 * Serves the three fragments by pager position and remembers the instance actually in use for
	 * each.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
			super(fragmentManager);
		}

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state without calling
            // getItem, so the references are taken here, where both new and restored fragments
            // pass.
            Object result = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    selectionsFragment = new WeakReference<>((SelectionsFragment) result);
                    break;
                case 1:
                    availableFragment = new WeakReference<>((AvailableFragment) result);
                    break;
                case 2:
                    remainingFragment = new WeakReference<>((RemainingFragment) result);
                    break;
			}
			return result;
		}

		@Override
		public Fragment getItem(int page) {
			Fragment result;
			switch (page) {
                case 0:
					result = new SelectionsFragment();
					break;
				case 1:
					result = new AvailableFragment();
					break;
				case 2:
					result = new RemainingFragment();
					break;
				default:
					result = null;
			}
			return result;
		}
	}
}
