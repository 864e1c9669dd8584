package com.telvonia.update;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telvonia.AppHost;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.SKU;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncWriter;
import com.telvonia.utils.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** U5: the first start of a newer build (stored APP_VERSION older) drops a pending update (state, partial APK),
 * refreshes product name previews, stores the version; a start of the same build keeps the update. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeClearsUpdateTest {
    @Test
    public void firstStartOfANewerBuildClearsThePendingUpdate() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        SyncWriter.saveProduct(new Product.Builder().withName("Tea").withSkuList(Collections.singletonList(
                new SKU.Builder().withSkuVariant("hot").withSkuUnit("cup").withSkuPrice(500).build())).build());
        SharedPreferences version = host.app().getSharedPreferences("PREF_IMPORT_CONTACT", 0);
        SharedPreferences update = host.app().getSharedPreferences("PREF_SILENCE_UPDATE", 0);
        assertEquals(AppUtils.getBuildCode(), version.getInt("APP_VERSION", 0));

        // as an older build left it: an OTA update half downloaded, a product's whole name as preview
        version.edit().putInt("APP_VERSION", 60).commit();
        String url = "http://127.0.0.1:9/app_update.apk";
        update.edit().putString("UPDATE_APK_DOWNLOAD_URL", url).putBoolean("UPDATE_APK_IS_FORCE_INSTALL", true).commit();
        File apk = new File(UpdateManager.apkPath);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        SQLiteDatabase db = RetailDatabaseHelper.getInstance(host.app()).getWritableDatabase();
        db.execSQL("update table_product set field_product_name_preview = field_product_name");
        restart(host);
        assertEquals(MainActivity.class, host.top().getClass());
        assertNull(update.getString("UPDATE_APK_DOWNLOAD_URL", null));
        assertFalse(update.getBoolean("UPDATE_APK_IS_FORCE_INSTALL", true));
        assertFalse(apk.exists());
        assertEquals(AppUtils.getBuildCode(), version.getInt("APP_VERSION", 0));
        assertEquals("T", DatabaseUtils.stringForQuery(db, "select field_product_name_preview from table_product where "
                + "field_product_name = 'Tea' and (field_is_deleted is null or field_is_deleted = 0)", null));

        update.edit().putString("UPDATE_APK_DOWNLOAD_URL", url).commit();
        restart(host);
        assertEquals(url, update.getString("UPDATE_APK_DOWNLOAD_URL", null));
    }

    private static void restart(AppHost host) {
        host.top().finish();
        host.settle();
        host.start();
    }
}
