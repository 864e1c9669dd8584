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
        host.signUp();
        Screens.open(host, 7);
        System.out.println("TEXTS " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hM-shots/account.png"));
    }
}
