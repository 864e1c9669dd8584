package com.telvonia.sync;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.sync.stats.SyncStats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** D14: the day's first sale sends GA one "sync db info" event per syncable table (user, table, row count; the session
 * token stays out), later sales that day none; the Account screen's sync sends its session (sync count, time). GA runs
 * in dry run here: it logs each hit it would send. */
@RunWith(RobolectricTestRunner.class)
public class SyncStatsTest {
    @Test
    public void daysFirstSaleReportsEveryTableAndASyncItsSession() throws Exception {
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        AppHost host = new AppHost();
        host.signUp();
        GoogleAnalytics.getInstance(host.app()).setDryRun(true);
        String me = ParseUser.getCurrentUser().getObjectId();

        sell(host);
        List<JSONObject> tables = hits("sync db info");
        assertEquals(SyncStats.syncableTables.length, tables.size());
        for (int i = 0; i < tables.size(); i++) {
            assertEquals(SyncStats.syncableTables[i], tables.get(i).getString("tableName"));
            assertEquals(me, tables.get(i).getString("objectId"));
            assertFalse(tables.get(i).has("sessionToken"));
        }
        sell(host);
        assertEquals("once a day", 0, hits("sync db info").size());
        SharedPreferences sent = host.app().getSharedPreferences("PREF_SYNC_DB_INFO", 0);
        sent.edit().putLong("DATE_SENT_IN_MILLIS", sent.getLong("DATE_SENT_IN_MILLIS", 0) - 86_400_000L).commit();
        sell(host);
        assertEquals("yesterday's report: again, counted before this sale is saved", 2,
                hits("sync db info").get(7).getLong("tableSize"));

        long done = 0;
        for (String text : sync(host)) {
            done += text.matches("\\d+ / \\d+") ? Long.parseLong(text.split(" ")[0]) : 0;
        }
        List<JSONObject> session = hits("sync spent time info");
        assertEquals(1, session.size());
        assertEquals(me, session.get(0).getString("objectId"));
        assertEquals(done, session.get(0).getLong("syncCount"));
        host.top().onBackPressed();
        sync(host);
        assertEquals("nothing synced, no session sent", 0, hits("sync spent time info").size());
    }

    /** Account, "sync data", until the sync is done; the screen's texts. */
    private static List<String> sync(AppHost host) {
        DataSyncScreenTest.openSyncScreen(host);
        for (long end = System.currentTimeMillis() + 120_000; !host.visibleTexts().contains("100%") && System.currentTimeMillis() < end; ) {
            host.settle();
        }
        return host.visibleTexts();
    }

    /** A cash sale of 5 x 2 from the sale page's number pad. */
    private static void sell(AppHost host) {
        for (int id : new int[]{R.id.button5, R.id.btn_multiply, R.id.button2, R.id.main_footer_layout,
                R.id.button1, R.id.button0, R.id.buttonEql, R.id.btn_save}) {
            host.click(id);
        }
    }

    /** The labels of this category's event hits GA logged since the last call. */
    private static List<JSONObject> hits(String category) throws Exception {
        Thread.sleep(1500); // GA sends from its own thread
        List<JSONObject> labels = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            Matcher hit = Pattern.compile("Would have sent hit: .*ec=" + category + ", el=(\\{.*?\\}), ").matcher(item.msg);
            if (hit.find()) {
                labels.add(new JSONObject(hit.group(1)));
            }
        }
        ShadowLog.clear();
        return labels;
    }
}
