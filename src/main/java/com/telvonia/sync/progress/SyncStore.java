package com.telvonia.sync.progress;

/** An interface which handles passing sync progress status to clients. */
public interface SyncStore extends SyncCallback {
    /**
     * Marks a sync type as started.
     */
    void markStarted(String syncType);

    void setCount(String syncType, String table, int progress);

    int doneTotal(String syncType);

    int totalDone();

    int totalFor(String syncType);

    int totalAll();
}
