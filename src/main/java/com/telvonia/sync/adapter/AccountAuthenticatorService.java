/*
 * Exposes a stub account authenticator to the Android account manager. onBind hands out the
 * authenticator's binder only for the AccountManager authenticator action; one static
 * Authenticator is created on the first such bind and reused for every later bind. The
 * authenticator authenticates nothing: adding an account yields an empty Bundle and each other
 * callback yields null.
 */
package com.telvonia.sync.adapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * This Service provides the account authenticator
 */
public class AccountAuthenticatorService extends Service {
    // Shared authenticator instance
    private static Authenticator authenticator = null;

    /**
     * Returns the binder of the authenticator instance so the system
     * can call the methods of the authenticator.
     *
     * @param intent the <action android:name="android.accounts.AccountAuthenticator"></action>
     * @return binder of the Authenticator, or null for any other action
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Stays null unless the action matches, so a bind for any other action gets no binder.
        IBinder ret = null;
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT))
            ret = getAuthenticator().getIBinder();
        return ret;
    }

    /**
     *
     * @return authenticator instance (Singleton)
     */
    private Authenticator getAuthenticator() {
        // Lazily creates the shared authenticator; because the field is static, the service
        // instance passed on the first call remains its context for all later binds.
        if (authenticator == null)
            authenticator = new Authenticator(this);
        return authenticator;
    }

    /**
     * Stub implementation of abstract account authenticator
     */
    private static class Authenticator extends AbstractAccountAuthenticator {

        private Context context;
        public Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(
                AccountAuthenticatorResponse response, String accountType,
                String authTokenType, String[] requiredFeatures, Bundle options) {
            // Returns an empty result Bundle at once; this method neither creates nor stores an
            // account.
            return new Bundle();
        }

        @Override
        public Bundle confirmCredentials(
                AccountAuthenticatorResponse response, Account account,
                Bundle options) {
            // Like the remaining callbacks, returns null and does no credential, token or feature
            // work.
            return null;
        }

        @Override
        public Bundle editProperties(
                AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle getAuthToken(
                AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response,
                                  Account account, String[] features) {
            return null;
        }

        @Override
        public Bundle updateCredentials(
                AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) {
            return null;
        }
    }
}
