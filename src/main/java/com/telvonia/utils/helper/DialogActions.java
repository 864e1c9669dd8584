package com.telvonia.utils.helper;

import android.content.Context;

import com.telvonia.ui.activity.SplashActivity;

public abstract class DialogActions {

    static public void dismissUpdate(DialogUtils.YesNoListener confirmDialogListener) {
        // Declined at start, the start goes on as with no update waiting; elsewhere nothing more
        // happens. The downloaded update stays, so a later start offers it again.
        Context context = ((UpdateDialogListener) confirmDialogListener).context;
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).continueStart();
        }
    }

}
