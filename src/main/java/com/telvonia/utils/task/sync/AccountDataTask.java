/*
 * Runs the account setup sequence on the thread-pool executor, then reports success to a
 * CompletionCallback on the main thread. The steps run in the order written on one background
 * thread. Restore or sync starts first, then user details, the analytics user, features and
 * membership are refreshed, and last come the header bitmap and table migration.
 */
package com.telvonia.utils.task.sync;

import android.os.AsyncTask;

import com.telvonia.sync.progress.CompletionCallback;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncHelper;

public class AccountDataTask extends AsyncTask<Void, Void, Void> {

    private CompletionCallback listener = null;

    private AccountDataTask(CompletionCallback listener) {
        this.listener = listener;
    }

    public static void start(CompletionCallback listener) {
        new AccountDataTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppUtils.startRestoreOrSync();
        Analytics.syncUserDetail();
        Analytics.setupAnalyticsUser();
        Analytics.syncUserFeature();
        Analytics.syncMembership();
        AppPreferences.createHeaderBitmap();
        SyncHelper.migrateTablesIfNeeded();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncDone(result);
    }

    protected void onSyncDone(Void result) {
        super.onPostExecute(result);
        // Always reports true; the listener must be non-null.
        listener.onResult(true);
    }
}
