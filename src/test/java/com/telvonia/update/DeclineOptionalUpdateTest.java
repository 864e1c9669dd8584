package com.telvonia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ui.activity.AccountActivity;
import com.telvonia.utils.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** U4: an optional update downloaded before a fresh install's start; No lets the start go on to the sign-in, and the
 * next start asks again. */
@RunWith(RobolectricTestRunner.class)
public class DeclineOptionalUpdateTest {
    @Test
    public void declinedUpdateGoesOnToSignInAndIsOfferedAgain() throws Exception {
        AppHost host = new AppHost();
        // as the update download leaves it
        File apk = new File(UpdateManager.apkPath);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        host.app().getSharedPreferences("PREF_SILENCE_UPDATE", Context.MODE_PRIVATE).edit()
                .putString("UPDATE_APK_DOWNLOAD_URL", "http://127.0.0.1/app.apk").putBoolean("UPDATE_APK_DOWNLOAD_FINISH", true).commit();
        String question = host.app().getString(R.string.install_confirm_message_silence_optional);
        for (int start = 0; start < 2; start++) {
            host.start();
            assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(question));
            host.click(R.id.btn_no);
            assertEquals(host.visibleTexts().toString(), AccountActivity.class, host.top().getClass());
            host.top().onBackPressed();
            host.settle();
        }
    }
}
