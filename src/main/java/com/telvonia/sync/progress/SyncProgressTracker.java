package com.telvonia.sync.progress;

import com.telvonia.R;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.SyncHelper;

import java.util.HashMap;
import java.util.Map;

/** This class keeps track of the sync progress so far. */
public class SyncProgressTracker {
    /**
     * Done counts are keyed by table name, written by setCount; local and server progress are kept
     * apart so each side can be summed alone.
     */
    private Map<String, Integer> localDoneCounts = new HashMap<>();
    private Map<String, Integer> serverDoneCounts = new HashMap<>();

    /**
     * Total counts are keyed by sync type, not table, because addProgress stores them under the
     * sync type it is given.
     */
    private Map<String, Integer> localTotalCounts = new HashMap<>();
    private Map<String, Integer> serverTotalCounts = new HashMap<>();

    /**
     * Sums every entry; an empty map gives 0.
     */
    private static int sumValues(Map<String, Integer> values) {
        int value = 0;
        for (Map.Entry<String, Integer> entry : values.entrySet()) { value += entry.getValue(); }
        return value;
    }

    private static String formatFinishedByTotal(int total, int done) {
        return GlobalController.getAppContext().getResources().getString(R.string.label_finished_by_total, total, done);
    }

    /**
     * Any type other than product or sale, including an unknown one, is labelled as general data.
     */
    public static String labelForSyncType(String syncType) {
        String label;
        switch (syncType) {
            case "PRODUCT_SYNC_TYPE": label = GlobalController.getAppContext().getResources().getString(R.string.label_product_data); break;
            case "SALE_SYNC_TYPE": label = GlobalController.getAppContext().getResources().getString(R.string.label_transaction_data); break;
            case "GENERAL_SYNC_TYPE": default: label = GlobalController.getAppContext().getResources().getString(R.string.label_general_data); break;
        }
        return label;
    }

    /**
     * A missing key counts as 0, so tables never reported add nothing.
     */
    private int count(Map<String, Integer> map, String key) {
        return map.get(key) == null ? 0 : map.get(key);
    }

    /**
     * Adds the counts of every table that SyncHelper maps to this sync type.
     */
    private int typeCount(Map<String, Integer> map, String type) {
        int count = 0;
        for (String tableName : SyncHelper.getTablesForSyncType(type)) { count += count(map, tableName); }
        return count;
    }

    private int done(String syncType) {
        return typeCount(localDoneCounts, syncType) + typeCount(serverDoneCounts, syncType);
    }

    private int total(String syncType) {
        return typeCount(localTotalCounts, syncType) + typeCount(serverTotalCounts, syncType);
    }

    private boolean isLocal(String syncType) {
        return syncType.equals("LOCAL_TYPE");
    }

    private int orZero(Map<String, Integer> map, String key) {
        return map.get(key) != null ? map.get(key) : 0;
    }

    /**
     * True when server total and server done for this key are equal, which includes both being
     * absent (0 == 0).
     */
    private boolean isDone(String syncType) {
        return orZero(serverTotalCounts, syncType) == orZero(serverDoneCounts, syncType);
    }

    /**
     * Any type other than "LOCAL_TYPE" reads the server maps.
     */
    public int doneTotal(String syncType) {
        return isLocal(syncType) ? sumValues(localDoneCounts) : sumValues(serverDoneCounts);
    }

    public int totalTotal(String syncType) {
        return isLocal(syncType) ? sumValues(localTotalCounts) : sumValues(serverTotalCounts);
    }

    /**
     * Sets the subtotal for a progress.
     * @param syncType The syncType the subtotal is for
     * @param table The table the subtotal is for.
     * @param progress Progress amount of the subtotal.
     */
    public void setCount(String syncType, String table, int progress) {
        if (isLocal(syncType)) { localDoneCounts.put(table, progress); }
        else { serverDoneCounts.put(table, progress); }
    }

    /**
     * Adds progress amount for a sync type.
     * @param syncType The sync type.
     * @param progress Progress amount.
     * @return A readable string for the progress made.
     */
    public String addProgress(String syncType, int progress) {
        // once the server side count for this type is reached, further progress counts as local
        if (isDone(syncType)) { localTotalCounts.put(syncType, count(localTotalCounts, syncType) + progress); }
        else { serverTotalCounts.put(syncType, count(serverTotalCounts, syncType) + progress); }

        // The label is built for the type SyncHelper maps the raw type to, not for the raw type
        // itself.
        return progressLabel(SyncHelper.getSyncType(syncType));
    }

    public String progressLabel(String syncType) {
        return formatFinishedByTotal(total(syncType), done(syncType));
    }
}
