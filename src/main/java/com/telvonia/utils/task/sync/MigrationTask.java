/*
 * Runs V19MigrationManager's check-and-save in the background, shifts ids by its increment, and
 * always reports true to the listener on the main thread.
 */
package com.telvonia.utils.task.sync;

import android.os.AsyncTask;

import com.telvonia.sync.progress.CompletionCallback;
import com.telvonia.sync.migration.V19MigrationManager;
import com.telvonia.utils.helper.SyncHelper;

public class MigrationTask extends AsyncTask<Void, Void, Void> {

    private CompletionCallback listener = null;

    private MigrationTask(CompletionCallback listener) {
        this.listener = listener;
    }

    public static void start(CompletionCallback listener) {
        new MigrationTask(listener).execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        V19MigrationManager.getInstance().checkAndSaveMigration();
        // getIncrementId is read only after checkAndSaveMigration has finished on this same
        // thread, so the shift sees whatever state that call left.
        SyncHelper.shiftIds(V19MigrationManager.getInstance().getIncrementId());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onMigrationDone(result);
    }

    protected void onMigrationDone(Void result) {
        super.onPostExecute(result);
        listener.onResult(true);
    }
}
