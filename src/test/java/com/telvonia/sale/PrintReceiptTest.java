package com.telvonia.sale;

import static com.telvonia.sale.SaleScreens.keys;
import static com.telvonia.sale.SaleScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.utils.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** PR5: the receipt's print icon sends the rendered receipt through BTService to the paired printer (a shadow
 * Bluetooth device): raster image, three line feeds, beep, cut. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintReceiptTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void receiptPrintsOnThePairedPrinter() throws Exception {
        // the shop's printer, paired and chosen in the printer finder on an earlier day
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        AppPreferences.savePrinter("Shop printer", ADDRESS);

        AppHost host = new AppHost();
        host.signUp();
        keys(host, "25×4");
        tap(host, R.id.main_footer_layout);
        keys(host, "=");
        View print = SaleScreens.views(host, R.id.iv_print_trigger).get(0);
        assertEquals(View.VISIBLE, print.getVisibility());
        host.saveScreen(new java.io.File("target/screens/pr5-receipt.png"));
        print.performClick();
        host.settle();
        assertEquals(host.app().getString(R.string.label_printing_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] cut = {0x1d, 0x56, 0x42, 0};
        long end = System.currentTimeMillis() + 180_000; // the print task converts the image on its own thread
        while (System.currentTimeMillis() < end && !endsWith(sent.toByteArray(), cut)) {
            while (sink.available() > 0) {
                sent.write(sink.read());
            }
            Thread.sleep(50);
        }
        byte[] bytes = sent.toByteArray();
        assertTrue("sent " + bytes.length, bytes.length > 100);
        assertArrayEquals(new byte[]{0x1d, 0x76, 0x30}, Arrays.copyOf(bytes, 3)); // GS v 0: raster image
        assertArrayEquals(new byte[]{'\n', '\n', '\n', 0x1b, 0x42, 1, 5, 0x1d, 0x56, 0x42, 0}, // feeds, beep, cut
                Arrays.copyOfRange(bytes, bytes.length - 11, bytes.length));
        assertEquals(0, host.printService.getConnectionState()); // still connected: no "connect again" dialog
    }

    private static boolean endsWith(byte[] bytes, byte[] tail) {
        return bytes.length >= tail.length && Arrays.equals(Arrays.copyOfRange(bytes, bytes.length - tail.length, bytes.length), tail);
    }
}
