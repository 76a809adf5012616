/*
 * Downloads every item listed in TallyCache into an images directory as a foreground service and
 * shows progress in a notification. onHandleIntent starts the foreground notification and blocks
 * in runDownloads. checkConnectivity, driven by connectivity broadcasts and the cellular
 * preference, starts, pauses or resumes the work. One ProducerTask moves items into a bounded
 * queue, first from pendingDownloads and then from the retries, and ten ConsumerTasks drain that
 * queue through downloadFile. The success and failure callbacks update shared counters under the
 * service lock, and isFinished ends both the producer loop and the wait loop.
 */
package com.belbeza.lucid.mobile.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.resources2.App;
import app.resources2.DrawableIds;
import app.resources2.FeatureFlags;
import core.mobile.app.base.StringIds;
import app.util3.IOUtils;
import app.util2.PathUtil;
import app.util2.TimeUtils;
import app.util.NetworkState;
import app.util.PreferenceObserver;
import app.util.StorageUtils;

import com.belbeza.lucid.mobile.app.service.cache.TallyCache;
import com.belbeza.lucid.mobile.app.service.parcel.Tally;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DownloadService extends IntentService {
    /**
     * ConsumerTask compares this sentinel by identity, so only this instance ends a consumer,
     * whatever its label or count.
     */
    private static final Tally POISON_PILL = new Tally("", -1);

    /**
     * startDownloads bounds the queue to 10 entries, so the producer blocks on put while every
     * slot holds an item no consumer has taken yet.
     */
    private BlockingQueue<Tally> queue;
    private ExecutorService producerExecutor;
    private ExecutorService consumerExecutor;
    private ConnectivityReceiver connectivityReceiver;
    private BroadcastReceiver cancelReceiver;
    private PreferenceListener preferenceListener;
    /**
     * Built once per service instance with a 15 second connect and write timeout and a 30 second
     * read timeout, and shared by every consumer thread.
     */
    private final OkHttpClient httpClient;

    /**
     * pendingDownloads is a copy of the cached tallies taken in runDownloads. retryDownloads
     * collects failed items whose count is still below 3, and both lists are read and changed by
     * the synchronized nextDownload and onDownloadFailed.
     */
    private List<Tally> pendingDownloads;
    private List<Tally> retryDownloads;
    private long totalBytes;

    /**
     * nextIndex points at the next first-attempt item. The run is finished once successCount plus
     * failureCount reaches the pending size, so a retried item adds to neither count until it
     * succeeds or runs out of attempts.
     */
    private int nextIndex;
    private int successCount;
    private int failureCount;
    private boolean downloadsStarted;
    private boolean paused;
    private boolean cancelled;

    private long startTime;
    private long downloadedBytes;
    /**
     * Holds the last downloadOffset shown while downloads are active. resetState sets it to -1 so
     * the first active update always posts.
     */
    private int lastNotifiedProgress;
    /**
     * Taken from the intent's EXTRA_PACKAGE_NAME and used as the prefix of the notification
     * channel id; when null, a fixed default is used.
     */
    private String packageName;

    public DownloadService() {
        super("LucidDownloadService");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * Clearing paused lets the producer hand out items again on its next loop pass, and the
     * finally block posts the notification even if something before it throws.
     */
    private void resumeDownloads() {
        timber.log.Timber.d("resumeDownloads...");
        try {
            paused = false;
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Creates missing parent directories, writes all bytes in one call and returns the byte count
     * used by the time estimate. A write error is logged and rethrown so downloadFile treats it as
     * a failed download, and the stream is closed in every case.
     */
    private int writeImage(File imageFile, byte[] imageData) throws IOException {
        FileOutputStream fileWriter = null;

        try {
            File dir = imageFile.getParentFile();

            if (!dir.exists())
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();

            fileWriter = new FileOutputStream(imageFile);
            fileWriter.write(imageData);
            return imageData.length;
        } catch (IOException e) {
            timber.log.Timber.e(e, "Error writing image: %s", e.getMessage());
            throw e;
        } finally {
            IOUtils.closeQuietly(fileWriter);
        }
    }

    private void sleepMillis(long timeMillis) throws InterruptedException {
        Thread.sleep(timeMillis);
    }

    /**
     * Marks the start time for the estimate, then starts one producer thread and a fixed pool of
     * ten consumers, each with its own id and all sharing one queue of capacity 10.
     */
    private void startDownloads() {
        timber.log.Timber.d("startDownloads...");

        try {
            paused = false;
            downloadsStarted = true;
            startTime = TimeUtils.now();

            queue = new ArrayBlockingQueue<>(10);
            producerExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory());
            producerExecutor.submit(new ProducerTask(0, queue));

            consumerExecutor = Executors.newFixedThreadPool(10, new PriorityThreadFactory());
            for (int i = 0; i < 10; ++i)
                consumerExecutor.submit(new ConsumerTask(i, queue));
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Reads the same key that PreferenceListener watches; the false default means downloads use
     * Wi-Fi only.
     */
    private boolean isCellularDownloadEnabled() {
        return PreferenceObserver
                .getInstance()
                .getBoolean("downloads_download_using_cellular", false);
    }

    private boolean isScopedStorage() {
        return getResources().getBoolean(FeatureFlags.scopedStorage);
    }

    /**
     * Extrapolates from bytes done so far. For example, 10000 ms elapsed with 2 MB of 8 MB done
     * gives 40000 ms in total and 30000 ms left. Returns an empty string until at least one
     * download has succeeded.
     */
    private String getEstimatedTimeRemaining() {
        String timeRemaining = "";

        if (successCount > 0) {
            // approximate time remaining
            long elapsedTime = TimeUtils.now() - startTime;
            long timeToCompletion = (long) ((elapsedTime / (float) downloadedBytes) * totalBytes);
            long timeRemainingMillis = timeToCompletion - elapsedTime;
            timeRemaining = TimeUtils.formatRelativeTime(getResources(), timeRemainingMillis);
        }

        return timeRemaining;
    }

    /**
     * Synchronized because the connectivity receiver, the preference listener and runDownloads all
     * call it.
     */
    private synchronized void checkConnectivity() {
        timber.log.Timber.d("checkConnectivity...");

        NetworkState networkState = NetworkState.getInstance();
        boolean connected = networkState.isConnected();
        boolean canDownload;

        // With cellular downloads enabled, any connection is enough; otherwise only Wi-Fi counts.
        if (isCellularDownloadEnabled())
            canDownload = connected;
        else
            canDownload = NetworkState.getInstance().isWifiConnected();

        if (canDownload) {
            // The first allowed check starts the threads, and later checks in the same run only
            // resume, so a run gets a single producer and a single consumer pool.
            if (!downloadsStarted)
                startDownloads();
            else {
                paused = true;
                resumeDownloads();
            }
        } else if (!isFinished()) {
            pauseDownloads();
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId();
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // Deleting an existing channel first makes the silent, no-light, no-vibration settings
            // below take effect, because createNotificationChannel does not replace those settings
            // on a channel that already exists.
            if (notificationManager.getNotificationChannel(channelId) != null)
                notificationManager.deleteNotificationChannel(channelId);

            CharSequence name = "BaseImage Downloads";
            String description = "BaseImage download progress";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Runs on the IntentService worker thread and blocks there, polling every 200 ms, until
     * isFinished holds, while the producer and consumer threads do the downloading.
     */
    private void runDownloads() {
        timber.log.Timber.d("download...");

        // Copying the cached list means clearing it in onFinished leaves the cache's own list
        // untouched. totalBytes feeds the time estimate.
        pendingDownloads = new ArrayList<>(TallyCache.getInstance().getTallies());
        retryDownloads = new ArrayList<>();
        totalBytes = TallyCache.getInstance().getTotalBytes();

        try {
            // State must be reset before checkConnectivity, because startDownloads sets
            // downloadsStarted and startTime, which resetState would otherwise overwrite.
            resetState();
            checkConnectivity();

            // wait for the producer/consumer tasks to complete
            while (!isFinished())
                sleepMillis(200);

            onFinished();
        } catch (InterruptedException e) {
            timber.log.Timber.e(e);
        } finally {
            // The cache is reset even when the wait is interrupted, so a later DOWNLOAD intent
            // finds no data unless the cache is filled again.
            TallyCache.getInstance().reset();
        }
    }

    /**
     * Runs on a consumer thread. It fetches the URL resolved from the item's label and saves the
     * body under the same relative path inside the images directory. Non-success status codes and
     * any IOException, including a failed write, go to onDownloadFailed.
     */
    private void downloadFile(Tally next) {
        timber.log.Timber.d("downloadFile: %s", next.getLabel());
        Request request = new Request.Builder()
                .url(PathUtil.resolveRootPath(next.getLabel()))
                .build();

        try {
            Response response = httpClient
                    .newCall(request)
                    .execute();

            if (response.isSuccessful()) {
                int bytesWritten = writeImage(new File(getImagesDir(), next.getLabel()), response.body().bytes());
                onDownloadSuccess(next, bytesWritten);
            } else {
                timber.log.Timber.e("Failure: %s, code: %d",
                        response.request().url(),
                        response.code());
                response.close();

                onDownloadFailed(next);
            }
        } catch (IOException e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
            onDownloadFailed(next);
        }
    }

    /**
     * The feature flag selects external storage under scoped storage and internal storage
     * otherwise.
     */
    private File getImagesDir() {
        if (isScopedStorage())
            return StorageUtils.externalFile(App.getContext(), "images");
        else
            return StorageUtils.internalFile(App.getContext(), "images");
    }

    /**
     * Returns null for an index outside the pending list.
     */
    private Tally getDownload(int index) {
        if (index >= 0 && index < pendingDownloads.size())
            return pendingDownloads.get(index);
        return null;
    }

    private int getTotalDownloads() {
        if (pendingDownloads != null)
            return pendingDownloads.size();
        return 0;
    }

    /**
     * For example, a package name of com.example.app yields com.example.app.channel_downloads.
     */
    private String getChannelId() {
        String packageName = "lucidmobile.service.notifications";

        if (this.packageName != null)
            packageName = this.packageName;

        return packageName.concat(".channel_downloads");
    }

    /**
     * Cancellation ends the run outright. Otherwise the run is done once finished items reach the
     * pending count, which also holds when the list is empty or has been cleared by onFinished.
     */
    private boolean isFinished() {
        boolean isFinished = cancelled;

        if (!isFinished) {
            isFinished =
                    (successCount + failureCount) >= getTotalDownloads();
        }

        return isFinished;
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Hands out first attempts in list order, then retries oldest first, incrementing each retry's
     * count as it leaves. Null means nothing is ready right now, not that the run is over, since
     * downloads still in flight may add more retries.
     */
    private synchronized Tally nextDownload() {
        if (nextIndex < getTotalDownloads()) {
            Tally next = getDownload(nextIndex++);
            timber.log.Timber.d("next: %s", next.getLabel());
            return next;
        } else if (retryDownloads.size() > 0) {
            Tally retry = retryDownloads.remove(0);
            retry.increment();
            timber.log.Timber.d("retry: %s", retry.getLabel());
            return retry;
        }

        return null;
    }

    private void pauseDownloads() {
        timber.log.Timber.d("pauseDownloads...");
        try {
            paused = true;
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Uses id 1, the same id as the startForeground notification, so each post replaces it.
     * Consumer threads call this through the success and failure callbacks, and connectivity
     * changes call it too.
     */
    private void postProgressNotification() {
        timber.log.Timber.v("postProgressNotification...");

        int totalDownloads = getTotalDownloads();
        int downloadOffset = (successCount + failureCount);

        timber.log.Timber.d("progress, total: %d, downloads: %d, failures: %d",
                totalDownloads, successCount, failureCount);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getContext(), getChannelId());
        builder.setSmallIcon(DrawableIds.smallIcon);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(Notification.CATEGORY_PROGRESS);

        // A zero maximum and zero progress remove the bar once the run has ended.
        if (isFinished())
            builder.setProgress(0, 0, false);
        else
            builder.setProgress(totalDownloads, downloadOffset, false);

        if (isFinished()) {
            builder.setContentTitle(getString(cancelled ? StringIds.download_status_canceled : StringIds.download_status_finished));
            builder.setContentText(getString(StringIds.download_status_success_fail, successCount, failureCount));
        } else if (isPaused()) {
            // Only the paused state offers Cancel, and its broadcast is picked up by the
            // cancelReceiver registered in onCreate.
            Intent intent = new Intent("lucidmobile.service.download.action.CANCEL");
            PendingIntent pIntent = PendingIntent.getBroadcast(this,
                    2001, intent, 0);

            builder.setContentTitle(getString(StringIds.download_status_paused));
            builder.setContentText(getString(StringIds.download_status_title));
            builder.addAction(DrawableIds.actionIcon, getString(StringIds.download_status_cancel), pIntent);
        } else {
            // active downloads, update progress
            if (lastNotifiedProgress == downloadOffset)
                return;
            lastNotifiedProgress = downloadOffset;

            String timeRemaining = getEstimatedTimeRemaining();

            builder.setContentTitle(getString(StringIds.download_status_downloading));
            // The percentage counts finished items, not bytes: 25 of 200 gives 12.
            builder.setContentText(getString(StringIds.download_status,
                    timeRemaining, (int) (downloadOffset / (float) totalDownloads * 100)));
        }

        NotificationManager nm = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        nm.notify(1, builder.build());
    }

    /**
     * Zeroes the counters and flags for a fresh run, with a startTime of -1 marking a run that has
     * not started.
     */
    private void resetState() {
        nextIndex = 0;
        successCount = 0;
        failureCount = 0;
        startTime = -1;
        downloadedBytes = 0;
        lastNotifiedProgress = -1;
        downloadsStarted = false;
        paused = false;
        cancelled = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Each receiver and the listener are registered once per service instance and removed in
        // onDestroy.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }

        if (cancelReceiver == null) {
            cancelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if (intent.getAction().equals("lucidmobile.service.download.action.CANCEL")) {
                            timber.log.Timber.i("cancelling downloads...");
                            // Only sets the flag. isFinished then reports true, which ends the
                            // producer loop and the wait in runDownloads, while items already
                            // queued still download.
                            cancelled = true;
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("lucidmobile.service.download.action.CANCEL");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerReceiver(cancelReceiver, filter);
        }

        if (preferenceListener == null) {
            preferenceListener = new PreferenceListener();

            PreferenceObserver
                    .getInstance()
                    .registerListener("downloads_download_using_cellular", preferenceListener);
        }
    }

    @Override
    public void onDestroy() {
        timber.log.Timber.d("onDestroy...");
        super.onDestroy();

        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        if (cancelReceiver != null)
            unregisterReceiver(cancelReceiver);

        if (preferenceListener != null) {
            PreferenceObserver
                    .getInstance()
                    .unregisterListener(preferenceListener);
        }
    }

    /**
     * Handles only the DOWNLOAD action and returns early when TallyCache holds no data. The
     * package name must be stored before the channel is created, because getChannelId depends on
     * it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("lucidmobile.service.download.action.DOWNLOAD")) {
                if (!TallyCache.getInstance().hasData()) {
                    timber.log.Timber.w("download data not found...");
                    return;
                }

                packageName = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    createNotificationChannel();

                NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getContext(), getChannelId());
                builder.setOngoing(true);
                builder.setSmallIcon(DrawableIds.smallIcon);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setCategory(Notification.CATEGORY_SERVICE);
                // The service goes to the foreground before the long blocking run, and progress
                // posts reuse the same id.
                startForeground(1, builder.build());

                runDownloads();
            }
        }
    }

    /**
     * Requeues the item for another attempt while its count is below 3; after that, it counts as a
     * final failure. Synchronized with nextDownload so two threads never change the retry list at
     * once.
     */
    public synchronized void onDownloadFailed(Tally download) {
        timber.log.Timber.w("onDownloadFailed: %s", download.getLabel());
        try {
            if (download.getCount() < 3)
                retryDownloads.add(download);
            else
                ++failureCount;
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Both counters change together under the lock, so the time estimate sees matching success and
     * byte totals.
     */
    public synchronized void onDownloadSuccess(Tally download, int byteCount) {
        timber.log.Timber.d("onDownloadSuccess: %s, bytes: %d", download.getLabel(), byteCount);
        try {
            ++successCount;
            downloadedBytes += byteCount;
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Clearing pendingDownloads makes getTotalDownloads return 0, so the final notification always
     * takes the finished branch. shutdown lets threads already running end on their own rather
     * than interrupting them.
     */
    public void onFinished() {
        timber.log.Timber.d("onFinished...");
        try {
            // clear download cache
            pendingDownloads.clear();
            retryDownloads.clear();

            if (producerExecutor != null)
                producerExecutor.shutdown();

            if (consumerExecutor != null)
                consumerExecutor.shutdown();
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Every producer and consumer thread runs at maximum priority.
     */
    private class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }

    /**
     * Re-evaluates whether downloading is allowed as soon as the cellular setting changes.
     */
    private class PreferenceListener implements PreferenceObserver.Listener {
        @Override
        public void onChanged(String prefKey) {
            timber.log.Timber.d("onPreferenceChanged: %s", prefKey);
            if ("downloads_download_using_cellular".equals(prefKey))
                checkConnectivity();
        }
    }

    /**
     * Re-checks whether downloading is allowed on every connectivity change broadcast.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            timber.log.Timber.d("onReceive: %s", intent);
            if (intent != null) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    checkConnectivity();
                }
            }
        }
    }

    private class ConsumerTask implements Runnable {
        private final int consumerId;
        private final BlockingQueue<Tally> queue;

        public ConsumerTask(int consumerId, BlockingQueue<Tally> queue) {
            this.consumerId = consumerId;
            this.queue = queue;
        }

        /**
         * Each consumer blocks on take until an item or the sentinel arrives, and runs its
         * downloads one at a time.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    Tally next = queue.take();
                    if (next == POISON_PILL) {
                        // put the pill back
                        queue.add(POISON_PILL);
                        timber.log.Timber.d("consumer[%d] terminating...", consumerId);
                        break;
                    }

                    timber.log.Timber.d("consumer[%d] next: %s", consumerId, next.getLabel());
                    downloadFile(next);
                }
            } catch (InterruptedException e) {
                timber.log.Timber.e(e);
            }
        }
    }

    private class ProducerTask implements Runnable {
        private final BlockingQueue<Tally> queue;

        public ProducerTask(int producerId, BlockingQueue<Tally> queue) {
            this.queue = queue;
        }

        @Override
        public void run() {
            try {
                // Polls every 200 ms while paused or when no item is ready, and blocks on put
                // while the queue is full.
                while (!isFinished()) {
                    if (!isPaused()) {
                        Tally next = nextDownload();
                        if (next != null) {
                            timber.log.Timber.d("producing: %s", next.getLabel());
                            queue.put(next);
                        } else {
                            sleepMillis(200);
                        }
                    } else {
                        sleepMillis(200);
                    }
                }

                // unblock consumers and terminate
                queue.put(POISON_PILL);
            } catch (InterruptedException e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
