package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

/** A13: the main screen asks a new shop for its phone; a malformed or short number is refused, one another shop
 * already uses is refused with the server's answer, a fresh one is saved, and the next start asks no more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPhoneTest {
    @Test
    public void phoneDialogChecksTheNumberAndSavesIt() throws Exception {
        String used = Screens.freshPhone();
        ServerAdmin.call("POST", "classes/UserDetail", new JSONObject().put("phone", used));
        AppHost host = new AppHost();
        host.start();
        host.click(R.id.btn_fb_sign_up);
        assertEquals(MainActivity.class, host.top().getClass());
        Dialog dialog = Screens.phoneDialog(host);
        host.saveScreen(new File("target/screens/shop-phone.png"));

        Screens.answerPhone(host, "09-1234");
        assertEquals(host.app().getString(R.string.message_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Screens.answerPhone(host, used);
        String already = host.app().getString(R.string.message_error_code_999_phone_already);
        assertTrue(host.visibleTexts().toString(), String.join(" ", host.visibleTexts()).contains(already));
        host.click(R.id.btn_okay);
        assertTrue(dialog.isShowing());

        String phone = Screens.freshPhone();
        Screens.answerPhone(host, phone);
        assertEquals(host.app().getString(R.string.save_phone_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        String where = URLEncoder.encode(new JSONObject().put("owner", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        assertEquals(phone, ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null)
                .getJSONArray("results").getJSONObject(0).getString("phone"));

        host.top().finish();
        host.settle();
        host.start();
        assertEquals(MainActivity.class, host.top().getClass());
        for (Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !shown.isShowing() || shown.findViewById(R.id.edt_phone_dialog_user_input) == null);
        }
    }
}
