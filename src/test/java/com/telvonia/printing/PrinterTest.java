package com.telvonia.printing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.account.Screens;
import com.telvonia.utils.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.util.Arrays;

/** PR1 finding and pairing a Bluetooth printer (discovery, found devices listed once by address, an unreachable one
 * refused), PR2 the test page on it, PR3 the test page on the saved printer through the print service, PR4 the print
 * service connecting again after Bluetooth goes off and on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Printers.FreshSockets.class)
public class PrinterTest {
    static final String SHOP = "00:11:22:33:44:55";
    static final byte[] TEST_PAGE_END = {'\n', '\n', '\n', '\n', 0x1b, 0x42, 1, 5, 0x1d, 0x56, 0x42, 0}; // feed, beep, cut

    @Test
    public void printerIsFoundPairedAndPrintsTheTestPage() throws Exception {
        AppHost host = new AppHost();
        shadowOf(host.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        host.signUp();
        host.openDrawerItem(11);
        host.click(R.id.btn_browse_archieve);
        assertEquals(View.GONE, host.top().findViewById(R.id.switch_layout_printer_finder).getVisibility());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        host.click(R.id.buttonSearch);
        assertTrue(adapter.isEnabled());
        assertTrue(adapter.isDiscovering());
        found(host, SHOP, "Shop Printer");
        found(host, "00:11:22:33:44:66", null);
        found(host, "00:11:22:33:44:77", "Shop Printer");
        found(host, Printers.UNREACHABLE, "Kitchen");
        LinearLayout devices = host.top().findViewById(R.id.linearlayoutdevices);
        assertEquals(Arrays.asList("Shop Printer", "BT", "Shop Printer", "Kitchen"), names(devices));
        host.saveScreen(new File("target/screens/printer-finder.png"));

        // the kitchen printer can't be reached: "try again" searches anew
        devices.getChildAt(3).performClick();
        Screens.waitFor(host, () -> host.visibleTexts().contains(host.app().getString(R.string.label_alert_printer_connection_failed)));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.label_alert_printer_connection_failed)));
        assertFalse(AppPreferences.hasSavedPrinter());
        host.click(R.id.btn_okay);
        assertEquals(0, devices.getChildCount());
        found(host, SHOP, "Shop Printer");

        devices.getChildAt(0).performClick();
        Screens.waitFor(host, () -> host.visibleTexts().contains(host.app().getString(R.string.label_alert_connection_success)));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.label_alert_connection_success)));
        host.click(R.id.btn_okay);
        assertEquals("Shop Printer", AppPreferences.getSavedPrinterName());
        assertEquals(SHOP, AppPreferences.getPairedPrinterAddress());
        assertEquals("Shop Printer", ((TextView) host.top().findViewById(R.id.tv_selected_printer)).getText().toString());

        // PR2: the test page on the printer just paired
        Printers.Printer finderLink = Printers.links.get(Printers.links.size() - 1);
        host.click(R.id.buttonPrint);
        assertTrue(Screens.waitFor(host, () -> Printers.contains(finderLink.received(), TEST_PAGE_END)));
        byte[] page = finderLink.received();
        assertArrayEquals(new byte[]{0x1d, 0x76, 0x30}, Arrays.copyOf(page, 3)); // GS v 0 raster
        assertEquals(page.length - TEST_PAGE_END.length, Printers.indexOf(page, TEST_PAGE_END));

        // PR3: leaving the finder hands the saved printer to the print service; the finder opens on it next time
        host.top().onBackPressed();
        assertTrue(Screens.waitFor(host, () -> host.printService.getConnectionState() == 0));
        host.click(R.id.btn_browse_archieve);
        assertEquals("Shop Printer", ((TextView) host.top().findViewById(R.id.tv_selected_printer)).getText().toString());
        assertEquals(View.GONE, host.top().findViewById(R.id.layout_search_form).getVisibility());
        host.click(R.id.btn_old_printer_print);
        // the service's page (the demo page: feed of three, beep, cut) on one of its links, not the finder's
        assertTrue(Screens.waitFor(host, () -> Printers.links.stream().anyMatch(link -> link != finderLink
                && Printers.contains(link.received(), new byte[]{'\n', '\n', '\n', 0x1b, 0x42, 1, 5, 0x1d, 0x56, 0x42, 0}))));
        host.saveScreen(new File("target/screens/printer-saved.png"));

        // PR4: Bluetooth goes off (the link drops) and on again: the service connects anew
        adapter.disable();
        host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        host.settle();
        assertEquals(1, host.printService.getConnectionState());
        int links = Printers.links.size();
        adapter.enable();
        host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(Screens.waitFor(host, () -> Printers.links.size() > links && host.printService.getConnectionState() == 0));
        assertEquals(SHOP, Printers.links.get(Printers.links.size() - 1).address);
    }

    static void found(AppHost host, String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        host.settle();
    }

    static java.util.List<String> names(LinearLayout devices) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < devices.getChildCount(); i++) {
            names.add(((CheckBox) devices.getChildAt(i)).getText().toString());
        }
        return names;
    }
}
