package com.telvonia.sync.progress;

/** A class for getting data en masse from {@link SyncStore}. */
public abstract class SyncTotals {
    /**
     * Adds the server and local done counts into one figure.
     */
    public static int serverAndLocalDone(SyncStore store) {
        return store.doneTotal("SERVER_TYPE") + store.doneTotal("LOCAL_TYPE");
    }

    /**
     * Adds the server and local totals into one figure.
     */
    public static int serverAndLocalTotal(SyncStore store) {
        return store.totalFor("SERVER_TYPE") + store.totalFor("LOCAL_TYPE");
    }
}
