package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.fragment.sale.SaleMainFragment;
import com.telvonia.utils.helper.DataUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;

/** A9: "check membership expiry" shows the server's expiry date, and the feature switch follows it: a membership the
 * server has ended blocks the sale page, a renewed one opens it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipExpiryTest {
    @Test
    public void expiryRefreshShowsTheDateAndSwitchesTheFeatures() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        host.openDrawerItem(7);
        String where = URLEncoder.encode(new JSONObject().put("user", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        String membership = ServerAdmin.call("GET", "classes/Membership?where=" + where, null)
                .getJSONArray("results").getJSONObject(0).getString("objectId");

        Date trialEnd = expiry(host);
        assertTrue(trialEnd.after(new Date()));
        host.saveScreen(new File("target/screens/membership.png"));
        host.click(R.id.btn_yes);

        Date ended = setExpiry(membership, System.currentTimeMillis() - 2 * 86_400_000L);
        assertEquals(DataUtils.formatDate(ended), DataUtils.formatDate(expiry(host)));
        host.click(R.id.btn_yes);
        host.openDrawerItem(1);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.message_app_expire_block_feature)));
        host.click(R.id.btn_okay);

        setExpiry(membership, System.currentTimeMillis() + 30 * 86_400_000L);
        host.openDrawerItem(7);
        expiry(host);
        host.click(R.id.btn_yes);
        host.openDrawerItem(1);
        assertTrue(((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_main) instanceof SaleMainFragment);
    }

    /** Taps "check membership expiry" and reads the date from the dialog it shows. */
    private static Date expiry(AppHost host) throws Exception {
        host.click(R.id.btn_sync_expire_date);
        Screens.waitFor(host, () -> host.dialog() != null && !(host.dialog() instanceof android.app.ProgressDialog));
        String shown = String.join(" ", host.visibleTexts());
        java.util.regex.Matcher date = java.util.regex.Pattern.compile("\\d\\d/\\d\\d/\\d{4}").matcher(shown);
        assertTrue(shown, date.find());
        System.out.println("DATE " + date.group());
        return DataUtils.dateFormat().parse(date.group());
    }

    private static Date setExpiry(String membership, long millis) throws Exception {
        Date date = new Date(millis);
        String iso = java.time.Instant.ofEpochMilli(millis).toString();
        ServerAdmin.call("PUT", "classes/Membership/" + membership, new JSONObject().put("expireDate",
                new JSONObject().put("__type", "Date").put("iso", iso)));
        return date;
    }
}
