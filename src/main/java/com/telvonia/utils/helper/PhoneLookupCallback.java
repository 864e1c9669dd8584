/*
 * Carries the progress dialog, entered phone number, context and input dialog from
 * showPhoneInputDialog's background lookup into Analytics.onPhoneLookupResult, where a not-found
 * result saves the number and a found match is reported as already taken.
 */
package com.telvonia.utils.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.telvonia.models.parse.ParseUserDetail;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

final class PhoneLookupCallback implements GetCallback<ParseUserDetail> {
    private final ProgressDialog progressDialog;
    private final String phone;
    private final Context context;
    private final Dialog inputDialog;

    PhoneLookupCallback(ProgressDialog progressDialog, String phone, Context context, Dialog inputDialog) {
        this.progressDialog = progressDialog;
        this.phone = phone;
        this.context = context;
        this.inputDialog = inputDialog;
    }

    @Override
    public void done(ParseUserDetail object, ParseException exception) {
        Analytics.onPhoneLookupResult(progressDialog, phone, context, inputDialog,
                (ParseUserDetail) object, exception);
    }
}
