/*
 * Runs an upload sync off the main thread and reports to a SyncDetailCallback: onStart before,
 * onResult after, and onFinish on cancel. The background step writes server state, hands the push
 * work the latch, then blocks until the latch reaches zero. Any exception turns the result to
 * false and is reported to Analytics.
 */
package com.telvonia.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseException;

import java.util.concurrent.CountDownLatch;

public class WaitSyncTask extends AsyncTask<Context, Void, Boolean> {

    private SyncDetailCallback callback;
    /**
     * One count per master table, and pushAll gets this latch. A latch can't be reset, so each
     * task runs its wait once.
     */
    private CountDownLatch downloadLatch = new CountDownLatch(ParseTableConstants.masterTables.length);

    public WaitSyncTask(SyncDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        callback.onFinish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    protected Boolean doInBackground(Context... params) {
        boolean hasError = false;
        try {
            SyncHelper.writeServerState(callback);
            SyncHelper.pushAll(callback, downloadLatch);
            // Any exception before or during the wait ends the task with false.
            downloadLatch.await();
        } catch (Exception e) {
            hasError = true;
            Analytics.reportError(e);
        }
        return !hasError;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    protected void notifyResult(Boolean result) {
        super.onPostExecute(result);
        callback.onResult(result);
    }
}
