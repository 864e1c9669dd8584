package com.telvonia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;
import com.telvonia.sync.migration.FirstTimeRestoreService;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.SyncWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** D4 + the round trip: a first install (FirstInstall, in a JVM of its own) sends up its rows; this second install
 * of the same user signs in by e-mail, the first-time restore service brings the rows down with the same ids and
 * positions, no default fee is doubled, and the next new row takes an id from a range of its own. */
@RunWith(RobolectricTestRunner.class)
public class RestoreOnSecondInstallTest {
    @Test
    public void secondInstallRestoresTheFirstInstallsRows() throws Exception {
        String name = "sync" + System.nanoTime();
        JSONObject user = ServerAdmin.createUser(name, "secret12");
        String userId = user.getString("objectId");
        AppHost.runInOwnJvm(FirstInstall.class, "sync.user=" + name, "sync.password=secret12", "sync.userId=" + userId);

        AppHost host = new AppHost();
        host.signIn(name, "secret12");
        assertEquals(host.visibleTexts().toString(), MainActivity.class, host.top().getClass());
        assertTrue(host.services.toString(), host.services.stream().anyMatch(s -> s instanceof FirstTimeRestoreService));
        assertTrue(AppPreferences.isRestoreFinished());
        for (String[] table : new String[][]{{"table_customer_detail", "table_customer"}, {"table_category", "table_category"},
                {"table_external_fee", "table_external_fee"}}) {
            assertEquals(table[0], SyncTestRows.server(table[1], userId), SyncTestRows.local(table[0]));
        }
        assertEquals("{9001=Aye Aye@1, 9002=Ko Ko@2}", DataSyncScreenTest.withoutObjectIds(SyncTestRows.local("table_customer_detail")));
        assertEquals("{9001=Drinks@1, 9002=Snacks@2}", DataSyncScreenTest.withoutObjectIds(SyncTestRows.local("table_category")));
        assertEquals(3, SyncTestRows.local("table_external_fee").size());
        // the link of Tea to Snacks keeps each id in its own column, on the server and restored here
        SQLiteDatabase db = RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getReadableDatabase();
        String link = "9002 " + DatabaseUtils.stringForQuery(db, "SELECT _id FROM table_product", null);
        JSONObject server = SyncTestRows.find("table_category_product", userId).getJSONObject(0);
        assertEquals(link, server.getLong("foreign_key_cate_id") + " " + server.getLong("foreign_key_product_id"));
        assertEquals(link, DatabaseUtils.stringForQuery(db, "SELECT foreign_key_cate_id||' '||foreign_key_product_id FROM table_category_product", null));

        SyncWriter.createCustomer("Mya Mya");
        assertEquals("a new row takes this install's id range", 9301L, (long) SyncTestRows.local("table_customer_detail").lastKey());
    }
}
