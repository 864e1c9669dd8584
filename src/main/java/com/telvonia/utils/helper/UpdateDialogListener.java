/*
 * Answers the optional-update dialog: yes installs the downloaded update, and no lets
 * DialogActions continue startup when the context is SplashActivity.
 */
package com.telvonia.utils.helper;

import android.content.Context;

final class UpdateDialogListener implements DialogUtils.YesNoListener {
    final Context context;

    UpdateDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onYes() {
        Analytics.installUpdate(context);
    }

    @Override
    public void onNo() {
        DialogActions.dismissUpdate(this);
    }
}
