package com.telvonia.ui.fragment.account;

import android.app.ProgressDialog;

import com.parse.LogOutCallback;
import com.parse.ParseException;

/**
 * Passes the logout result, together with the dialog shown during logout, back to the host so the
 * host can dismiss it and handle the error.
 */
final class ProgressLogOutCallback implements LogOutCallback {

    private final UserAccountInputFragment$6 host;
    private final ProgressDialog progressDialog;

    ProgressLogOutCallback(UserAccountInputFragment$6 host, ProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(ParseException error) {
        this.host.onLogOutDone(this.progressDialog, error);
    }
}
