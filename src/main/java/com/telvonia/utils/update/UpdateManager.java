package com.telvonia.utils.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.URLUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import app.logging.Logger;

import java.io.File;

public class UpdateManager {

    private static final String updateDirectory = Environment.getExternalStorageDirectory() + File.separator + ".update_apks";
    public static final String apkPath = updateDirectory + File.separator + "app_update.apk";
    private static final FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.debug("pending: ");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.debug("progress: " + soFarBytes + " " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Logger.debug("completed: ");
            Analytics.trackUpdateDownloadFinished();
            UpdateManager.getInstance().markDownloadFinished();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.debug("paused: ");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Logger.debug("error: ");
            Analytics.reportError(e);
            task.setForceReDownload(true);
            if (task.reuse())
                task.start();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Logger.debug("warn: ");
        }
    };
    private static UpdateManager instance;
    private SharedPreferences prefs = GlobalController.getAppContext().getSharedPreferences("PREF_SILENCE_UPDATE", Context.MODE_PRIVATE);

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    private int startDownload(String url) {

        if (URLUtil.isValidUrl(url)) {
            return FileDownloader.getImpl().create(url).setPath(apkPath, false).setListener(downloadListener).start();
        }
        throw new IllegalStateException("url is not valid to download" + url);
    }

    public void downloadPendingUpdate() {
        final String url = getDownloadUrl();
        if (url != null) {
            io.reactivex.Single.just(url).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map((String s) ->
                    startDownload(s)).cache().ignoreElement().subscribe(new ErrorLoggingSubscriber() {
                @Override
                public void onComplete() {
                    Logger.debug("onComplete: startTask");
                }
            });
        }
    }

    public void deleteApkFile() {
        AppUtils.deleteRecursively(new File(updateDirectory));
    }

    public void clearUpdate() {
        deleteApkFile();
        saveState(null, false, false);
    }

    private String getDownloadUrl() {
        return prefs.getString("UPDATE_APK_DOWNLOAD_URL", null);
    }

    private boolean isDownloadFinished() {
        return prefs.getBoolean("UPDATE_APK_DOWNLOAD_FINISH", false);
    }

    public boolean isForceInstall() {
        return prefs.getBoolean("UPDATE_APK_IS_FORCE_INSTALL", false);
    }

    void setUpdate(String url, boolean forceToInstall) {
        saveState(url, false, forceToInstall);
        AppUtils.requestUpdateSync();
    }

    private void markDownloadFinished() {
        saveState(getDownloadUrl(), true, isForceInstall());
    }

    private void saveState(String url, boolean downloadFinished, boolean force) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UPDATE_APK_DOWNLOAD_URL", url);
        editor.putBoolean("UPDATE_APK_DOWNLOAD_FINISH", downloadFinished);
        editor.putBoolean("UPDATE_APK_IS_FORCE_INSTALL", force);
        editor.apply();
    }

    public boolean hasPendingDownload() {
        boolean hasUrl = URLUtil.isValidUrl(getDownloadUrl());
        return !isDownloadFinished() && hasUrl;
    }

    public boolean isReadyToInstall() {
        boolean finished = isDownloadFinished();
        boolean exists = AppUtils.isExistingFile(apkPath);
        return finished && exists;
    }
}
