/*
 * STAND-IN for io.fabric.sdk.android.Fabric (an unserved library), written for this build from how the app
 * calls it: with(context, kits) at start-up. It starts nothing; it logs which kits were asked for.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in: " + kit.getClass().getSimpleName() + " not started");
        }
    }
}
