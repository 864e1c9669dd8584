package com.telvonia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.utils.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

/** PR6-PR8: a past sale reprinted from its details, the income and customer reports printed from their menus, on the
 * saved Bluetooth printer (Robolectric's shadow socket takes the bytes); an empty report prints nothing and says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportPrintTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    @Test
    public void reportsAndPastSalesPrintOnTheSavedPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSocket rfcomm = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream paper = shadowOf(rfcomm).getOutputStreamSink();
        AppPreferences.savePairedPrinter("BT Printer", PRINTER); // as the printer finder (PR1) saves it
        AppHost host = new AppHost();
        host.signUp();
        ServerAdmin.setFeaturePaid(ParseUser.getCurrentUser().getObjectId(), "isEnableCustomerProfile");
        ReportUi.sell(host, "Ko Ko", "5000", "1500x2", "700x1");
        host.openDrawerItem(5);

        // PR6: the sale's details, print icon
        host.click(R.id.btn_browse_archieve);
        host.click(R.id.btn_open_brochure);
        host.click(R.id.iv_print_trigger);
        assertTrue("receipt bytes", printed(host, paper) > 100);
        ReportUi.back(host);
        ReportUi.back(host);

        // PR7: the income report's print item
        host.click(R.id.btn_income_report);
        shadowOf(host.top()).clickMenuItem(R.id.action_filter);
        assertTrue("income report bytes", printed(host, paper) > 100);
        // an empty day prints nothing and says so
        host.click(R.id.btn_from_date);
        ReportUi.pick(host, new Date(System.currentTimeMillis() - 24 * 3600_000L));
        shadowOf(host.top()).clickMenuItem(R.id.action_filter);
        host.settle();
        assertEquals(host.top().getString(R.string.message_error_can_not_print), ShadowToast.getTextOfLatestToast());
        assertEquals(0, printed(host, paper));
        host.click(R.id.btn_from_date);
        ReportUi.pick(host, new Date());
        ReportUi.back(host);

        // PR8: the customer report's print item
        host.click(R.id.btn_customer_report);
        shadowOf(host.top()).clickMenuItem(R.id.action_filter);
        assertTrue("customer report bytes", printed(host, paper) > 100);
    }

    /** The bytes the printer got since the last look: until nothing more comes for 5 s (the print task asks for the
     * paper status first and waits for the answer). */
    private static int printed(AppHost host, InputStream paper) throws Exception {
        int total = 0;
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < (total > 0 ? 5_000 : 20_000); ) {
            host.settle();
            int n = paper.available();
            if (n > 0) {
                total += (int) paper.skip(n);
                quiet = System.currentTimeMillis();
            }
        }
        return total;
    }
}
