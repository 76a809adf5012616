/*
 * Settings screen that lets the user queue offline image downloads, switch cellular downloading on
 * or off, and delete saved images. Tapping a row starts a chain of steps. The code checks storage,
 * asking for write permission when images go to external storage. A background task then lists the
 * images, their paths and sizes go into the shared TallyCache, and a confirm dialog is shown.
 * Every confirm dialog carries a request code, and onItem sends the OK result to starting
 * DownloadService, broadcasting a cancel, or clearing the images directory. Before a download or a
 * delete prompt, the code checks whether DownloadService is already running.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources2.App;
import common.mobile.app.base.R;

import app.util.FragmentUtils;
import app.util.IntArrays;
import app.util.PreferenceObserver;
import app.util.ServiceUtils;
import app.util.SnackbarHelper;
import app.util.StorageUtils;

import app.callback.ItemCallback;
import app.callback.ListCallback;
import app.callback.VarargCallback;
import app.callback.ViewClickListener;

import app.util2.PathUtil;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;

import app.ui.base.BaseActivity;
import app.ui.base.MvpView;

import app.util3.CollectionUtils;
import app.util3.StringUtils;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.cache.TallyCache;
import com.belbeza.lucid.mobile.app.service.parcel.Tally;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.tasks.CacheSizeTask;
import com.belbeza.lucid.mobile.app.views.settings.tasks.ClearCacheTask;
import com.belbeza.lucid.mobile.app.views.settings.tasks.QueueImageDownloadsTask;
import com.belbeza.lucid.mobile.app.views.settings.items.SettingsItem;

import timber.log.Timber;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives row clicks from SettingsAdapter through ViewClickListener and confirm dialog results
 * through ItemCallback.onItem.
 */
public class DownloadsActivity extends BaseActivity implements MvpView, ItemCallback, ViewClickListener {

    @BindView(R.id.root_container) ViewGroup mContainer;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view_main) RecyclerView mRecyclerView;

    private SettingsAdapter mAdapter;
    private String mTitle;
    /**
     * Set by downloadImages and by the permission result. It is only read inside
     * onRequestPermissionsResult, to decide whether to carry on with the download.
     */
    private boolean mStorageWritable = false; // whether the external images dir is writable

    /*********************************************************************************
     *  Lifecycle
     *********************************************************************************/

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        ButterKnife.bind(this);

        // The adapter is created before setupToolbar and before the title is read, but it gets no
        // rows until onResume calls refreshSettingsItems.
        mAdapter = new SettingsAdapter(this);
        mAdapter.setListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        setupToolbar();

        // A caller may pass its own title in the "_title" extra. A null or empty value falls back
        // to the default downloads title.
        mTitle = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.screen_title_downloads);
        }
        setTitle(mTitle);
    }


    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 2001 is the request code that requestStorageWritePermission passes to
        // requestPermissions, so results for any other request are ignored here.
        if (requestCode == 2001) {

            // determine whether or not it was successful
            mStorageWritable = IntArrays.allZero(grantResults);

            // proceed w/ download?
            if (mStorageWritable) {
                // The permission is now granted, so the external images directory is created and
                // the flow resumes where downloadImages stopped.
                StorageUtils.ensureExternalDir(this, "images");
                onStorageReady();
            } else {
                showErrorDialog(getString(R.string.error), getString(R.string.error_permission_denied));
            }
        }
        // The super call runs for every request code, after this class has handled its own code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override protected void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so the cellular switch shows the stored preference
        // even if it changed on another screen.
        refreshSettingsItems();
    }


    /**
     * Handle a settings item click: run the action for the clicked key,
     * or update the settings value for this item.
     */
    @Override
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");

        // click the view?
        if (view.getId() == R.id.container) {
            // The row's key is read from its R.id.key tag. Keys are compared ignoring case, and an
            // unknown key falls through without effect.
            String key = ViewTagUtils.toStringOrEmpty(view.getTag(R.id.key));
            if (key.equalsIgnoreCase("downloads_download_images")) {
                downloadImages();
            } else if (key.equalsIgnoreCase("downloads_delete_saved_images")) {
                countLocalImages();
            // only handle selection for checkbox values
            } else if (key.equalsIgnoreCase("downloads_download_using_cellular")) {
                // Inverts the stored flag. A stored true gives 0 and a stored false gives 1. The
                // new value is then written to both the adapter item and the preference.
                int value = PreferenceObserver.getInstance().getBoolean(key, false) ? 0 : 1;
                mAdapter.findItem(key).setValue(value);
                PreferenceObserver.getInstance().putBoolean(key, (value == 1));
                // The row position comes from the view's R.id.id tag, so only that row is redrawn.
                mAdapter.notifyItemChanged(ViewTagUtils.getTagInt(view, R.id.id));
            }

            // toggle the checkbox?
        } else if (view.getId() == R.id.toggle) {
            // A tap on the switch itself stores the switch's new checked state directly, without
            // reading the old preference.
            String key = ViewTagUtils.toStringOrEmpty(view.getTag(R.id.key));
            boolean isChecked = ((SwitchCompat) view).isChecked();
            PreferenceObserver.getInstance().putBoolean(key, isChecked);
        }
    }


    /*********************************************************************************
     *  Core
     *********************************************************************************/

    /**
     * Download the offline resources
     */
    public void downloadImages() {
        Timber.d("downloadImages...");

        // is the service running?
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showCancelDownloadsConfirm();
            return;
        }

        // if using external storage, make sure the external dir is writable
        if (isScopedStorage()) {
            // In external-storage mode, a directory that cannot be written triggers a permission
            // request. The download then continues from onRequestPermissionsResult instead of
            // here.
            mStorageWritable = StorageUtils.ensureWritableExternalDir(this, "images");
            if (!mStorageWritable) {
                requestStorageWritePermission();
                return;
            }

            // otherwise, make sure internal dir exists...
        } else {
            // In internal mode, no permission is needed. The images directory only has to exist or
            // be created.
            if (!StorageUtils.ensureInternalDir(this, "images")) {
                showErrorDialog(getString(R.string.error_offline_directory_title), getString(R.string.error_offline_directory_message));
                return;
            }
        }

        onStorageReady();
    }


    /**
     * Start the download process
     */
    public void onStorageReady() {
        Timber.d("onStorageReady...");

        // create the download list
        showProgressDialog(getString(R.string.msg_downloads_verifying_resources));

        // queue all image assets for download
        File file = getImagesDir();
        // The task scans the images directory that getImagesDir chose and reports its list through
        // the callback.
        QueueImageDownloadsTask task = new QueueImageDownloadsTask(file, -1);
        task.setCallback(new ListCallback<Tally>() {
            @Override
            public void onList(List<Tally> items) {
                // Dismisses by the same "progress_dialog" tag that showProgressDialog used, before
                // the confirm step opens its own dialog.
                FragmentUtils.dismissFragment(getSupportFragmentManager(), "progress_dialog");
                onDownloadList(new ArrayList<>(items));
            }
        });
        task.execute();
    }

    /**
     * Store the images to download in the tally cache, then confirm the download.
     * Each item's id holds the image size in bytes.
     *
     * @param items: images to download
     */
    public void onDownloadList(List<Tally> items) {
        // Builds the pending download set in the TallyCache singleton, which DownloadService is
        // started against in onDownloadConfirmed.
        Timber.d("onDownloadList, count: %d", CollectionUtils.size(items));

        // clear any pending / old downloads?
        if (TallyCache.getInstance().hasData()) {
            Timber.w("downloads already queued?! clearing state...");
            // Any leftover set from an earlier run is dropped, so only the items from this scan
            // are offered.
            TallyCache.getInstance().reset();
        }

        // resolve the image path of each item and keep its size
        ArrayList<Tally> imageList = new ArrayList<>();

        long totalBytes = 0;

        // Each label becomes a resolved image path that keeps its size. Sizes of zero or less are
        // kept on the item but left out of the total. For example, sizes 500, -1 and 300 give a
        // total of 800 bytes.
        for (Tally item : items) {
            String path = PathUtil.resolveImagePath(item.getLabel());
            Tally tally = new Tally(path, item.getSize());
            imageList.add(tally);

            if (item.getSize() > 0) {
                totalBytes += item.getSize();
            }
        }
        TallyCache.getInstance().setTallies(imageList);

        TallyCache.getInstance().setTotalBytes(totalBytes);
        // The empty flag lets confirmDownload tell "scan found nothing" apart from "nothing was
        // queued".
        TallyCache.getInstance().setEmpty(imageList.size() == 0);

        // confirm the download...
        confirmDownload();
    }


    /**
     * Display a confirm dialog for deleting the saved images
     *
     */
    public void confirmDeleteSavedImages(int count, float totalMb) {
        // The count and megabytes are formatted into the message. Request code 1002 sends an OK to
        // onDeleteConfirmed through onItem.
        Timber.d("deleteSavedImages: %d", count);

        // is the service running?
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showCancelDownloadsConfirm();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("_title", getString(R.string.title_delete_saved_images));
        bundle.putString("_message", getString(R.string.message_delete_saved_images, count, totalMb));
        bundle.putString("_message_2", getString(R.string.message_cannot_undo));
        bundle.putString("_positive_text", getString(R.string.ok));
        bundle.putString("_negative_text", getString(R.string.cancel));
        bundle.putBoolean("_cancelable", true);
        bundle.putInt("_request_code", 1002);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }


    /**
     * Whether images are kept in external storage (set by a resource flag)
     * @return boolean to indicate external storage
     */
    private boolean isScopedStorage() {
        // The resource flag chooses external storage (true) or internal storage (false). It is
        // used by downloadImages, getImagesDir and confirmDownload.
        return getResources().getBoolean(R.bool.scoped_storage);
    }


    /**
     * Start the service
     */
    public void onDownloadConfirmed() {
        // Reached from onItem for request codes 1003 and 1004. It does nothing unless
        // onDownloadList has filled the TallyCache.
        Timber.d("onDownloadConfirmed...");

        // download only if there are files queued up...
        if (!TallyCache.getInstance().hasData()) {
            Timber.w("no downloads queued?");
            return;
        }

        // start service immediately
        Intent intent = new Intent(this, DownloadService.class);
        // The action string tells the service to start downloading. The package name is sent along
        // as an extra.
        intent.setAction("lucidmobile.service.download.action.DOWNLOAD");
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());

        // be sure to startForeground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward, a service started with startForegroundService must call
            // startForeground soon after starting, or the system stops the app.
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * Delete all saved images
     */
    public void onDeleteConfirmed() {
        // Reached from onItem for request code 1002. It clears the same directory that
        // getImagesDir gives for the current storage mode.
        Timber.d("onDeleteConfirmed...");

        // delete local image resources
        File file = getImagesDir();
        ClearCacheTask task = new ClearCacheTask(file);
        task.setCallback(new VarargCallback() {
            @Override
            public void onResult(boolean success, Object... items) {
                // notify user action complete...
                onDeleteSavedImages(success);
            }
        });
        task.execute();
    }


    /**
     * Called once the saved images were deleted
     * @param success: whether or not the images were successfully deleted
     */
    public void onDeleteSavedImages(boolean success) {
        Timber.d("onDeleteSavedImages: %b", success);

        // Only a failure is reported. A successful delete shows no message.
        if (!success) {
            showErrorDialog(getString(R.string.title_delete_saved_images), getString(R.string.error_generic));
        }
    }

    /**
     * Cancel the download service
     */
    public void cancelDownloads() {
        // Sends a broadcast carrying only the cancel action. It is not addressed to a component
        // and has no extras.
        Timber.d("onCancelDownloads...");

        // broadcast intent to cancel download...
        Intent intent = new Intent();
        intent.setAction("lucidmobile.service.download.action.CANCEL");
        sendBroadcast(intent);
    }

    /**
     * Show a progress dialog
     * @param message: message to display in the progress dialog
     */
    public void showProgressDialog(String message) {
        // The dialog cannot be dismissed by the user. It stays open until onStorageReady dismisses
        // it by its "progress_dialog" tag.
        Timber.d("showProgressDialog: %s", message);

        Bundle bundle = new Bundle();
        bundle.putString("_title", getString(R.string.title_please_wait));
        bundle.putString("_message", message);
        bundle.putBoolean("_cancelable", false);

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "progress_dialog");
    }


    /**
     * Request write permissions
     */
    public void requestStorageWritePermission() {
        // The granted or denied result arrives in onRequestPermissionsResult under request code
        // 2001.
        Timber.d("requestStorageWritePermission....");

        // explain first if the permission was denied before..
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The snackbar stays up until acted on. After an earlier denial, the permission is
            // asked for again only when the user taps OK.
            Snackbar snackbar = SnackbarHelper.makeSnackbar(mContainer, getString(R.string.error_permission_denied), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(DownloadsActivity.this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            2001);
                }
            });
            snackbar.show();

            // otherwise, simply trigger a reprompt...
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
        }
    }

    /*********************************************************************************
     *  Getters
     *********************************************************************************/

    private File getImagesDir() {
        // Uses the application context. confirmDownload picks the same "images" directory by the
        // same flag, using the activity context instead.
        if (isScopedStorage()) {
            return StorageUtils.externalFile(App.getContext(), "images");
        } else {
            return StorageUtils.internalFile(App.getContext(), "images");
        }
    }


    /*********************************************************************************
     *  Helpers
     *********************************************************************************/

    private void refreshSettingsItems() {
        // The order of adds is the order of rows on screen. Each row's key must match a key
        // checked in onViewClicked.
        List<SettingsItem> items = new ArrayList<>();
        boolean downloadUsingCellular = PreferenceObserver.getInstance().getBoolean("downloads_download_using_cellular", false);

        items.add(buildButtonItem("downloads_download_images"));
        items.add(buildToggleItem("downloads_download_using_cellular", downloadUsingCellular));
        items.add(buildButtonItem("downloads_delete_saved_images"));
        mAdapter.setItems(items);
    }


    private SettingsItem buildToggleItem(String key, boolean value) {
        SettingsItem item = new SettingsItem(key);
        // View type 3 marks a switch row and view type 1 marks a button row. The stored boolean
        // becomes 1 or 0 in the item's int value.
        item.setViewType(3);
        item.setValue(value ? 1 : 0);
        // String resources are looked up by built names. For example, key
        // "downloads_download_using_cellular" reads
        // "settings_downloads_download_using_cellular_name" and the matching "_hint".
        String resourcePrefix = "settings_".concat(key);
        item.setName(ResourceUtils.getStringByName(resourcePrefix.concat("_name")));
        item.setHint(ResourceUtils.getStringByName(resourcePrefix.concat("_hint")));

        return item;
    }

    private SettingsItem buildButtonItem(String key) {
        SettingsItem item = new SettingsItem(key);
        item.setViewType(1);

        String resourcePrefix = "settings_".concat(key);
        item.setName(ResourceUtils.getStringByName(resourcePrefix.concat("_name")));
        item.setHint(ResourceUtils.getStringByName(resourcePrefix.concat("_hint")));

        return item;
    }


    /*********************************************************************************
     *  Viewbinders
     *********************************************************************************/

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // The action bar can be null, so the up arrow is enabled only when one is set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }


    /*********************************************************************************
     *  Callbacks
     *********************************************************************************/

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button instead of going to a parent screen.
        onBackPressed();
        return true;
    }


    /**
     * Check to see if the user is sure they want to cancel download
     */
    public void showCancelDownloadsConfirm() {
        // Request code 1001 sends an OK to cancelDownloads through onItem.
        Timber.d("onCancelDownloads...");

        // always display confirm when the download service is running
        Bundle bundle = new Bundle();
        bundle.putString("_title", getString(R.string.error_download_service_started_title));
        bundle.putString("_message", getString(R.string.msg_cancel_downloads_confirm_1));
        bundle.putString("_message_2", getString(R.string.msg_cancel_downloads_confirm_2));
        bundle.putString("_positive_text", getString(R.string.yes));
        bundle.putString("_negative_text", getString(R.string.cancel));
        bundle.putBoolean("_cancelable", true);
        bundle.putInt("_request_code", 1001);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }


    /**
     * Handle the result of a confirm dialog
     */
    @Override
    public void onItem(int requestCode, int resultCode, Serializable data) {
        // Each request code belongs to one dialog: 1001 cancel downloads, 1002 delete images, 1003
        // normal download confirm, 1004 low-space warning. A result other than RESULT_OK does
        // nothing.
        if (1001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                cancelDownloads();
            }
        } else if (1002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onDeleteConfirmed();
            }
        } else if (1003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onDownloadConfirmed();
            }
        } else if (1004 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onDownloadConfirmed();
            }
        }
    }


    public void countLocalImages() {
        Timber.d("countLocalImages...");

        // count the saved images and their total size
        final File file = getImagesDir();
        // Measures the images directory for the current storage mode before asking for delete
        // confirmation.
        CacheSizeTask task = new CacheSizeTask(file);
        task.setCallback(new VarargCallback() {
            @Override
            public void onResult(boolean success, Object... items) {
                // If the task reports failure or a null result, no dialog is shown. Otherwise the
                // first result item is read as the size summary.
                if (success && items != null) {
                    CacheSizeTask.CacheSize size = (CacheSizeTask.CacheSize) items[0];
                    if (size != null && size.getFileCount() > 0) {
                        // Bytes are divided by 1024 × 1024. For example, 52428800 bytes gives 50.0
                        // MB.
                        float sizeInMb = (float) size.getTotalBytes() / 1048576f;
                        confirmDeleteSavedImages(size.getFileCount(), sizeInMb);
                    } else {
                        showErrorDialog(getString(R.string.title_delete_saved_images), getString(R.string.msg_no_saved_images));
                    }
                }
            }
        });
        task.execute();
    }


    public void confirmDownload() {
        Timber.d("confirmDownload...");

        // nothing to download?
        if (TallyCache.getInstance().isEmpty()) {
            showErrorDialog(getString(R.string.error_missing_resources_title), getString(R.string.msg_missing_resources_text));
            return;
        }
        if (!TallyCache.getInstance().hasData()) {
            Timber.w("downloads not processed?");
            return;
        }

        // is a download already running?
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showErrorDialog(getString(R.string.error_download_service_started_title), getString(R.string.error_download_service_started_message));
            return;
        }

        // has enough room?
        long totalBytes = TallyCache.getInstance().getTotalBytes();
        File filesDir;
        if (isScopedStorage()) {
            filesDir = StorageUtils.externalFile(this, "images");
        } else {
            filesDir = StorageUtils.internalFile(this, "images");
        }
        // The available space is in kilobytes. Dividing by 1024 below gives megabytes, to compare
        // with the download size.
        long kbAvailable = StorageUtils.availableKb(filesDir);
        Timber.d("available space (kb): %d", kbAvailable);

        float sizeInMb = (float) totalBytes / 1048576f;
        float megabytesAvailable = (float) kbAvailable / 1024f;
        Timber.d("total size: %.2f mb", sizeInMb);
        Timber.d("available space: %.2f mb", megabytesAvailable);

        // would the download take more than 90% of the available space?
        String title, message;
        // Warns when the download would fill more than 90% of the free space. For example, 950 MB
        // against 1000 MB free is above 900, so the low-space dialog with code 1004 is shown
        // instead of the normal one.
        if (sizeInMb > megabytesAvailable * 0.9) {
            title = getString(R.string.msg_not_enough_space);
            message = getString(R.string.message_download_size_mb, sizeInMb) + "\n" + getString(R.string.message_available_space_mb, megabytesAvailable);

            // confirm user intent
            Bundle bundle = new Bundle();
            bundle.putString("_title", getString(R.string.title_warning));
            bundle.putString("_message", title);
            bundle.putString("_message_2", message);
            bundle.putString("_positive_text", getString(R.string.download_anyway));
            bundle.putString("_negative_text", getString(R.string.cancel));
            bundle.putBoolean("_cancelable", true);
            bundle.putInt("_request_code", 1004);

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "confirm_dialog");
            return;
        }
        // The number of queued images goes into the title of the normal confirm dialog, code 1003.
        // Both codes lead to onDownloadConfirmed.
        int size = TallyCache.getInstance().getTallies().size();

        title = getString(R.string.msg_images_downloads, size);
        message = getString(R.string.message_download_size_mb, sizeInMb) + "\n" + getString(R.string.message_available_space_mb, megabytesAvailable);

        // confirm user intent
        Bundle bundle = new Bundle();
        bundle.putString("_title", getString(R.string.title_warning));
        bundle.putString("_message", title);
        bundle.putString("_message_2", message);
        bundle.putString("_positive_text", getString(R.string.ok));
        bundle.putString("_negative_text", getString(R.string.cancel));
        bundle.putBoolean("_cancelable", true);
        bundle.putInt("_request_code", 1003);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }
}
