package com.telvonia.sync.progress;

/** An interface which handles passing sync progress status to clients. */
public interface SyncStore extends SyncCallback {
    /**
     * Marks a sync type as started.
     */
    void markStarted(String syncType);

    void setCount(String syncType, String table, int progress);

    /**
     * Adds done units to a sync type, as a progress step.
     */
    default void addCount(int progress, String syncType) {
        onProgress(progress, syncType);
    }

    int doneTotal(String syncType);

    int totalDone();

    int totalFor(String syncType);

    int totalAll();
}
