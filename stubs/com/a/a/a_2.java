/*
 * STAND-IN for the shrunk Crashlytics class the app calls as com.a.a.a_2 (an unserved library):
 * a(Throwable) = Crashlytics.logException, a(String) = Crashlytics.setUserIdentifier (see that stand-in).
 */
package com.a.a;

import com.crashlytics.android.Crashlytics;

public class a_2 {

    public static void a(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public static void a(String identifier) {
        Crashlytics.setUserIdentifier(identifier);
    }
}
