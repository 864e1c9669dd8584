package app.logging;

import android.util.Log;

/**
 * The app's debug logger (also imported by callers under debug.log, debug.logging and
 * util.logging names): log and debug both write one debug line to logcat.
 */
public final class Logger {
    private static final String TAG = "telvonia";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
