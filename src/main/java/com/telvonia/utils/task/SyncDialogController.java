/*
 * Drives an update-required dialog whose action resets all HiLo state off the main thread while a
 * progress dialog is shown. The update dialog keeps coming back until a reset leaves nothing
 * pending, and only then is the OnSyncFinishedListener called. Callers create the controller and
 * call show; everything after that follows from the dialog's action.
 */
package com.telvonia.utils.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;

public class SyncDialogController {
    private final Dialog dialog;
    private final OnSyncFinishedListener callback;
    private final ProgressDialog progressDialog;

    /**
     * The callback is invoked without a null check, so it must be non-null.
     */
    public SyncDialogController(final Context context, final OnSyncFinishedListener callback) {
        this.callback = callback;
        this.dialog = DialogUtils.createUpdateRequiredDialog(context, () -> {
            runSync();
        });
        this.progressDialog = DialogUtils.createProgressDialog(context);
    }

    private void runSync() {
        // Offline, no reset is tried and the update dialog is simply shown again.
        if (AppUtils.isNetworkConnected()) {
            progressDialog.show();
            // resetAll runs off the main thread; the subscriber runs on the main-thread scheduler.
            io.reactivex.Completable
                    .fromRunnable((Runnable) () -> HiLoManager.getInstance().resetAll())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorLoggingSubscriber() {
                        @Override
                        public void onComplete() {
                            DialogUtils.showUpdateResultToast();
                            DialogUtils.dismissDialog(progressDialog);
                            // Both dialogs are closed before the pending check, so at most the
                            // update dialog is left visible.
                            DialogUtils.dismissDialog(dialog);

                            if(HiLoManager.getInstance().hasPending()) {
                                dialog.show();
                            } else {
                                callback.onFinished();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After the parent subscriber's handling, the progress dialog closes
                            // and the update dialog reappears for another try.
                            super.onError(e);
                            DialogUtils.dismissDialog(progressDialog);
                            dialog.show();
                        }
                    });
        } else {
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
