/*
 * Resets all HiLo state and seeds default fees on AsyncTask's serial executor, then reports
 * whether any HiLo entries are still pending.
 */
package com.telvonia.utils.task.sync;

import android.os.AsyncTask;

import com.telvonia.sync.progress.CompletionCallback;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.utils.helper.Analytics;

public class HiloSyncTask extends AsyncTask<Void, Void, Void> {

    private CompletionCallback listener = null;

    private HiloSyncTask(CompletionCallback listener) {
        this.listener = listener;
    }

    public static void start(CompletionCallback listener) {
        // execute uses the serial executor, so this task queues behind other tasks started with
        // execute.
        new HiloSyncTask(listener).execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HiLoManager.getInstance().resetAll();
        ExternalFeeMapper.getInstance().seedDefaultFees();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncDone(result);
    }

    protected void onSyncDone(Void result) {
        super.onPostExecute(result);
        // Leftover pending entries are reported along with the manager's description and make the
        // result false; with none pending the listener gets true.
        if (HiLoManager.getInstance().hasPending()) {
            Analytics.reportError(new IllegalStateException("hilo data task is not working" + HiLoManager.getInstance().describeAll()));
        }
        listener.onResult(!HiLoManager.getInstance().hasPending());
    }
}
