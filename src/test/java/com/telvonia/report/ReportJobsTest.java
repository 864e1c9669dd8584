package com.telvonia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.CheckBox;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.utils.helper.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** R1-R6 on this device: a sale rung up two days ago and two today (one with a customer, both with tax and discount),
 * then the archive, a sale's details, the income report for a day and a range, the customer and fee reports, the
 * calendar. The sale's time is the clock's (ModelMapper stamps it): sync.batch runs on Robolectric's clock here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.telvonia.sync.batch")
public class ReportJobsTest {
    private static final File SHOTS = new File("target/report-screens");

    @Test
    public void reportsShowTheSalesOfTheChosenDays() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        String user = ParseUser.getCurrentUser().getObjectId();
        ServerAdmin.setFeaturePaid(user, "isEnableCustomerProfile");
        ServerAdmin.setFeaturePaid(user, "isEnableExternalFee");
        long now = System.currentTimeMillis();
        Date earlier = new Date(now - 2 * 24 * 3600_000L);
        String day = DataUtils.formatDate(earlier), today = DataUtils.formatDate(new Date(now));

        SystemClock.setCurrentTimeMillis(earlier.getTime());
        ReportUi.sell(host, null, "2000", "500x2", "300x1");
        SystemClock.setCurrentTimeMillis(now);
        host.openDrawerItem(7);
        host.click(R.id.btn_external_fee_input);
        host.click(R.id.cb_tax);
        host.click(R.id.cb_discount);
        host.openDrawerItem(1);
        ReportUi.sell(host, "Aye Aye", "2000", "1000x1");
        ReportUi.sell(host, null, "1000", "200x3");

        // R1: today's archive, with the customer and the fee lines
        host.openDrawerItem(5);
        host.click(R.id.btn_browse_archieve);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("624", "Gov Tax (30)", "Discount (-6)",
                "1,040", "Name: Aye Aye", "Gov Tax (50)", "Discount (-10)", "Total before fees: 600", "Total before fees: 1,000")));
        host.saveScreen(new File(SHOTS, "archive.png"));
        // R6: the earlier day from the calendar; R5: its details
        host.click(R.id.btn_from_date);
        ReportUi.pick(host, earlier);
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("1,300") && !texts.contains("624"));
        host.click(R.id.btn_open_brochure);
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("500", "1000", "300", "1,300")));
        host.saveScreen(new File(SHOTS, "detail.png"));
        ReportUi.back(host);
        ReportUi.back(host);

        // R2: the earlier day, one row per sale; the range to today, one row per day
        host.click(R.id.btn_income_report);
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(day, "1,300", "2 items")));
        host.click(R.id.switch_compat);
        host.click(R.id.btn_to_date);
        ReportUi.pick(host, new Date(now));
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(day + " - " + today, "2,964", "3", day, "1,300", today, "1,664")));
        host.saveScreen(new File(SHOTS, "income-range.png"));
        // a start after the end moves the end to it
        host.click(R.id.btn_from_date);
        ReportUi.pick(host, new Date(now));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(Arrays.asList(today + " - " + today, "1,664")));
        host.click(R.id.switch_compat);
        ReportUi.back(host);

        // R3: today's sales with a customer
        host.click(R.id.btn_customer_report);
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Aye Aye") && !texts.contains("624"));
        host.saveScreen(new File(SHOTS, "customer.png"));
        ReportUi.back(host);

        // R4: tax, then discount; the only ticked box stays ticked
        host.click(R.id.btn_tax_report);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(Arrays.asList("Tax amount", "80", "30", "50")));
        host.click(R.id.cb_type_discount);
        host.click(R.id.cb_type_discount);
        texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Discount amount", "-16", "-6", "-10")));
        assertTrue(((CheckBox) host.top().findViewById(R.id.cb_type_discount)).isChecked());
        assertFalse(((CheckBox) host.top().findViewById(R.id.cb_type_tax)).isChecked());
        host.saveScreen(new File(SHOTS, "fees.png"));
    }
}
