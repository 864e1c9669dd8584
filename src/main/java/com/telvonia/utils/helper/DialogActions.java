package com.telvonia.utils.helper;

public abstract class DialogActions {

    static public void dismissUpdate(DialogUtils.YesNoListener confirmDialogListener) {
        // Declining the optional update needs no further action
    }

}
