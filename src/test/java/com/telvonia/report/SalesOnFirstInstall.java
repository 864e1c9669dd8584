package com.telvonia.report;

import static org.junit.Assert.assertEquals;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The first install of SaleRestoreTest's user, run in a JVM of its own by that test (not a test class of its own):
 * a new user (Facebook sign-up, the trial it gets) rings up two sales from the number pad and the Account screen's
 * sync sends them and their lines up; then the user gets a password on the server (which ends this install's session)
 * and its name is handed to that test in the file named by report.handoff. */
@RunWith(RobolectricTestRunner.class)
public class SalesOnFirstInstall {
    @Test
    public void sellAndSync() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        ReportUi.sell(host, null, "3000", "1200x2", "400x1");
        ReportUi.sell(host, null, "1000", "900x1");
        ReportUi.syncData(host);
        assertEquals(2, SaleRestoreTest.serverRows("table_sale_transaction").length());
        assertEquals(3, SaleRestoreTest.serverRows("table_external_in_transaction").length());
        ServerAdmin.call("PUT", "users/" + ParseUser.getCurrentUser().getObjectId(), new JSONObject().put("password", SaleRestoreTest.PASSWORD));
        Files.write(Paths.get(System.getProperty("report.handoff")), ParseUser.getCurrentUser().getUsername().getBytes(StandardCharsets.UTF_8));
    }
}
