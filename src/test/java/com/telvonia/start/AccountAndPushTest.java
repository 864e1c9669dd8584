package com.telvonia.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.sync.adapter.AccountAuthenticatorService;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** U6: a release build's start (manifest not debuggable) runs OneSignal's init, which stops without a throw at its
 * app-id check (no OneSignal app id in the manifest). D15: the manifest joins the authenticator (addAccount answers an
 * empty Bundle); sign-up leaves the app's account, session token as password; a start without it makes it again. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndPushTest {
    @Test
    public void signUpMakesTheAccountAndTheStartReachesPushInit() throws Exception {
        AppHost host = new AppHost();
        assertTrue(AppSettings.getConfig().isRelease());
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(l -> l.msg.startsWith("OneSignal AppId format is invalid")));

        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(host.app().getPackageName());
        ServiceInfo service = host.app().getPackageManager().resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(AccountAuthenticatorService.class.getName(), service.name);
        XmlResourceParser xml = service.loadXmlMetaData(host.app().getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(R.string.account_type, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0));
        shadowOf(host.app()).grantPermissions("android.permission.ACCOUNT_MANAGER"); // the caller is the system
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AccountAuthenticatorService.class, bind).create().get().onBind(bind))
                .addAccount(new IAccountAuthenticatorResponse.Stub() {
                    public void onResult(Bundle value) {
                        answer[0] = value;
                    }

                    public void onRequestContinued() {
                    }

                    public void onError(int code, String message) {
                    }
                }, host.app().getString(R.string.account_type), null, null, new Bundle());
        assertEquals(0, answer[0].size());

        host.signUp();
        AccountManager accounts = AccountManager.get(host.app());
        Account account = AppUtils.getAccount();
        assertEquals(host.app().getString(R.string.account_name), account.name);
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), accounts.getPassword(account));
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.telvonia"));

        accounts.removeAccountExplicitly(account);
        host.top().finish();
        host.settle();
        host.start();
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), accounts.getPassword(AppUtils.getAccount()));
    }
}
