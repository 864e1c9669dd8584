package com.telvonia.account;

import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.MainActivity;
import com.telvonia.utils.helper.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** A2: after a Facebook sign-up and a sign-out (A10), "Continue with Facebook" on the same device signs the same
 * Parse user in again (the returning user's branch), stores the new session token, and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignOutTest.StopAtRestart.class)
public class FacebookSignInAgainTest {
    @Test
    public void facebookSignInAgainIsTheSameUser() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        String userId = ParseUser.getCurrentUser().getObjectId();
        host.openDrawerItem(7);
        host.click(R.id.btn_sign_out);
        try {
            host.click(R.id.btn_yes);
            Screens.waitFor(host, () -> false);
        } catch (RuntimeException restart) {
            // the app's restart after the sign-out (SignOutTest.StopAtRestart)
        }
        host.start();
        host.click(R.id.btn_fb_sign_up);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(userId, ParseUser.getCurrentUser().getObjectId());
        // the app's account, kept since the sign-up, holds the new session token
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), AccountManager.get(host.app()).getPassword(AppUtils.getAccount()));
        String facebookId = ServerAdmin.call("GET", "users/" + userId, null).getJSONObject("authData")
                .getJSONObject("facebook").getString("id");
        String where = URLEncoder.encode(new JSONObject().put("authData.facebook.id", facebookId).toString(), "UTF-8");
        assertEquals(1, ServerAdmin.call("GET", "users?count=1&limit=0&where=" + where, null).getInt("count"));
    }
}
