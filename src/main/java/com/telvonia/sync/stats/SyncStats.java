/*
 * Sends sync statistics to the Google Analytics tracker as events whose label is a JSON string: a
 * per-table row count at most once per calendar day, and the time spent in a sync session. The
 * time of the last table report is kept in the PREF_SYNC_DB_INFO preferences, and reportAllTables
 * compares its day with today before counting rows.
 */
package com.telvonia.sync.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.android.gms.analytics.HitBuilders;
import com.telvonia.R;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseUser;

import java.util.Date;

// reports statistical data about synchronization to analytics
public class SyncStats implements ParseTableConstants {

    private static SyncStats instance;

    public static SyncStats getInstance() {
        if (instance == null) instance = new SyncStats();
        return instance;
    }

    /**
     * Both report methods build one event from string resources for category and action, with the
     * info object's JSON as the label.
     */
    public void reportTableInfo(TableSyncInfo sti) {
        GlobalController.getInstance().getTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(GlobalController.getAppContext().getString(R.string.ga_sync_db_info))
                        .setAction(GlobalController.getAppContext().getString(R.string.ga_sync_db_info_action))
                        .setLabel(sti.toJson())
                        .build()
        );
    }

    public void reportSpentTime(TimeSyncInfo sti) {
        GlobalController.getInstance().getTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(GlobalController.getAppContext().getString(R.string.ga_sync_spent_time_info))
                        .setAction(GlobalController.getAppContext().getString(R.string.ga_sync_spent_time_info_action))
                        .setLabel(sti.toJson())
                        .build()
        );
    }

    public void reportSyncSession(long time, long syncCount) {
        // Sessions with no synced items are not reported.
        if (syncCount > 0)
            reportSpentTime(new TimeSyncInfo(ParseUser.getCurrentUser().getObjectId(), ParseUser.getCurrentUser().getSessionToken(), time, syncCount));
    }

    public void reportAllTables() {
        Date now = new Date();
        // With nothing saved the stored -1 gives a moment just before the epoch, so the first call
        // reports.
        Date sentTime = new Date(getSentTime());
        if (DataUtils.startOfDay(now).compareTo(DataUtils.startOfDay(sentTime)) > 0) {
            // Only a later calendar day triggers a batch; the time is saved before counting, so a
            // failure partway through does not cause a second report that day.
            saveSentTime(now);
            for (String table : syncableTables) {
                // Only the row count is used, and the cursor is closed right after.
                Cursor c = SyncHelper.getSyncHandler(table).queryCursor(orderByCreatedAscClause);
                long cSize = c.getCount();
                c.close();
                reportTableInfo(new TableSyncInfo(ParseUser.getCurrentUser().getObjectId(), ParseUser.getCurrentUser().getSessionToken(), table, cSize, now));
            }
        }
    }

    public void saveSentTime(Date date) {
        SharedPreferences.Editor editor = GlobalController.getAppContext().getSharedPreferences("PREF_SYNC_DB_INFO", Context.MODE_PRIVATE).edit();
        editor.putLong("DATE_SENT_IN_MILLIS", date.getTime());
        editor.apply();
    }

    public long getSentTime() {
        return GlobalController.getAppContext().getSharedPreferences("PREF_SYNC_DB_INFO", Context.MODE_PRIVATE).getLong("DATE_SENT_IN_MILLIS", -1);
    }


}
