package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountDetailsTest {
    @Test
    public void accountShowsUserPhoneAndLogo() throws Exception {
        AppHost host = new AppHost();
        host.start();
        host.click(R.id.btn_fb_sign_up);
        System.out.println("TEXTS0 " + host.visibleTexts());
        android.app.Dialog phone = host.dialog();
        ((android.widget.EditText) phone.findViewById(R.id.edt_phone_dialog_user_input)).setText("0912345678" + (int) (Math.random() * 90 + 10));
        phone.findViewById(R.id.btn_okay).performClick();
        System.out.println("TEXTS1 " + host.visibleTexts());
        host.settle();
        System.out.println("TEXTS2 " + host.visibleTexts());
        Thread.sleep(3000);
        host.settle();
        System.out.println("TEXTS3 " + host.visibleTexts());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StringBuilder b = new StringBuilder("THREAD " + e.getKey().getName() + "\n");
            for (StackTraceElement el : e.getValue()) b.append("   ").append(el).append("\n");
            if (b.indexOf("parse") >= 0 || b.indexOf("bolts") >= 0 || b.indexOf("telvonia") >= 0) System.out.println(b);
        }
        Screens.open(host, 7);
        System.out.println("TEXTS " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hM-shots/account.png"));
    }
}
