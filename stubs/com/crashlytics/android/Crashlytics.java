/*
 * STAND-IN for com.crashlytics.android.Crashlytics (an unserved library), written for this build from how
 * the app calls it: a Fabric kit; logException and
 * setUserIdentifier write to android.util.Log instead of sending a crash report.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "stand-in: exception not reported", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "stand-in: user identifier " + identifier);
    }
}
