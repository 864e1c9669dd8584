/*
 * Hands the outcome of saving the entered phone number to Analytics.onPhoneSaved, keeping the
 * context and both dialogs so success can close them and failure can close only the progress
 * dialog.
 */
package com.telvonia.utils.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class PhoneSaveCallback implements SaveCallback {
    private final Context context;
    private final ProgressDialog progressDialog;
    private final Dialog inputDialog;

    PhoneSaveCallback(Context context, ProgressDialog progressDialog, Dialog inputDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.inputDialog = inputDialog;
    }

    @Override
    public void done(ParseException exception) {
        Analytics.onPhoneSaved(context, progressDialog, inputDialog, exception);
    }
}
