/*
 * Runs sync requests from the Android sync framework by mapping the request extras to app tasks.
 * onBind returns the binder of a sync adapter created lazily per service instance. onPerformSync
 * passes the extras to dispatchStatus, which acts only for a logged-in user and picks one task by
 * which key is present. Cancellation and I/O failures from those tasks are counted in the
 * SyncResult instead of thrown.
 */
package com.telvonia.sync.adapter;

import android.accounts.Account;
import android.accounts.OperationCanceledException;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.DataSyncTask;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.update.UpdateManager;

import java.io.IOException;

/**
 * Define a Service that returns an IBinder for the
 * sync adapter class, allowing the sync adapter framework to call
 * onPerformSync().
 */
public class AppDataSync extends Service implements ParseTableConstants {

    SyncAdapterImpl syncAdapter = null;


    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        ret = getSyncAdapter().getSyncAdapterBinder();
        return ret;
    }

    private SyncAdapterImpl getSyncAdapter() {
        if (syncAdapter == null)
            syncAdapter = new SyncAdapterImpl(this);
        return syncAdapter;
    }

    /**
     * Key order sets priority: with several keys present only the first match among UPDATE_STATUS,
     * TWO_WAY_SYNC_STATUS and SYNC_MEMBERSHIP runs; with none of them, or when logged out, nothing
     * happens.
     */
    private static void dispatchStatus(Bundle userData) throws OperationCanceledException, IOException {
        if (Analytics.isLoggedIn()) {
            if (userData.containsKey("UPDATE_STATUS"))
                UpdateManager.getInstance().downloadPendingUpdate();
            else if (userData.containsKey("TWO_WAY_SYNC_STATUS"))
                DataSyncTask.start();
            else if (userData.containsKey("SYNC_MEMBERSHIP"))
                Analytics.requestMembershipSync();
        }
    }

    private static class SyncAdapterImpl extends AbstractThreadedSyncAdapter {


        SyncAdapterImpl(Context context) {
            // Passing true makes the base class answer initialize requests itself by marking the
            // account and authority syncable.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras,
                                  String authority, ContentProviderClient provider,
                                  SyncResult syncResult) {
            try {
                dispatchStatus(extras);
            } catch (OperationCanceledException e) {
                syncResult.stats.numParseExceptions++;
            } catch (IOException e) {
                syncResult.stats.numIoExceptions++;
            }
        }

        @Override
        public void onSyncCanceled() {
            super.onSyncCanceled();
        }

        @Override
        public void onSyncCanceled(Thread thread) {
            super.onSyncCanceled(thread);
        }
    }
}
