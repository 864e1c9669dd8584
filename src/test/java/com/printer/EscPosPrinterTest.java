package com.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** EscPosPrinter over BluetoothConnector; the shadow RFCOMM socket stands in for the printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EscPosPrinterTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final BluetoothConnector connector = new BluetoothConnector();
    private final EscPosPrinter printer = new EscPosPrinter();
    private BluetoothSocket rfcomm;
    private ShadowBluetoothSocket socket;

    @Before
    public void setUp() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The shadow device hands out one socket, the same one the connector opens.
        rfcomm = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket = shadowOf(rfcomm);
        connector.setCallback(new OnBackPressHandler() {
            @Override public void onOpen() { events.add("open"); }
            @Override public void onClose() { events.add("close"); }
            @Override public void onError() { events.add("error"); }
        });
        printer.setConnection(connector);
    }

    /** 8x2 bitmap: top row half black, bottom row black. */
    private static Bitmap smallBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            if (x < 4) bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        return bitmap;
    }

    private void printJob() {
        printer.printBitmap(smallBitmap(), 8, 1, 0);
        printer.cutPaper();
        printer.beep(1, 5);
    }

    @Test
    public void sendsBitmapCutAndBeep() throws IOException {
        connector.connect(ADDRESS, app);
        printJob();

        byte[] expected = {
                0x1d, 0x76, 0x30, 0, 1, 0, 1, 0, (byte) 0xf0, // GS v 0, 1 byte wide, 1 line
                0x1d, 0x76, 0x30, 0, 1, 0, 1, 0, (byte) 0xff,
                0x1d, 0x56, 0x42, 0,                           // GS V 66 0: partial cut
                0x1b, 0x42, 1, 5};                             // ESC B: beep once
        InputStream sent = socket.getOutputStreamSink();
        byte[] actual = new byte[expected.length];
        new DataInputStream(sent).readFully(actual);
        assertArrayEquals(expected, actual);
        assertEquals(0, sent.available());
        assertEquals(Arrays.asList("open"), events);

        connector.disconnect();
        assertEquals(Arrays.asList("open", "close"), events);
    }

    @Test
    public void failedOpenSendsNothing() throws IOException {
        // A closed shadow socket fails connect() with this exception.
        socket.setConnectException(new IOException("printer unreachable"));
        rfcomm.close();
        connector.connect(ADDRESS, app);
        printJob();

        assertEquals(Arrays.asList("error"), events);
        assertEquals(false, connector.isConnected());
        assertEquals(0, socket.getOutputStreamSink().available());
    }
}
