package com.telvonia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;
import com.telvonia.utils.UserPrefs;
import com.telvonia.sync.adapter.AppDataSync;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** D3: the next start asks the system for a two-way sync and a membership refresh of the app's account; the system
 * runs the sync adapter (AppDataSync's binder) with those extras: the refresh saves the server's new expiry, the
 * background sync sends up the row made since. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {
    @Test
    public void requestedTwoWaySyncRunsInTheAdapter() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        String me = ParseUser.getCurrentUser().getObjectId();
        SyncWriter.createCustomer("Aye Aye");
        host.settle();
        assertTrue(SyncTestRows.server("table_customer", me).isEmpty());

        host.top().finish();
        host.settle();
        host.start(); // asks for a two-way sync, then (the expiry being saved) for a membership refresh
        Account account = AppUtils.getAccount();
        assertNotNull(account);
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.telvonia");
        assertEquals(2, status.syncRequests);
        assertTrue(status.syncExtras.toString(), status.syncExtras.containsKey("SYNC_MEMBERSHIP"));

        // the membership was extended on the server: the adapter's refresh saves the new expiry, asking for nothing more
        JSONObject membership = SyncTestRows.findBy("Membership", "user", me).getJSONObject(0);
        Instant extended = Instant.now().plus(30, ChronoUnit.DAYS);
        ServerAdmin.call("PUT", "classes/Membership/" + membership.getString("objectId"), new JSONObject()
                .put("expireDate", new JSONObject().put("__type", "Date").put("iso", extended.toString())));
        runSyncAdapter(host, account, status.syncExtras);
        assertEquals(extended.toEpochMilli(), UserPrefs.getInstance().getPreferences().getLong("expireDate", 0));
        assertEquals(2, status.syncRequests);

        Bundle twoWay = new Bundle(); // the other request's extras, as AppUtils.requestTwoWaySync builds them
        twoWay.putLong("TWO_WAY_SYNC_STATUS", 0L);
        runSyncAdapter(host, account, twoWay);
        assertEquals(SyncTestRows.local("table_customer_detail"), SyncTestRows.server("table_customer", me));
        assertEquals("{9001=Aye Aye@1}", DataSyncScreenTest.withoutObjectIds(SyncTestRows.local("table_customer_detail")));
    }

    /** As the sync manager does: binds the adapter service and starts a sync on its ISyncAdapter binder. */
    public static void runSyncAdapter(AppHost host, Account account, Bundle extras) throws Exception {
        Intent bind = new Intent("android.content.SyncAdapter").setClass(host.app(), AppDataSync.class);
        IBinder binder = Robolectric.buildService(AppDataSync.class, bind).create().get().onBind(bind);
        Object adapter = Class.forName("android.content.ISyncAdapter$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the adapter takes start calls from the system only
        Class.forName("android.content.ISyncAdapter").getMethod("startSync", Class.forName("android.content.ISyncContext"),
                String.class, Account.class, Bundle.class).invoke(adapter, null, "com.telvonia", account, extras);
        ShadowBinder.reset();
        // the adapter syncs on a thread of its own ("SyncAdapterThread-n"), as on a device: wait for it to end
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("SyncAdapterThread"))) {
                break;
            }
        }
        host.settle();
    }
}
