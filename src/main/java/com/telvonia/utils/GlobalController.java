/*
 * Application subclass that sets up process-wide services at startup and gives static access to
 * itself and its context. onCreate stores a weak reference to the instance before anything else,
 * because the database helper and every static helper here reach the context through it. The
 * static methods therefore work only after onCreate has run. Release builds also start push, crash
 * reporting and Facebook, while every build enables master sync and the file downloader. Progress
 * and re-setup broadcasts go out through the application context for other components to receive.
 */
package com.telvonia.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;
import com.telvonia.R;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.Analytics;
import com.onesignal.OneSignal;
import com.parse.ParseFacebookUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.ref.WeakReference;

public class GlobalController extends Application {
    public static final String TAG = GlobalController.class.getSimpleName();
    private static WeakReference<GlobalController> instanceRef;
    /**
     * Static and filled in onCreate, so getDatabaseVersion returns 0 until startup has read it.
     */
    private static int databaseVersion;

    private Tracker tracker;

    public static Context getAppContext() {
        return instanceRef.get().getApplicationContext();
    }

    public static GlobalController getInstance() {
        return instanceRef.get();
    }

    /**
     * The broadcast is sent only while HiLoManager reports pending work; otherwise nothing
     * happens.
     */
    public static void sendHiloReSetup() {
        if (HiLoManager.getInstance().hasPending()) {
            Intent intent = new Intent();
            intent.setAction("com.telvonia.HILO_RE_SETUP");
            getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Both progress senders use the same action and extra keys and differ only in the task name
     * extra, so a receiver must check it.
     */
    public static void sendRestoreProgress(int progress, int total) {
        Intent intent = new Intent();
        intent.setAction("com.telvonia.SPLASH_TASKS");
        intent.putExtra("com.telvonia.SPLASH_TASK_NAME", "com.telvonia.SPLASH_TASK_RESTORE");
        intent.putExtra("com.telvonia.SPLASH_TASK_PROGRESS", progress);
        intent.putExtra("com.telvonia.SPLASH_TASK_TOTAL", total);
        getAppContext().sendBroadcast(intent);
    }

    public static void sendHiloProgress(int hiloTakenProgress, int hiloTotal) {
        Intent intent = new Intent();
        intent.setAction("com.telvonia.SPLASH_TASKS");
        intent.putExtra("com.telvonia.SPLASH_TASK_NAME", "com.telvonia.SPLASH_TASK_HILO");
        intent.putExtra("com.telvonia.SPLASH_TASK_PROGRESS", hiloTakenProgress);
        intent.putExtra("com.telvonia.SPLASH_TASK_TOTAL", hiloTotal);
        getAppContext().sendBroadcast(intent);
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instanceRef = new WeakReference<>(this);
        // Opening a readable database here makes the helper create or upgrade it during startup,
        // and its version is cached.
        databaseVersion = RetailDatabaseHelper.getInstance(getAppContext()).getReadableDatabase().getVersion();
        Analytics.registerParseSubclasses();

        if (AppSettings.getConfig().isRelease()) {
            // OneSignal
            OneSignal.startInit(this).init();
            OneSignal.setLocationShared(false);

            // Crashlytics
            Fabric.with(this, new Crashlytics());

            // Facebook
            ParseFacebookUtils.initialize(this);
            AppEventsLogger.activateApp(this);
        }

        ContentResolver.setMasterSyncAutomatically(true);

        // File Downloader
        FileDownloader.setup(this);
        Analytics.onAppCreateEnd();
    }

    synchronized public Tracker getTracker() {
        // Built lazily on the first call, and the method is synchronized so concurrent first calls
        // create only one tracker.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Non-release builds run analytics in dry-run mode, so hits are not sent.
            analytics.setDryRun(!AppSettings.getConfig().isRelease());
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.set("&uid", "GUEST_USER");
        }
        return tracker;
    }

    // null when the feature is enabled for the user, the mask otherwise
    public String getFeatureOrMask(String feature) {
        final ParseUserFeature userFeature = Analytics.getLocalUserFeature();
        // A missing local feature record counts as disabled and yields the mask.
        if (userFeature != null && userFeature.getBoolean(feature)) {
            return null;
        }
        return "$$$";
    }

    public void deleteCacheSiblings() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        // Deletes every entry in the app's data directory, the parent of the cache dir, except
        // lib, and this includes the cache dir itself.
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    AppUtils.deleteRecursively(new File(appDir, s));
                }
            }
        }
    }
}
