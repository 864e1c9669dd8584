package com.telvonia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.fragment.SaleTransactionItemFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** R5 on a second, fresh install of a user whose sales a first install (SalesOnFirstInstall, a JVM of its own) sent
 * up: the restored sales are listed without their lines; opening one asks to retry, restores its lines from the
 * server and shows it; offline the retry dialog comes back; a sale whose lines are gone from the server says the
 * request failed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleRestoreTest {
    static final String PASSWORD = "secret12";

    @Test
    public void openingASaleRestoresItsLinesFromTheServer() throws Exception {
        File handoff = new File("target/report-restore-user.txt");
        AppHost.runInOwnJvm(SalesOnFirstInstall.class, "report.handoff=" + handoff.getAbsolutePath());
        String name = new String(Files.readAllBytes(handoff.toPath()), StandardCharsets.UTF_8);

        AppHost host = new AppHost();
        ReportUi.signIn(host, name, PASSWORD);
        host.openDrawerItem(5);
        host.click(R.id.btn_browse_archieve);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("2,800") && texts.contains("900"));

        // the 900 sale's line is deleted on the server
        JSONArray lines = serverRows("table_external_in_transaction");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.getJSONObject(i).getDouble("field_price") == 900) {
                ServerAdmin.call("DELETE", "classes/table_external_in_transaction/" + lines.getJSONObject(i).getString("objectId"), null);
            }
        }
        // offline: the retry dialog, again after retrying
        ConnectivityManager connectivity = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<View> open = openButtons(host.top().getWindow().getDecorView(), new ArrayList<>());
        open.get(0).performClick();
        host.settle();
        String noInternet = host.top().getString(R.string.msg_err_no_internet);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(noInternet));
        host.click(R.id.btn_okay);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(noInternet));
        // online: the line that is gone cannot be restored
        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.click(R.id.btn_okay);
        assertEquals("Request is unsuccessful", ShadowToast.getTextOfLatestToast());

        // the other sale: restored and shown
        open.get(1).performClick();
        host.settle();
        host.click(R.id.btn_okay);
        assertNotNull(((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(SaleTransactionItemFragment.class.getName()));
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1200", "2400", "400", "2,800")));
        host.saveScreen(new File("target/report-screens/restored.png"));
    }

    /** This user's rows of a class on the server. */
    static JSONArray serverRows(String className) throws Exception {
        String where = URLEncoder.encode(new JSONObject().put("parseUser", pointer()).toString(), "UTF-8");
        return ServerAdmin.call("GET", "classes/" + className + "?where=" + where, null).getJSONArray("results");
    }

    private static JSONObject pointer() throws JSONException {
        return new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId());
    }

    private static List<View> openButtons(View view, List<View> found) {
        if (view.getId() == R.id.btn_open_brochure) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                openButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
