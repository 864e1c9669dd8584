/*
 * Runs a pull of every syncable table in the background and waits on a CountDownLatch that the
 * pull side counts down, reporting progress through a SyncDetailCallback. The listener receives
 * onStart first, then either onResult(true) when done or onCancel if the task is cancelled.
 */
package com.telvonia.utils.task.sync;

import android.os.AsyncTask;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncHelper;

import java.util.concurrent.CountDownLatch;

public class SyncLatchTask extends AsyncTask<Void, Void, Void> {

    private SyncDetailCallback listener = null;
    /**
     * One count per syncable table. Each start builds a new task and so a new latch, since a
     * CountDownLatch cannot be reset; an empty table list lets await return at once.
     */
    private CountDownLatch latch = new CountDownLatch(ParseTableConstants.syncableTables.length);

    private SyncLatchTask(SyncDetailCallback listener) {
        this.listener = listener;
    }

    public static void start(SyncDetailCallback listener) {
        new SyncLatchTask(listener).execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        listener.onStart();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onCancel();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SyncHelper.writeLocalState(listener);
            SyncHelper.pullAll(listener, latch);
            // Blocks this background thread until the count reaches zero.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait is only reported; unless the task was cancelled, onSyncDone
            // still reports true.
            Analytics.reportError(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncDone(result);
    }

    protected void onSyncDone(Void result) {
        super.onPostExecute(result);
        listener.onResult(true);
    }
}
