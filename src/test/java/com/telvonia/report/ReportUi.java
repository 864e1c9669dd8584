package com.telvonia.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.telvonia.AppHost;
import com.telvonia.R;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;

/** What a user does on the way to the reports: sign up, ring up sales, open drawer items, pick a calendar day. */
final class ReportUi {
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private ReportUi() {
    }

    /** A1: the e-mail sign-in of a user the server holds, then the first-run phone dialog if it asks. */
    static void signIn(AppHost host, String name, String password) {
        host.signIn(name, password);
        for (long end = System.currentTimeMillis() + 120_000; host.dialog() == null && System.currentTimeMillis() < end; ) {
            host.settle();
        }
        if (host.dialog() != null && host.dialog().findViewById(R.id.edt_phone_dialog_user_input) != null) {
            ((EditText) host.dialog().findViewById(R.id.edt_phone_dialog_user_input))
                    .setText(String.valueOf(1_000_000_000L + (long) (Math.random() * 8_999_999_999L)));
            host.dialog().findViewById(R.id.btn_okay).performClick();
            host.settle();
        }
    }

    /** D2: Account, "sync data", until the two-way sync is done. */
    static void syncData(AppHost host) {
        host.openDrawerItem(7);
        host.click(R.id.btn_data_sync);
        for (long end = System.currentTimeMillis() + 120_000; !host.visibleTexts().contains("100%") && System.currentTimeMillis() < end; ) {
            host.settle();
        }
    }

    static void keys(AppHost host, String digits) {
        for (char c : digits.toCharArray()) {
            host.click(DIGITS[c - '0']);
        }
    }

    /** A sale from the number pad: lines "price x quantity", paid in cash, with a quick-made customer when named. */
    static void sell(AppHost host, String customer, String cash, String... lines) {
        for (int i = 0; i < lines.length; i++) {
            String[] line = lines[i].split("x");
            if (i > 0) {
                host.click(R.id.btn_add);
            }
            keys(host, line[0]);
            host.click(R.id.btn_multiply);
            keys(host, line[1]);
        }
        host.click(R.id.main_footer_layout);
        if (customer != null) {
            host.click(R.id.btn_record_customer);
            ((EditText) view(host, R.id.etv_dialog_customer_name)).setText(customer);
            host.click(R.id.btn_customer_save);
        }
        keys(host, cash);
        host.click(R.id.buttonEql);
        host.click(R.id.btn_save);
    }

    static View view(AppHost host, int id) {
        return host.dialog() != null && host.dialog().findViewById(id) != null ? host.dialog().findViewById(id) : host.top().findViewById(id);
    }

    static Activity back(AppHost host) {
        host.top().onBackPressed();
        return host.settle();
    }

    /** In the open date picker: taps the calendar cell of this day, then OK. */
    static void pick(AppHost host, Date day) {
        Calendar want = Calendar.getInstance();
        want.setTime(day);
        if (!tap(host.dialog().getWindow().getDecorView(), want)) {
            throw new AssertionError("no cell for " + day);
        }
        host.settle();
        host.click(R.id.btn_ok_picker);
    }

    private static boolean tap(View view, Calendar want) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof CaldroidGridAdapter) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                DateTime cell = (DateTime) grid.getAdapter().getItem(i);
                if (cell.getYear() == want.get(Calendar.YEAR) && cell.getMonth() == want.get(Calendar.MONTH) + 1
                        && cell.getDay() == want.get(Calendar.DAY_OF_MONTH)) {
                    return grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), want)) {
                    return true;
                }
            }
        }
        return false;
    }
}
