package com.telvonia.sync;

import static org.junit.Assert.assertEquals;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.models.local.Product;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.utils.helper.SyncWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first install of RestoreOnSecondInstallTest's user, run in a JVM of its own by that test (not a test class
 * of its own): e-mail sign-in, two customers, two categories and a product in one, then the Account screen's sync
 * sends them up. */
@RunWith(RobolectricTestRunner.class)
public class FirstInstall {
    @Test
    public void signInAddRowsAndSync() {
        AppHost host = new AppHost();
        host.signIn(System.getProperty("sync.user"), System.getProperty("sync.password"));
        assertEquals(MainActivity.class, host.top().getClass());
        SyncWriter.createCustomer("Aye Aye");
        SyncWriter.createCustomer("Ko Ko");
        SyncWriter.createCategory("Drinks", 1);
        SyncWriter.createCategory("Snacks", 2);
        Product tea = new Product.Builder().withName("Tea").build();
        SyncWriter.saveProduct(tea);
        SyncWriter.saveCategoryProduct(9002, tea.getId());
        host.settle();
        DataSyncScreenTest.openSyncScreen(host);
        assertEquals(ParseUser.getCurrentUser().getObjectId(), System.getProperty("sync.userId"));
        assertEquals(SyncTestRows.local("table_customer_detail"), SyncTestRows.server("table_customer", System.getProperty("sync.userId")));
    }
}
