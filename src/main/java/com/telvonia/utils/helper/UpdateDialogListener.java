package com.telvonia.utils.helper;

import android.content.Context;

final class UpdateDialogListener implements DialogUtils.ConfirmDialogListener {
    private final Context context;

    UpdateDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Analytics.installUpdate(context);
    }

    @Override
    public void onCancel() {
        DialogActions.dismissUpdate(this);
    }
}
