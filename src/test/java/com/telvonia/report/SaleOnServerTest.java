package com.telvonia.report;

import static org.junit.Assert.assertEquals;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** First install for R5: a new user (Facebook sign-up, its trial) rings up two sales and syncs them up (D2); the user
 * then has a password (set on the server), so SaleRestoreTest signs in with it on a second, fresh install, where the
 * sales' lines are only on the server. */
@RunWith(RobolectricTestRunner.class)
public class SaleOnServerTest {
    static final File HANDOFF = new File("target/report-restore-user.txt");
    static final String PASSWORD = "secret12";

    @Test
    public void salesAndTheirLinesReachTheServer() throws Exception {
        AppHost host = new AppHost();
        ReportUi.signUp(host);
        String name = ParseUser.getCurrentUser().getUsername();
        ServerAdmin.call("PUT", "users/" + ParseUser.getCurrentUser().getObjectId(), new JSONObject().put("password", PASSWORD));
        ReportUi.sell(host, null, "3000", "1200x2", "400x1");
        ReportUi.sell(host, null, "1000", "900x1");
        ReportUi.syncData(host);

        String where = URLEncoder.encode(new JSONObject().put("parseUser", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        assertEquals(2, ServerAdmin.call("GET", "classes/table_sale_transaction?where=" + where, null).getJSONArray("results").length());
        assertEquals(3, ServerAdmin.call("GET", "classes/table_external_in_transaction?where=" + where, null).getJSONArray("results").length());
        Files.write(HANDOFF.toPath(), name.getBytes(StandardCharsets.UTF_8));
    }
}
