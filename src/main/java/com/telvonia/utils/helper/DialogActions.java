package com.telvonia.utils.helper;

public abstract class DialogActions {

    static public void dismissUpdate(DialogUtils.ConfirmDialogListener confirmDialogListener) {
        // Declining the optional update needs no further action
    }

}
