package com.telvonia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.ui.fragment.account.UserAccountInputFragment;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.telvonia.utils.helper.SyncWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/** D2 + D10 + D11 + D12: the Account screen's two-way sync makes the new rows' positions unique and pushes them
 * (scoped to the user), then pulls what another install created, changed and deleted, and sends up a local deletion;
 * with nothing to sync it says so; back during a sync cancels it once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncScreenTest {
    @Test
    public void syncScreenPushesThenPullsChangesBothWays() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        String me = ParseUser.getCurrentUser().getObjectId();
        assertEquals("the three default fees, seeded once", 3, SyncTestRows.local("table_external_fee").size());
        // with one of the three gone, the seeding adds that one only
        host.app().getContentResolver().delete(AppUtils.withSyncAdapterFlag(RetailSchema.ExternalFeeTable.getContentUri(), true),
                "field_type=?", new String[]{"DISCOUNT"});
        ExternalFeeMapper.getInstance().seedDefaultFees();
        assertEquals("{9001=Gov Tax@1, 9002=Service Charges@2, 9004=Discount@3}", withoutObjectIds(SyncTestRows.local("table_external_fee")));

        SyncWriter.createCustomer("Aye Aye");
        SyncWriter.createCustomer("Ko Ko");
        SyncWriter.createCategory("Drinks", 1);
        SyncWriter.createCategory("Snacks", 1);
        host.settle();

        openSyncScreen(host);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("100%", "2 / 2", "6 / 6")));
        TreeMap<Long, String> customers = SyncTestRows.local("table_customer_detail");
        assertEquals("{9001=Aye Aye@1, 9002=Ko Ko@2}", withoutObjectIds(customers));
        assertEquals(customers, SyncTestRows.server("table_customer", me));
        // a pushed row is readable by its owner only: no public read
        JSONObject acl = SyncTestRows.find("table_customer", me).getJSONObject(0).getJSONObject("ACL");
        assertFalse(acl.toString(), acl.has("*"));
        assertTrue(acl.toString(), acl.getJSONObject(me).getBoolean("read"));
        assertEquals("positions made unique before the push", "{9001=Drinks@1, 9002=Snacks@2}", withoutObjectIds(SyncTestRows.local("table_category")));
        assertEquals(SyncTestRows.local("table_category"), SyncTestRows.server("table_category", me));
        assertEquals(SyncTestRows.local("table_external_fee"), SyncTestRows.server("table_external_fee", me));

        // another install of the same user adds a customer, renames one and deletes the category; another user's row
        // must not arrive; here the user deletes Ko Ko
        JSONObject other = ServerAdmin.createUser("other" + System.nanoTime(), "pw123456");
        ServerAdmin.call("POST", "classes/table_customer", customer(other.getString("objectId"), 9001, "Not Mine", 1));
        ServerAdmin.call("POST", "classes/table_customer", customer(me, 9310, "Zaw Zaw", 3));
        ServerAdmin.call("POST", "classes/table_product", customer(me, 9311, null, 1).put("field_product_sku_count", 2));
        ServerAdmin.call("PUT", "classes/table_customer/" + objectId(customers.get(9001L)), new JSONObject().put("field_name", "Aye Aye Shop"));
        ServerAdmin.call("PUT", "classes/table_category/" + objectId(SyncTestRows.local("table_category").get(9001L)), new JSONObject().put("isDeleted", true));
        touchUserDetail(me);
        host.app().getContentResolver().delete(RetailSchema.CustomerDetailTable.getContentUri(), "_id=?", new String[]{"9002"});
        assertTrue("soft delete", SyncTestRows.local("table_customer_detail").get(9002L).endsWith("|deleted"));

        host.top().onBackPressed();
        host.settle();
        openSyncScreen(host);
        assertEquals("{9001=Aye Aye Shop@1, 9310=Zaw Zaw@3}", withoutObjectIds(SyncTestRows.local("table_customer_detail")));
        assertEquals("{9002=Snacks@2}", withoutObjectIds(SyncTestRows.local("table_category")));
        assertTrue(SyncTestRows.server("table_customer", me).get(9002L).endsWith("|deleted"));
        assertEquals("fees untouched by the pulls", 3, SyncTestRows.local("table_external_fee").size());
        assertEquals("a pulled product keeps its sku count", 2, DatabaseUtils.longForQuery(RetailDatabaseHelper.getInstance(host.app())
                .getReadableDatabase(), "SELECT field_product_sku_count FROM table_product WHERE _id = 9311", null));

        // nothing here or on the server to sync: the "no data" dialog, whose button leaves the screen
        host.top().onBackPressed();
        host.settle();
        for (String table : SyncHelper.syncableTables) {
            host.app().getContentResolver().delete(AppUtils.withSyncAdapterFlag(SyncHelper.getTableUri(table), true), null, null);
        }
        openSyncScreen(host);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.msg_no_data_to_sync)));
        host.click(R.id.btn_okay);
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains("Sync progress"));

        // newer rows on the server: back while the sync runs asks first; yes cancels the sync and leaves
        ServerAdmin.call("POST", "classes/table_customer", customer(me, 9320, "Hla Hla", 4));
        touchUserDetail(me);
        ((MainActivity) host.top()).switchFragment(UserAccountInputFragment.newInstance(), UserAccountInputFragment.class.getName());
        host.settle();
        host.top().findViewById(R.id.btn_data_sync).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.top().onBackPressed();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.alert_are_you_sure_to_close_sync_task)));
        host.click(R.id.btn_yes);
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains("Sync progress"));
    }

    static void openSyncScreen(AppHost host) {
        ((MainActivity) host.top()).switchFragment(UserAccountInputFragment.newInstance(), UserAccountInputFragment.class.getName());
        host.settle();
        host.click(R.id.btn_data_sync);
        host.settle();
    }

    static String withoutObjectIds(TreeMap<Long, String> rows) {
        TreeMap<Long, String> names = new TreeMap<>();
        rows.forEach((id, row) -> names.put(id, row.substring(0, row.indexOf('|')) + (row.endsWith("|deleted") ? " deleted" : "")));
        return names.toString();
    }

    static String objectId(String row) {
        return row.split("\\|")[1];
    }

    static JSONObject customer(String userId, long id, String name, int position) throws Exception {
        return new JSONObject().put("parseUser", SyncTestRows.pointer(userId)).put("id", id).put("field_name", name)
                .put("field_position", position).put("versionNumber", 5).put("isDeleted", false);
    }

    static void touchUserDetail(String userId) throws Exception {
        String where = java.net.URLEncoder.encode(new JSONObject().put("owner", SyncTestRows.pointer(userId)).toString(), "UTF-8");
        String id = ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null).getJSONArray("results").getJSONObject(0).getString("objectId");
        ServerAdmin.call("PUT", "classes/UserDetail/" + id, new JSONObject().put("testLastDate", new JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())));
    }
}
