/*
 * Sends a failed background save of the current user to Analytics through
 * SplashActivity.logParseError; a successful save passes null.
 */
package com.telvonia.ui.activity;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class SaveErrorLogger implements SaveCallback {
    static final SaveCallback INSTANCE = new SaveErrorLogger();

    private SaveErrorLogger() {
    }

    @Override
    public void done(ParseException arg0) {
        SplashActivity.logParseError(arg0);
    }
}
