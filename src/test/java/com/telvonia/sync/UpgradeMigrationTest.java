package com.telvonia.sync;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;
import com.telvonia.sync.migration.V19MigrationManager;
import com.telvonia.sync.migration.V40MigrationManager;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D6 + D7 (+ D5): a version 2 database (schema as onUpgrade implies) is on the device when the app starts and its user
 * signs in: schema upgraded, V40 positions set, ids shifted by the server's v19DataMigration increment, once; the
 * migration pull sends the rows up. */
@RunWith(RobolectricTestRunner.class)
// on a Turkish device (Robolectric sets Locale tr-TR before the app loads, restores it after): the upgrade SQL finds its columns
@Config(application = UpgradeMigrationTest.OldInstall.class, qualifiers = "tr-rTR")
public class UpgradeMigrationTest {
    /** The app installed over a version 2 database (its columns' types left out: they change nothing here). */
    public static class OldInstall extends GlobalController {
        @Override
        public void onCreate() {
            getDatabasePath("Retail.db").getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("Retail.db"), null);
            table(db, "product", "field_product_name, field_product_name_preview, field_product_single_price, field_product_sku_count",
                    r(1, "Tea", null, 500, 0), r(2, "Coffee", null, 800, 1));
            table(db, "sku_product", "POS, CRE, foreign_key_product_id, field_sku_variant, field_sku_unit, field_sku_price", r(1, 3, -1, 2, null, "cup", 800));
            table(db, "category", "POS, CRE, MOD, field_name, field_description");
            table(db, "category_product", "POS, CRE, foreign_key_product_id, foreign_key_cate_id");
            table(db, "sale_transaction", "CRE, field_is_external_trans, field_transaction_count, field_transaction_total, field_amount_paid",
                    r(1, -1, 0, 1, 800, 800));
            table(db, "sku_in_transaction", "POS, foreign_key_sku_id, foreign_key_transaction_id, field_price, field_quantity", r(1, 1, 1, 1, 800, 1));
            table(db, "external_in_transaction", "POS, foreign_key_transaction_id, field_price, field_quantity");
            table(db, "customer", "CRE, MOD, foreign_key_contact_id, field_name, field_township, field_address, field_phone",
                    r(1, -1, -1, null, "Aye", null, null, null));
            table(db, "invoice", "POS, CRE, foreign_key_customer_id, foreign_key_sale_tran_id", r(1, 4, -1, 1, 1));
            db.setVersion(2);
            db.close();
            super.onCreate();
        }

        private static Object[] r(Object... values) {
            return values;
        }

        private static void table(SQLiteDatabase db, String name, String columns, Object[]... rows) {
            name = "table_" + name;
            db.execSQL("CREATE TABLE " + name + "(_id INTEGER PRIMARY KEY, " + columns.replace("POS", "field_position INTEGER DEFAULT -1")
                    .replace("CRE", "field_date_created INTEGER DEFAULT -1").replace("MOD", "field_date_modified INTEGER DEFAULT -1") + ")");
            for (Object[] row : rows) {
                db.execSQL("INSERT INTO " + name + " VALUES (?" + ", ?".repeat(row.length - 1) + ")", row);
            }
        }
    }

    @Test
    public void oldDatabaseIsUpgradedAndShiftedOnce() throws Exception {
        String name = "old" + System.nanoTime();
        String userId = ServerAdmin.createUser(name, "secret12").getString("objectId");
        AppHost host = new AppHost();
        host.signIn(name, "secret12");
        for (int i = 0; i < 5 && !(host.top() instanceof MainActivity); i++) {
            host.settle();
        }
        assertEquals(MainActivity.class, host.top().getClass());

        JSONObject migration = SyncTestRows.find("v19DataMigration", userId).getJSONObject(0);
        int inc = migration.getInt("multiplyWith"), a = 1 + inc, b = 2 + inc;
        assertEquals("2 false", migration.getInt("startCounter") + " " + migration.getBoolean("isMigrationEnabled"));
        String products = a + ":-8999 " + b + ":-8998";
        assertEquals(products, rows("_id||':'||field_position r FROM table_product"));
        assertEquals(a + ":3:" + b, rows("_id||':'||field_position||':'||foreign_key_product_id r FROM table_sku_product"));
        assertEquals(a + ":" + a + ":" + a, rows("_id||':'||foreign_key_sku_id||':'||foreign_key_transaction_id r FROM table_sku_in_transaction"));
        assertEquals(a + ":-8999:Aye", rows("_id||':'||field_position||':'||field_name r FROM table_customer_detail"));
        assertEquals("D5: the start sends up the migrated rows", SyncTestRows.local("table_customer_detail"), SyncTestRows.server("table_customer", userId));
        assertEquals(a + ":4:" + a + ":" + a, rows("_id||':'||field_position||':'||foreign_key_customer_detail_id||':'||foreign_key_sale_tran_id r FROM table_invoice"));
        assertEquals("0:0", rows("(SELECT count(*) FROM sqlite_master WHERE name IN ('table_customer', 'table_invoice_orig'))||':'||count(*) r FROM table_external_fee_record"));
        assertEquals("false false", V19MigrationManager.getInstance().isUpgraded() + " " + V40MigrationManager.getInstance().isUpgraded());

        // a second start of the app does not shift again
        assertEquals(MainActivity.class, host.start().getClass());
        assertEquals(products, rows("_id||':'||field_position r FROM table_product"));
        assertEquals(2, SyncTestRows.find("v19DataMigration", userId).getJSONObject(0).getInt("startCounter"));
    }

    /** The rows of "SELECT " + row, one a word. */
    private static String rows(String row) {
        return DatabaseUtils.stringForQuery(RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getReadableDatabase(),
                "SELECT group_concat(r, ' ') FROM (SELECT " + row + ")", null);
    }
}
