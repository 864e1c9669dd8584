package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.parse.ParseException;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ui.activity.AccountActivity;
import com.telvonia.ui.activity.SplashActivity;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

/** A10: signing out clears the user's data and schedules the app's restart, which opens the sign-in screen.
 * The app restarts through an alarm and then System.exit(2), which would end the test's JVM: the host stands in for
 * the device at the alarm (StopAtRestart), keeping the alarm and ending the app's step there, as the exit would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignOutTest.StopAtRestart.class)
public class SignOutTest {
    @Test
    public void signOutClearsTheDataAndRestartsAtTheSignIn() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        AppPreferences.savePrinter("Shop printer", "00:11:22:33:44:55");
        host.openDrawerItem(7);
        host.click(R.id.btn_sign_out);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.logout_confirm_dialog)));
        Throwable restart = null;
        try {
            host.click(R.id.btn_yes);
            Screens.waitFor(host, () -> false);
        } catch (RuntimeException stopped) {
            restart = stopped;
            while (restart != null && !(restart instanceof AppRestart)) {
                restart = restart.getCause();
            }
        }
        assertNotNull("no restart scheduled", restart);

        assertFalse(Analytics.isLoggedIn()); // with automatic users, a fresh anonymous one without an id
        assertEquals(null, AppPreferences.getPairedPrinterAddress());
        assertEquals(0, pinned());
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (scheduled.operation != null && shadowOf(scheduled.operation).isActivity()) {
                alarm = scheduled;
            }
        }
        assertEquals(AlarmManager.RTC, alarm.getType());
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the alarm fires: the app starts again at the sign-in screen
        host.start();
        assertEquals(AccountActivity.class, host.top().getClass());
    }

    private static int pinned() throws ParseException {
        return com.parse.ParseQuery.getQuery("UserDetail").fromPin("ALL_USER_DETAIL").count();
    }

    /** Thrown where the device would end the process after the restart alarm is set. */
    public static class AppRestart extends RuntimeException {
        AppRestart() {
            super("restart scheduled");
        }
    }

    @Implements(AlarmManager.class)
    public static class StopAtRestart extends ShadowAlarmManager {
        @Implementation
        @Override
        protected void set(int type, long triggerAtTime, PendingIntent operation) {
            super.set(type, triggerAtTime, operation);
            if (operation != null && shadowOf(operation).isActivity()) { // not Facebook's token alarm
                throw new AppRestart();
            }
        }
    }
}
