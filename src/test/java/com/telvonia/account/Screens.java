package com.telvonia.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;

import java.util.function.BooleanSupplier;

/** A user's steps on the main screen that several account tests share. */
public final class Screens {
    private Screens() {
    }

    /** Settles until the condition holds (the server answers at its own pace) or 30 s are up. */
    public static boolean waitFor(AppHost host, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        host.settle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            host.settle();
        }
        return condition.getAsBoolean();
    }

    /** Types into the EditText with this id, in the dialog showing or else on the screen. */
    public static void type(AppHost host, int id, String text) {
        Dialog dialog = host.dialog();
        EditText field = dialog != null && dialog.findViewById(id) != null ? (EditText) dialog.findViewById(id)
                : (EditText) host.top().findViewById(id);
        field.setText(text);
    }

    /** A user made on the server signs in by e-mail and gives a fresh shop phone; returns the main screen. */
    public static Activity signIn(AppHost host, String name, String password, String phone) {
        ServerAdmin.createUser(name, password);
        host.signIn(name, password);
        answerPhone(host, phone);
        return host.top();
    }

    /** The first-run shop phone dialog (A13), wherever it is in the stack of dialogs. */
    public static Dialog phoneDialog(AppHost host) {
        waitFor(host, () -> findPhoneDialog() != null);
        Dialog dialog = findPhoneDialog();
        if (dialog == null) {
            throw new AssertionError("no phone dialog over " + host.top() + " " + host.visibleTexts());
        }
        return dialog;
    }

    private static Dialog findPhoneDialog() {
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.edt_phone_dialog_user_input) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Types the phone into the shop phone dialog, taps OK and waits for the server's answer. */
    public static void answerPhone(AppHost host, String phone) {
        Dialog dialog = phoneDialog(host);
        ((EditText) dialog.findViewById(R.id.edt_phone_dialog_user_input)).setText(phone);
        dialog.findViewById(R.id.btn_okay).performClick();
        waitFor(host, () -> !(host.dialog() instanceof android.app.ProgressDialog));
    }

    public static String freshPhone() {
        return String.valueOf(1_000_000_000L + (long) (Math.random() * 8_999_999_999L));
    }
}
