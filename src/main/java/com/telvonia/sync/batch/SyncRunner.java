/*
 * Drives one record type's synchronisation with the Parse server, using the executor and query
 * builder from a shared SyncContext. syncAll chooses a path. Types listed in TransactionTables
 * only upload rows that were never synced. All other types first download server changes and then
 * upload local ones. Each phase starts several executor jobs that share one CountDownLatch sized
 * to the number of jobs. It then waits through AppUtils.awaitLatch, so syncAll holds the calling
 * thread until every phase ends. The count methods only measure pending work and change nothing.
 */
package com.telvonia.sync.batch;

import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.models.parse.TransactionTables;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.sync.progress.SyncStore;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseQuery;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SyncRunner<M extends AbstractModel, P extends AbstractParseObject>
        implements ParseTableConstants {
    private SyncContext<M, P> source;

    public SyncRunner(SyncContext<M, P> source) {
        this.source = source;
    }

    /**
     * Uses the unpaged RESTORE query at sync time 0, which is the same query runRestore splits
     * into pages.
     */
    public int countPendingRestore() {
        ParseQuery<?> query = source.getQueries().buildQuery(SyncQueryBuilder.SyncAction.RESTORE, 0);
        return Analytics.countQuery(query);
    }

    /**
     * Unlike syncAll this does not wait; the terminator latch goes to the executor, and the caller
     * is left to await it.
     */
    public void runRestore(SyncDetailCallback callback,
                           CountDownLatch terminator) {
        List<ParseQuery<P>> queries = source.getQueries()
                .buildPagedQueries(SyncQueryBuilder.SyncAction.RESTORE, 0);

        source.getExecutor().pullNew(callback, terminator, queries);
    }

    public void runFetch(SyncDetailCallback callback,
                         CountDownLatch terminator) {
        source.getExecutor()
                .pushNew(callback, terminator, SyncHelper.queryUri(source.getUri()));
    }

    public void syncAll(SyncStore trackDone) {
        if (TransactionTables.isInTransactionTable(source.getTypeName())) {
            syncLocalOnly(trackDone);
        } else {
            syncWithServer(trackDone);
        }
    }

    /**
     * The download phase runs only when trackDone reports a positive SERVER_TYPE total.
     */
    private void syncWithServer(SyncStore trackDone) {
        // download server changes first, then upload local changes
        if (trackDone.doneTotal("SERVER_TYPE") > 0) {
            // run 3 in parallel
            CountDownLatch downloadLatch = new CountDownLatch(3);
            // The latch count of 3 matches these three executor calls, each expected to count down
            // once. A different number would leave awaitLatch waiting, or release it before all
            // three finish.
            source.getExecutor().pullNew(trackDone, downloadLatch,
                    source.getQueries().createdQueries());
            source.getExecutor().pullUpdates(trackDone, downloadLatch,
                    source.getQueries().updatedQueries());
            source.getExecutor().pullDeletes(trackDone, downloadLatch,
                    source.getQueries().deletedQueries());
            AppUtils.awaitLatch(downloadLatch);

            // The flush is started with its own one-count latch. While it runs, the local change
            // count is recorded and LOCAL_TYPE is marked started, and only then is the flush
            // awaited.
            CountDownLatch uploadLatch = new CountDownLatch(1);
            source.getExecutor().resetPositions(uploadLatch);

            trackDone.setCount("LOCAL_TYPE", source.getTypeName(), countLocalChanges());
            trackDone.markStarted("LOCAL_TYPE");

            AppUtils.awaitLatch(uploadLatch);
        }

        // Checked after the download phase, which may have just set the LOCAL_TYPE count.
        if (trackDone.doneTotal("LOCAL_TYPE") > 0) {
            // run 3 in parallel
            CountDownLatch uploadLatch = new CountDownLatch(3);
            source.getExecutor().pushNew(trackDone, uploadLatch,
                    source.getQueries().unsyncedCursors());
            source.getExecutor().pushUpdates(trackDone, uploadLatch,
                    source.getQueries().pendingCursors());
            source.getExecutor().pushDeletes(trackDone, uploadLatch,
                    source.getQueries().deletedCursors());
            AppUtils.awaitLatch(uploadLatch);
        }
    }

    /**
     * Transaction-table types skip downloads and the pending and deleted uploads, so only
     * never-synced rows go up, under a one-count latch.
     */
    private void syncLocalOnly(SyncStore trackDone) {
        if (trackDone.doneTotal("LOCAL_TYPE") > 0) {
            CountDownLatch uploadLatch = new CountDownLatch(1);
            source.getExecutor().pushNew(trackDone, uploadLatch,
                    source.getQueries().unsyncedCursors());
            AppUtils.awaitLatch(uploadLatch);
        }
    }

    public int countUnsynced() {
        Cursor queryUri = SyncHelper.queryUri(source.getUri());
        int count = SyncHelper.countRows(queryUri);
        if (queryUri != null) {
            queryUri.close();
        }
        return count;
    }

    /**
     * Counts server rows owned by the current user and updated after the last sync time.
     */
    public int countStale() {
        ParseQuery<P> updated = source.getQueries().updatedAfter(AppPreferences.getLastSyncTime());
        return Analytics.countQuery(updated);
    }

    /**
     * Sums three separate local row counts, each of which opens and closes its own cursor.
     */
    public int countLocalChanges() {
        // inserted, updated, deleted
        int setCount = 0;
        setCount += source.getQueries().countRows(source.getQueries().unsyncedWhere());
        setCount += source.getQueries().countRows(source.getQueries().pendingWhere());
        setCount += source.getQueries().countRows(source.getQueries().deletedWhere());
        return setCount;
    }
}
