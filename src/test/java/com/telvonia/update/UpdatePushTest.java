package com.telvonia.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.sun.net.httpserver.HttpServer;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.sync.SyncAdapterTest;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.update.PushReceiver;
import com.telvonia.utils.update.UpdateManager;

import org.json.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** U1-U5: an ota_update push of a newer version names the APK through the server's AppUtility row, the sync adapter
 * downloads it from that host, the next start asks to install it (forced: Proceed opens the installer); a
 * delete_apk push throws the download away; a push for an older version does nothing. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushTest {
    @Test
    public void otaPushDownloadsTheApkAndTheNextStartInstallsIt() throws Exception {
        byte[] apk = "PK-the-new-version".getBytes("UTF-8");
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/app_update.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        host.start();
        int version = 1000 + (int) (Math.random() * 1_000_000);
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/app_update.apk";
        ServerAdmin.call("POST", "classes/AppUtility", new JSONObject().put("versionCode", version).put("otaUpdateApkUrl", url));

        AppHost app = new AppHost();
        app.signUp();
        // FileDownloader's service runs in a process of its own on a device: here the system binds it in this one
        Intent bind = new Intent(app.app(), FileDownloadService.SeparateProcessService.class);
        shadowOf(app.app()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        SharedPreferences state = app.app().getSharedPreferences("PREF_SILENCE_UPDATE", 0);

        assertTrue(push(new JSONObject().put("push_tag", "ota_update").put("version_code", 60).put("is_force", true)));
        assertEquals("an older version is no update", null, state.getString("UPDATE_APK_DOWNLOAD_URL", null));

        push(new JSONObject().put("push_tag", "ota_update").put("version_code", version).put("is_force", true));
        assertEquals(url, state.getString("UPDATE_APK_DOWNLOAD_URL", null));
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(AppUtils.getAccount(), "com.telvonia");
        assertTrue(status.syncExtras.toString(), status.syncExtras.containsKey("UPDATE_STATUS"));
        SyncAdapterTest.runSyncAdapter(app, AppUtils.getAccount(), status.syncExtras);
        File file = new File(UpdateManager.apkPath);
        for (long end = System.currentTimeMillis() + 20_000; file.length() < apk.length && System.currentTimeMillis() < end; Thread.sleep(100)) {
            app.settle();
        }
        app.settle();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The downloader's service reports "completed" from its own process, which this one-process host can't
        // carry back (the service and its client share one message receiver here): the message handed to the
        // app's download listener as the library would.
        Field listener = UpdateManager.class.getDeclaredField("downloadListener");
        listener.setAccessible(true);
        Method completed = FileDownloadListener.class.getDeclaredMethod("completed", BaseDownloadTask.class);
        completed.setAccessible(true);
        completed.invoke(listener.get(null), (Object) null);
        assertTrue(state.getBoolean("UPDATE_APK_IS_FORCE_INSTALL", false));

        app.top().finish();
        app.settle();
        app.start();
        assertTrue(app.visibleTexts().toString(), app.dialog() != null);
        app.click(R.id.btn_yes);
        Intent install = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        push(new JSONObject().put("push_tag", "delete_apk").put("version_code", version));
        assertFalse(new File(UpdateManager.apkPath).exists());
        assertEquals(null, state.getString("UPDATE_APK_DOWNLOAD_URL", null));
        host.stop(0);
    }

    /** As OneSignal hands a notification to the app's extender service: the payload's additional data. */
    private static boolean push(JSONObject meta) throws Exception {
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = new OSNotificationPayload();
        received.payload.additionalData = new JSONObject().put("push_meta_data", meta.toString());
        Method processing = PushReceiver.class.getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        processing.setAccessible(true);
        return (Boolean) processing.invoke(new PushReceiver(), received);
    }
}
