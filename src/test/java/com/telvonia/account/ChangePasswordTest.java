package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.support.design.widget.TextInputLayout;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;

/** A8: the password change checks the lengths (4 to 10) and the confirmation, refuses a wrong old password with the
 * server's answer, and on good input the server takes the new password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePasswordTest {
    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
        AppHost host = new AppHost();
        String name = "pw" + System.nanoTime();
        Screens.signIn(host, name, "secret12", Screens.freshPhone());
        host.openDrawerItem(11);
        host.openDrawerItem(7);
        host.click(R.id.btn_change_password);

        // too short, and a confirmation that differs: nothing is sent
        fill(host, "abc", "abcd", "abce");
        host.click(R.id.btn_update);
        assertTrue(error(host, R.id.layout_pass_old_password).contains(host.app().getString(R.string.message_password_invalid)));
        assertNull(error(host, R.id.layout_pass_new_password));
        assertTrue(error(host, R.id.layout_pass_c_new_password).contains(host.app().getString(R.string.message_c_password_invalid)));
        assertEquals(null, host.dialog());
        fill(host, "secret12", "abcdefghijk", "abcdefghijk"); // eleven characters
        host.click(R.id.btn_update);
        assertTrue(error(host, R.id.layout_pass_new_password).contains(host.app().getString(R.string.message_password_invalid)));
        assertEquals(null, host.dialog());

        // a wrong old password: the server refuses the sign-in
        fill(host, "wrong12", "newpw12", "newpw12");
        host.click(R.id.btn_update);
        Screens.waitFor(host, () -> host.visibleTexts().contains(host.app().getString(R.string.msg_err_change_password)));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.msg_err_change_password)));
        assertTrue(error(host, R.id.layout_pass_old_password).contains(host.app().getString(R.string.message_old_password_is_wrong)));
        host.saveScreen(new File("target/screens/password.png"));
        host.click(R.id.btn_okay);

        fill(host, "secret12", "newpw12", "newpw12");
        host.click(R.id.btn_update);
        Screens.waitFor(host, () -> host.visibleTexts().contains(host.app().getString(R.string.msg_success_change_password)));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.msg_success_change_password)));
        assertEquals("", ((android.widget.EditText) host.top().findViewById(R.id.etv_pass_new_password)).getText().toString());
        host.click(R.id.btn_okay);
        ServerAdmin.call("GET", "login?username=" + name + "&password=" + URLEncoder.encode("newpw12", "UTF-8"), null);

        // the device turns (the activity is made anew) before the server answers a change: no crash, its progress closes
        fill(host, "newpw12", "newpw34", "newpw34");
        host.top().findViewById(R.id.btn_update).performClick();
        host.top().recreate();
        host.settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static void fill(AppHost host, String old, String fresh, String confirm) {
        Screens.type(host, R.id.etv_pass_old_password, old);
        Screens.type(host, R.id.etv_pass_new_password, fresh);
        Screens.type(host, R.id.etv_pass_c_new_password, confirm);
    }

    private static String error(AppHost host, int layout) {
        CharSequence error = ((TextInputLayout) host.top().findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
