package com.telvonia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.fragment.SaleTransactionItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** R5 on a second, fresh install of SaleOnServerTest's user: the synced sales are listed without their lines; opening
 * one asks to retry, restores its lines from the server and shows it; offline the retry dialog comes back; a sale whose
 * lines are gone from the server says the request failed. */
@RunWith(RobolectricTestRunner.class)
public class SaleRestoreTest {
    @Test
    public void openingASaleRestoresItsLinesFromTheServer() throws Exception {
        assertTrue("run SaleOnServerTest first", SaleOnServerTest.HANDOFF.exists());
        String name = new String(Files.readAllBytes(SaleOnServerTest.HANDOFF.toPath()), StandardCharsets.UTF_8);
        AppHost host = new AppHost();
        ReportUi.signIn(host, name, SaleOnServerTest.PASSWORD);
        ReportUi.syncData(host);
        ReportUi.open(host, 5);
        host.click(R.id.btn_browse_archieve);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("2,800") && texts.contains("900"));

        // the 900 sale's lines are deleted on the server (the first of the list is the newest)
        String where = URLEncoder.encode(new JSONObject().put("parseUser", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        JSONArray lines = ServerAdmin.call("GET", "classes/table_external_in_transaction?where=" + where, null).getJSONArray("results");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.getJSONObject(i).getDouble("field_price") == 900) {
                ServerAdmin.call("DELETE", "classes/table_external_in_transaction/" + lines.getJSONObject(i).getString("objectId"), null);
            }
        }

        // offline: the retry dialog, again after retrying
        ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click(R.id.btn_open_brochure);
        String noInternet = host.top().getString(R.string.msg_err_no_internet);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(noInternet));
        host.click(R.id.btn_okay);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(noInternet));
        shadowOf(cm).setActiveNetworkInfo(online);
        // online: the lines that are gone cannot be restored
        host.click(R.id.btn_okay);
        assertEquals("Request is unsuccessful", ShadowToast.getTextOfLatestToast());

        // the other sale: restored and shown
        android.view.View[] open = openButtons(host);
        open[open.length - 1].performClick();
        host.settle();
        host.click(R.id.btn_okay);
        texts = host.visibleTexts();
        assertTrue(((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(SaleTransactionItemFragment.class.getName()) != null);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("1200", "2400", "400", "2,800")));
    }

    private static android.view.View[] openButtons(AppHost host) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        collect(host.top().getWindow().getDecorView(), found);
        return found.toArray(new android.view.View[0]);
    }

    private static void collect(android.view.View view, List<android.view.View> found) {
        if (view.getId() == R.id.btn_open_brochure) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
