package com.telvonia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.helper.SyncWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D8 + D9: the start takes an id range per table from the server's Hilo rows; a local row inside the range makes
 * it invalid: writes are refused and the retry dialog offers to set the ranges up again, which takes the next
 * block from the server, and the write then goes through with an id from it. */
@RunWith(RobolectricTestRunner.class)
public class HiLoRangeTest {
    @Test
    public void invalidRangeBlocksWritesUntilTheRetryDialogTakesANewOne() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        String me = ParseUser.getCurrentUser().getObjectId();
        assertFalse(HiLoManager.getInstance().hasPending());
        JSONObject customers = hilo(me, "table_customer_detail");
        assertEquals(300, customers.getInt("incrementSize"));
        assertEquals("block 1 taken, the counter moved on", 2, customers.getInt("highServerId"));
        assertTrue(HiLoManager.getInstance().describeAll(),
                HiLoManager.getInstance().describeAll().contains("table_name table_customer_detail lower_bound 9001 upper_bound 9301"));

        // a row that took an id of the range behind the allocator's back (as a restore of an older install might)
        RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getWritableDatabase()
                .execSQL("INSERT INTO table_customer_detail (_id, field_name, field_is_deleted) VALUES (9100, 'Old', 0)");
        assertTrue(HiLoManager.getInstance().hasPending());
        assertNull(SyncWriter.createCustomer("Aye Aye"));
        host.settle();
        assertTrue(host.visibleTexts().toString(), host.dialog() != null);

        host.click(R.id.btn_okay);
        assertFalse(HiLoManager.getInstance().describeAll(), HiLoManager.getInstance().hasPending());
        assertEquals(3, hilo(me, "table_customer_detail").getInt("highServerId"));
        SyncWriter.createCustomer("Aye Aye");
        assertEquals(9301L, (long) SyncTestRows.local("table_customer_detail").lastKey());
    }

    private static JSONObject hilo(String userId, String table) throws Exception {
        org.json.JSONArray rows = SyncTestRows.find("Hilo", userId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("tableName").equals(table)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no Hilo row for " + table);
    }
}
