/*
 * Stand-in for Facebook's login step (com.facebook.FacebookActivity), which can't reach Facebook here.
 * Given the Intent the Facebook SDK starts for its login activity, answer() builds the result Intent that activity
 * returns with Activity.RESULT_OK after a successful login: the Facebook account the device is signed in to (the user
 * id -Dfacebook.user names, else one random id for the device) with a fresh access token granted the requested
 * permissions. Pairs with the Parse server's stand-in facebook auth adapter
 * (stubs/parse-server/facebook-auth.js). In package com.facebook.login for the SDK's package-private LoginClient types.
 */
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.security.SecureRandom;
import java.util.Date;
import java.util.UUID;

public final class FacebookLoginStandIn {

    // Facebook's long-lived user access tokens last 60 days
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final SecureRandom random = new SecureRandom();
    private static final String userId = System.getProperty("facebook.user",
            String.valueOf(100000000000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000000000L));

    private FacebookLoginStandIn() {
    }

    /** The result Intent FacebookActivity would set with Activity.RESULT_OK for the login request it was started with. */
    public static Intent answer(Intent facebookRequest) {
        LoginClient.Request request = facebookRequest.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        String token = UUID.randomUUID().toString().replace("-", "");
        Date now = new Date();
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId, request.getPermissions(),
                null, AccessTokenSource.WEB_VIEW, new Date(now.getTime() + TOKEN_LIFETIME_MS), now);
        Bundle bundle = new Bundle();
        bundle.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
        return new Intent().putExtras(bundle);
    }
}
