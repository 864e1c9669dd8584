package com.telvonia.sync.mapper.base;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.SyncRunner;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.sync.progress.SyncStore;

import java.util.concurrent.CountDownLatch;

/**
 * What SyncHelper starts per table (SyncRunner does the work): push is the restore of the server
 * rows (its total is the server state), pull sends up the rows never synced (its total is the
 * local state), download is the two-way sync, with the local and server counts of pending work.
 */
public class ParseSync<M extends AbstractModel, P extends AbstractParseObject> extends SyncRunner<M, P> {
    public ParseSync(TableAccess<M, P> table) {
        super(table);
    }

    public void push(SyncDetailCallback callback, CountDownLatch latch) {
        runRestore(callback, latch);
    }

    public void pull(SyncDetailCallback callback, CountDownLatch latch) {
        runFetch(callback, latch);
    }

    public void download(SyncStore store) {
        syncAll(store);
    }

    public int getLocalCount() {
        return countLocalChanges();
    }

    public int getServerCount() {
        return countStale();
    }

    public int getLocalState() {
        return countUnsynced();
    }

    public int getServerState() {
        return countPendingRestore();
    }
}
