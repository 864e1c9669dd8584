package com.telvonia.utils.state;

import android.os.Build;

import com.parse.ParseUser;

public class AppConfig {

    private boolean idle, paused, active;

    AppConfig() {
        reset();
    }

    /**
     * Idle state: only idle is true.
     */
    void reset() {
        active = false;
        paused = false;
        idle = true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Active state: only active is true.
     */
    void activate() {
        idle = false;
        paused = false;
        active = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public ParseUser getCurrentUser() {
        return ParseUser.getCurrentUser();
    }

    public boolean isRealDevice() {
        // Exact string match; any other manufacturer counts as a real device.
        return !Build.MANUFACTURER.equals("Genymotion");
    }
}
