package com.telvonia.ui.fragment.account;

import android.app.ProgressDialog;

import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.telvonia.utils.helper.DialogUtils;

/**
 * Passes the logout result, together with the dialog shown during logout, back to the host so the
 * host can dismiss it and handle the error.
 */
final class ProgressLogOutCallback implements LogOutCallback {

    private final Host host;
    private final ProgressDialog progressDialog;

    ProgressLogOutCallback(Host host, ProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(ParseException error) {
        this.host.onLogOutDone(this.progressDialog, error);
    }

    /**
     * The sign-out confirmation listener of UserAccountInputFragment: it starts the logout on yes
     * and finishes it in onLogOutDone.
     */
    interface Host extends DialogUtils.YesNoListener {
        void onLogOutDone(ProgressDialog progressDialog, ParseException error);
    }
}
