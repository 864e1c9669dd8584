package com.telvonia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.CheckBox;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Date;
import java.util.List;

/** R1-R4, R6: sales rung up two days ago and today (with and without a customer and fees), then each report. The
 * sale's time is the clock's (ModelMapper stamps it): sync.batch runs on Robolectric's clock, set to the earlier day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.telvonia.sync.batch")
public class ReportJobsTest {
    private static final long DAY = 24 * 3600_000L;

    @Test
    public void reportsShowTheSalesOfTheChosenDays() throws Exception {
        AppHost host = new AppHost();
        ReportUi.signUp(host);
        String user = ParseUser.getCurrentUser().getObjectId();
        ServerAdmin.setFeaturePaid(user, "isEnableCustomerProfile");
        ServerAdmin.setFeaturePaid(user, "isEnableExternalFee");
        long now = System.currentTimeMillis();
        Date earlier = new Date(now - 2 * DAY);

        SystemClock.setCurrentTimeMillis(earlier.getTime());
        ReportUi.sell(host, null, "2000", "500x2", "300x1");
        SystemClock.setCurrentTimeMillis(now);
        ReportUi.open(host, 7);
        host.click(R.id.btn_external_fee_input);
        System.out.println("REPORT fees " + host.visibleTexts());
        host.click(R.id.cb_tax);
        host.click(R.id.cb_discount);
        System.out.println("REPORT fees2 " + host.visibleTexts());
        ReportUi.open(host, 1);
        ReportUi.sell(host, "Aye Aye", "2000", "1000x1");
        System.out.println("REPORT sold2 " + host.visibleTexts());
        ReportUi.sell(host, null, "1000", "200x3");
        System.out.println("REPORT sold3 " + host.visibleTexts());

        dump(host, "table_invoice"); dump(host, "table_customer_detail"); dump(host, "table_external_fee_record");
        // R1: today's archive, then (R6) the earlier day from the calendar
        ReportUi.open(host, 5);
        host.click(R.id.btn_browse_archieve);
        System.out.println("REPORT archive " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hL-shots/archive.png"));
        host.click(R.id.btn_from_date);
        System.out.println("REPORT picker " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hL-shots/picker.png"));
        ReportUi.pick(host, earlier);
        System.out.println("REPORT archive-earlier " + host.visibleTexts());
        ReportUi.back(host);

        // R2: the earlier day, one row per sale; then the range to today, one row per day
        host.click(R.id.btn_income_report);
        System.out.println("REPORT income " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hL-shots/income.png"));
        host.click(R.id.switch_compat);
        host.click(R.id.btn_to_date);
        ReportUi.pick(host, new Date(now));
        System.out.println("REPORT income-range " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hL-shots/income-range.png"));
        host.click(R.id.switch_compat);
        ReportUi.back(host);

        // R3
        host.click(R.id.btn_customer_report);
        System.out.println("REPORT customer " + host.visibleTexts());
        host.click(R.id.btn_from_date);
        ReportUi.pick(host, new Date(now));
        System.out.println("REPORT customer-today " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hL-shots/customer.png"));
        ReportUi.back(host);

        // R4
        host.click(R.id.btn_tax_report);
        System.out.println("REPORT tax " + host.visibleTexts());
        host.click(R.id.cb_type_discount);
        System.out.println("REPORT discount " + host.visibleTexts());
        host.click(R.id.cb_type_discount);
        System.out.println("REPORT discount-again " + host.visibleTexts() + ((CheckBox) host.top().findViewById(R.id.cb_type_discount)).isChecked());
        host.saveScreen(new File("/tmp/hL-shots/fees.png"));
    }

    static void dump(AppHost host, String table) {
        android.database.Cursor c = com.telvonia.utils.db.RetailDatabaseHelper.getInstance(host.app()).getReadableDatabase().rawQuery("select * from " + table, null);
        StringBuilder b = new StringBuilder("REPORT " + table + ":");
        while (c.moveToNext()) {
            b.append("\n  ");
            for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
        }
        c.close();
        System.out.println(b);
    }
}
