package com.telvonia.utils.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;

/**
 * Offers a retry dialog that resets HiLo state and keeps reopening until nothing is pending.
 */
public class SyncDialogController {
    private final Dialog dialog;
    private final OnSyncFinishedListener callback;
    private final ProgressDialog progressDialog;

    public SyncDialogController(final Context context, final OnSyncFinishedListener callback) {
        this.callback = callback;
        this.dialog = DialogUtils.createSyncRetryDialog(context, () -> {
            runSync();
        });
        this.progressDialog = DialogUtils.createProgressDialog(context);
    }

    private void runSync() {
        if (AppUtils.isNetworkConnected()) {
            progressDialog.show();
            // resetAll runs off the main thread; the subscriber runs on the c.b.a.b.a_2 scheduler.
            c.b.a_2
                    .a((Runnable) () -> HiLoManager.getInstance().resetAll())
                    .b(c.b.h.a_2.b())
                    .a(c.b.a.b.a_2.a())
                    .a(new ErrorLoggingSubscriber() {
                        @Override
                        public void p_() {
                            DialogUtils.showUpdateResultToast();
                            DialogUtils.dismissDialog(progressDialog);
                            DialogUtils.dismissDialog(dialog);

                            // If items are still pending after the reset, the retry dialog reopens
                            // and onFinished is not called.
                            if(HiLoManager.getInstance().hasPending()) {
                                dialog.show();
                            } else {
                                callback.onFinished();
                            }
                        }
                    });
        } else {
            // Offline: the retry dialog is shown again instead of trying the reset.
            dialog.show();
        }
    }

    public void show() {
        dialog.show();
    }

    public interface OnSyncFinishedListener {
        void onFinished();
    }
}
