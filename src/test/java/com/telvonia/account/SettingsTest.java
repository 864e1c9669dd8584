package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.utils.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** ST1 the settings menu, ST2 about, ST3 the system's app settings, ST4 the update check (up to date, or the
 * install question when a downloaded update waits), ST5 the company's Facebook page from the drawer's footer (in the
 * Facebook app when installed, else in the browser). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Test
    public void settingsMenuAboutAppSettingsUpdateCheckAndFacebookPage() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        host.openDrawerItem(11);
        for (int id : new int[]{R.id.btn_browse_archieve, R.id.btn_about, R.id.btn_go_to_settings, R.id.btn_install_app_update}) {
            assertTrue(host.top().findViewById(id).isShown());
        }
        host.saveScreen(new File("target/screens/settings.png"));

        host.click(R.id.btn_about);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("v2.84 (69)\n" + host.app().getString(R.string.app_name_unicode)));
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.label_company_phone)));
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.label_company_facebook)));
        host.saveScreen(new File("target/screens/about.png"));
        host.top().onBackPressed();
        host.settle();

        host.click(R.id.btn_go_to_settings);
        Intent settings = host.external.get(host.external.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.telvonia", settings.getDataString());

        String upToDate = host.app().getString(R.string.version_up_to_date_message);
        host.click(R.id.btn_install_app_update);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(upToDate));
        host.click(R.id.btn_okay);
        // a downloaded update waits (as the update download leaves it): the check asks to install instead
        File apk = new File(UpdateManager.apkPath);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        host.app().getSharedPreferences("PREF_SILENCE_UPDATE", Context.MODE_PRIVATE).edit()
                .putString("UPDATE_APK_DOWNLOAD_URL", "http://127.0.0.1/app.apk").putBoolean("UPDATE_APK_DOWNLOAD_FINISH", true).commit();
        host.click(R.id.btn_install_app_update);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.install_confirm_message_silence_optional)));
        assertFalse(host.visibleTexts().contains(upToDate));
        host.click(R.id.btn_no);

        clickFooter(host);
        assertEquals("https://www.facebook.com/examplepage/", host.external.get(host.external.size() - 1).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(host.app().getPackageManager()).installPackage(facebook);
        clickFooter(host);
        assertEquals("fb://page/000000000000000", host.external.get(host.external.size() - 1).getDataString());
    }

    /** A tap on the drawer's sticky footer item (the Facebook icon). */
    private static void clickFooter(AppHost host) {
        ViewGroup footer = (ViewGroup) host.drawer().getStickyFooter();
        boolean clicked = false;
        for (int i = 0; i < footer.getChildCount() && !clicked; i++) {
            View item = footer.getChildAt(i);
            if (item.hasOnClickListeners()) {
                clicked = item.performClick();
            }
        }
        assertTrue("no footer item", clicked);
        host.settle();
    }
}
