package com.telvonia.sync;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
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

import java.io.File;

/** D6 + D7: a version 1 database (schema as onUpgrade implies) on the device when the app starts; its user signs
 * in by e-mail: schema upgraded, V40 positions set, ids shifted by the server's v19DataMigration increment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeMigrationTest.OldInstall.class)
public class UpgradeMigrationTest {
    /** The app as installed over a version 1 database. */
    public static class OldInstall extends GlobalController {
        @Override
        public void onCreate() {
            File file = getDatabasePath("Retail.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            String p = "field_position INTEGER DEFAULT -1, ", c = "field_date_created INTEGER DEFAULT -1, ";
            db.execSQL("CREATE TABLE table_product(_id INTEGER PRIMARY KEY, field_product_name TEXT, field_product_name_preview TEXT, field_product_single_price INTEGER, field_product_sku_count INTEGER)");
            db.execSQL("CREATE TABLE table_sku_product(_id INTEGER PRIMARY KEY, " + p + c + "foreign_key_product_id INTEGER, field_sku_variant TEXT, field_sku_unit TEXT, field_sku_price INTEGER)");
            db.execSQL("CREATE TABLE table_category(_id INTEGER PRIMARY KEY, " + p + c + "field_date_modified INTEGER DEFAULT -1, field_name TEXT, field_description TEXT)");
            db.execSQL("CREATE TABLE table_category_product(_id INTEGER PRIMARY KEY, " + p + c + "foreign_key_product_id INTEGER, foreign_key_cate_id INTEGER)");
            db.execSQL("CREATE TABLE table_sale_transaction(_id INTEGER PRIMARY KEY, " + c + "field_is_external_trans INTEGER, field_transaction_count INTEGER, field_transaction_total REAL, field_amount_paid REAL)");
            db.execSQL("CREATE TABLE table_sku_in_transaction(_id INTEGER PRIMARY KEY, " + p + "foreign_key_sku_id INTEGER, foreign_key_transaction_id INTEGER, field_price REAL, field_quantity REAL)");
            db.execSQL("CREATE TABLE table_external_in_transaction(_id INTEGER PRIMARY KEY, " + p + "foreign_key_transaction_id INTEGER, field_price REAL, field_quantity REAL)");
            db.execSQL("INSERT INTO table_product(_id, field_product_name, field_product_single_price) VALUES (?, ?, ?), (?, ?, ?)", new Object[]{1, "Tea", 500, 2, "Coffee", 800});
            db.execSQL("INSERT INTO table_sku_product(_id, field_position, foreign_key_product_id, field_sku_unit) VALUES (?, ?, ?, ?)", new Object[]{1, 3, 2, "cup"});
            db.execSQL("INSERT INTO table_category(_id, field_position, field_name) VALUES (?, ?, ?)", new Object[]{1, 1, "Drinks"});
            db.execSQL("INSERT INTO table_category_product(_id, field_position, foreign_key_product_id, foreign_key_cate_id) VALUES (?, ?, ?, ?)", new Object[]{1, 1, 2, 1});
            db.execSQL("INSERT INTO table_sale_transaction(_id, field_date_created, field_transaction_total) VALUES (?, ?, ?)", new Object[]{1, 1500000000000L, 800});
            db.execSQL("INSERT INTO table_sku_in_transaction(_id, field_position, foreign_key_sku_id, foreign_key_transaction_id) VALUES (?, ?, ?, ?)", new Object[]{1, 1, 1, 1});
            db.setVersion(1);
            db.close();
            super.onCreate();
        }
    }

    @Test
    public void oldDatabaseIsUpgradedAndShiftedOnce() throws Exception {
        String name = "old" + System.nanoTime();
        String userId = ServerAdmin.createUser(name, "secret12").getString("objectId");
        AppHost host = new AppHost();
        FirstInstall.signIn(host, name, "secret12");
        for (long end = System.currentTimeMillis() + 120_000; !(host.top() instanceof MainActivity) && System.currentTimeMillis() < end; ) {
            host.settle();
        }
        assertEquals(MainActivity.class, host.top().getClass());

        JSONObject migration = SyncTestRows.find("v19DataMigration", userId).getJSONObject(0);
        int inc = migration.getInt("multiplyWith");
        assertEquals("2 false", migration.getInt("startCounter") + " " + migration.getBoolean("isMigrationEnabled"));
        String expected = (1 + inc) + ":" + (1 - 9000) + " " + (2 + inc) + ":" + (2 - 9000);
        assertEquals(expected, rows("SELECT _id || ':' || field_position FROM table_product"));
        assertEquals((1 + inc) + ":3:" + (2 + inc), rows("SELECT _id || ':' || field_position || ':' || foreign_key_product_id FROM table_sku_product"));
        assertEquals((1 + inc) + ":" + (2 + inc) + ":" + (1 + inc), rows("SELECT _id || ':' || foreign_key_product_id || ':' || foreign_key_cate_id FROM table_category_product"));
        assertEquals((1 + inc) + ":" + (1 + inc) + ":" + (1 + inc), rows("SELECT _id || ':' || foreign_key_sku_id || ':' || foreign_key_transaction_id FROM table_sku_in_transaction"));
        assertEquals("0 0", rows("SELECT count(*) FROM table_external_fee_record") + " " + rows("SELECT count(*) FROM table_invoice"));
        assertEquals("false false", V19MigrationManager.getInstance().isUpgraded() + " " + V40MigrationManager.getInstance().isUpgraded());

        // a second start of the app does not shift again
        host.start();
        assertEquals(expected, rows("SELECT _id || ':' || field_position FROM table_product"));
        assertEquals(2, SyncTestRows.find("v19DataMigration", userId).getJSONObject(0).getInt("startCounter"));
    }

    private static String rows(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getReadableDatabase().rawQuery(sql + " ORDER BY 1", null)) {
            while (cursor.moveToNext()) {
                out.append(out.length() > 0 ? " " : "").append(cursor.getString(0));
            }
        }
        return out.toString();
    }
}
