package com.telvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.ui.activity.AccountActivity;
import com.telvonia.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: e-mail sign-in of a user the server holds; an empty field and a wrong password show the code's errors. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {
    @Test
    public void signInChecksItsFieldsAndThePassword() {
        String name = "shop" + System.nanoTime();
        ServerAdmin.createUser(name, "secret12");
        AppHost host = new AppHost();
        host.start();
        host.click(R.id.btn_sign_in);

        signIn(host, name, "");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("Enter your password."));
        host.click(R.id.btn_okay);

        signIn(host, name, "wrong-password");
        assertEquals(AccountActivity.class, host.top().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("Wrong user name or password."));
        host.click(R.id.btn_okay);

        signIn(host, name, "secret12");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    private static void signIn(AppHost host, String name, String password) {
        ((EditText) host.top().findViewById(R.id.etv_signin_user_name)).setText(name);
        ((EditText) host.top().findViewById(R.id.etv_signin_password)).setText(password);
        host.click(R.id.btn_sign_in);
    }
}
