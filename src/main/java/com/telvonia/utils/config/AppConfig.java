/*
 * Answers app-wide feature questions from the device, the build and the Parse session, and holds
 * an idle, paused or active state. Most answers chain: printing, export and the printer follow
 * isRealDevice, push follows the sync switch, and reporting follows isRelease. The constructor and
 * the state methods are package-private, so only classes in this package create and activate an
 * instance.
 */
package com.telvonia.utils.config;

import android.content.pm.ApplicationInfo;

import com.telvonia.utils.GlobalController;

import android.os.Build;

import com.parse.ParseUser;

public class AppConfig {

    /**
     * After reset or after activate, exactly one of these flags is true.
     */
    private boolean idle, paused, active;

    AppConfig() {
        reset();
    }

    void reset() {
        active = false;
        paused = false;
        idle = true;
    }

    public boolean isActive() {
        return active;
    }

    void activate() {
        idle = false;
        paused = false;
        active = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public ParseUser getCurrentUser() {
        // Delegates to the Parse SDK, which returns null while no user is logged in.
        return ParseUser.getCurrentUser();
    }

    public boolean isRealDevice() {
        // Only a manufacturer exactly equal to Genymotion counts as not real; every other value
        // returns true.
        return !Build.MANUFACTURER.equals("Genymotion");
    }

    /**
     * A release build is one whose manifest does not mark the app debuggable; only release builds
     * start push, crash reporting and Facebook, and send analytics for real.
     */
    public boolean isRelease() {
        // Needs GlobalController's application context to be available; a set debuggable bit makes
        // the AND nonzero, so the result is false.
        return (GlobalController.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public boolean isSyncDisabled() {
        // Fixed false, so isSyncEnabled and isPushAllowed always return true.
        return false;
    }

    public boolean isSyncEnabled() {
        return !isSyncDisabled();
    }

    public boolean isPushAllowed() {
        return isSyncEnabled();
    }

    /**
     * The Bluetooth printer is used only on a real device.
     */
    public boolean isPrinterEnabled() {
        return isRealDevice();
    }

    public boolean isPrintEnabled() {
        return isPrinterEnabled();
    }

    public boolean canPrint() {
        return isPrintEnabled();
    }

    public boolean isExportEnabled() {
        return isPrintEnabled();
    }

    public boolean isLandingImageEnabled() {
        return true;
    }

    public boolean isReportingEnabled() {
        return isRelease();
    }

    public boolean shouldHandleNotification() {
        return true;
    }

    public ParseUser getParseUser() {
        return getCurrentUser();
    }
}
