package com.telvonia.sync;

import android.database.Cursor;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.ui.fragment.account.UserAccountInputFragment;
import com.telvonia.utils.helper.SyncWriter;
import com.telvonia.utils.db.RetailSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost host = new AppHost();
        host.signUp();
        System.out.println("EXPLORE services " + host.services);
        System.out.println("EXPLORE texts " + host.visibleTexts());
        System.out.println("EXPLORE cust " + SyncWriter.createCustomer("Aye Aye"));
        System.out.println("EXPLORE cust " + SyncWriter.createCustomer("Ko Ko"));
        System.out.println("EXPLORE cat " + SyncWriter.createCategory("Drinks", 1));
        host.settle();
        System.out.println("EXPLORE texts2 " + host.visibleTexts());
        dump(host, "table_customer_detail");
        dump(host, "table_category");
        dump(host, "table_external_fee");
        ((MainActivity) host.top()).switchFragment(UserAccountInputFragment.newInstance(), UserAccountInputFragment.class.getName());
        host.settle();
        host.click(R.id.btn_data_sync);
        System.out.println("EXPLORE texts3 " + host.visibleTexts());
        host.settle();
        System.out.println("EXPLORE texts4 " + host.visibleTexts());
        dump(host, "table_customer_detail");
        dump(host, "table_category");
        dump(host, "table_external_fee");
        System.out.println("EXPLORE server " + ServerAdmin.call("GET", "classes/table_customer", null));
    }

    static void dump(AppHost host, String table) {
        Cursor c = com.telvonia.utils.db.RetailDatabaseHelper.getInstance(host.app()).getReadableDatabase().rawQuery("select * from " + table, null);
        StringBuilder b = new StringBuilder("EXPLORE " + table + ":");
        while (c.moveToNext()) {
            b.append("\n  ");
            for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
        }
        c.close();
        System.out.println(b);
    }
}
