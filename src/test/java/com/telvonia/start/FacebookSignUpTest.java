package com.telvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** A2: a new Facebook identity signs up (trial membership, user detail and feature on the server) and reaches the
 * main screen with the trial's message; the next start goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignUpTest {
    @Test
    public void signUpMakesATrialAndTheNextStartSkipsTheSignIn() throws Exception {
        AppHost host = new AppHost();
        host.start();
        host.click(com.telvonia.R.id.btn_fb_sign_up);
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Welcome! Your 7-day trial has started."));

        String where = URLEncoder.encode(new JSONObject().put("user", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        JSONObject membership = ServerAdmin.call("GET", "classes/Membership?where=" + where, null)
                .getJSONArray("results").getJSONObject(0);
        long days = java.time.Duration.between(java.time.Instant.now(),
                java.time.Instant.parse(membership.getJSONObject("expireDate").getString("iso"))).toHours() / 24;
        assertEquals(6, days); // the seeded Type's 7-day trial, counted from the sign-up
        assertEquals(1, ServerAdmin.call("GET", "classes/UserFeature?where=" + where, null).getJSONArray("results").length());

        host.top().finish();
        host.settle();
        host.start();
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
