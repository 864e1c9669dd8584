package com.telvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvonia.AppHost;
import com.telvonia.ui.activity.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: a fresh install starts from the launcher to the sign-in screen (the login gate). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallStopsAtTheSignInScreen() {
        AppHost host = new AppHost();
        host.start();
        assertEquals(AccountActivity.class, host.top().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Continue with Facebook"));
    }
}
