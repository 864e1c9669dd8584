package com.telvonia.sync;

import android.os.AsyncTask;

import com.telvonia.sync.progress.SyncProgressTracker;
import com.telvonia.sync.progress.SyncStore;
import com.telvonia.sync.progress.SyncTotals;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.SyncHelper;

/**
 * Background sync task that reports lifecycle and result to a SyncStore listener; the string
 * result is only checked for null.
 */
public class DataSyncTask extends AsyncTask<Void, Void, String> {

    /**
     * Listener used by start() when no caller observes progress; the callbacks show nothing, but the
     * counts are kept (a new tracker per sync), since the sync runs only the phases with counted work.
     */
    private static SyncStore silentListener() {
        SyncProgressTracker tracker = new SyncProgressTracker();
        return new SyncStore() {
        @Override
        public void onStart() {}

        @Override
        public void onFinish() {}

        @Override
        public void onProgress(int progress, String result) {
            tracker.addProgress(result, progress);
        }

        @Override
        public void onResult(boolean hasError) {}

        @Override
        public int totalDone() {
            // Totals are computed by SyncTotals from this store, so they rest on the counts kept
            // below.
            return SyncTotals.serverAndLocalDone(this);
        }

        @Override
        public int totalAll() {
            return SyncTotals.serverAndLocalTotal(this);
        }

        @Override
        public void markStarted(String tableName) {}

        @Override
        public void setCount(String tableName, String countType, int value) {
            tracker.setCount(tableName, countType, value);
        }

        @Override
        public int doneTotal(String tableName) {
            return tracker.doneTotal(tableName);
        }

        @Override
        public int totalFor(String tableName) {
            return tracker.totalTotal(tableName);
        }
        };
    }

    private SyncStore listener = null;

    public DataSyncTask(SyncStore listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless sync is enabled in AppSettings; progress goes to a silent listener.
     */
    public static void start() {
        if (AppSettings.getInstance().isSyncEnabled()) {
            new DataSyncTask(silentListener()).execute(new Void[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onFinish();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Flags are written before downloading, and both steps are skipped when neither newer
        // server data nor pending changes exist.
        if (SyncHelper.hasNewerServerData() || SyncHelper.hasPendingChanges()) {
            SyncHelper.writeSyncFlags(listener);
            SyncHelper.downloadAll(listener);
        }

        // Always returns a non-null value, so onResult receives hasError false whenever this
        // method returns normally.
        return "SUCCESS";
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    protected void notifyResult(String result) {
        super.onPostExecute(result);
        // hasError is true only for a null result.
        listener.onResult(result == null);
    }

}
