package com.telvonia.printing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Bluetooth printer as Robolectric's shadows make it: each connection gets its own RFCOMM socket (the stock
 * shadow hands every caller one shared socket), and what the app writes to a socket is read off as the printer
 * would, so a long print never fills the pipe. */
public final class Printers {
    /** A printer at this address refuses the connection. */
    public static final String UNREACHABLE = "00:11:22:33:44:99";
    public static final List<Printer> links = new CopyOnWriteArrayList<>();

    private Printers() {
    }

    /** One connection to a printer and the bytes it received. */
    public static final class Printer {
        public final String address;
        public final BluetoothSocket socket;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Printer(String address, BluetoothSocket socket) {
            this.address = address;
            this.socket = socket;
            Thread reader = new Thread(() -> {
                InputStream in = shadowOf(socket).getOutputStreamSink();
                byte[] buffer = new byte[4096];
                while (true) {
                    try {
                        int n = in.read(buffer);
                        if (n < 0) {
                            return;
                        }
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        try {
                            Thread.sleep(20); // the writing thread is between jobs
                        } catch (InterruptedException stop) {
                            return;
                        }
                    }
                }
            }, "printer " + address);
            reader.setDaemon(true);
            reader.start();
        }

        public byte[] received() {
            synchronized (received) {
                return received.toByteArray();
            }
        }
    }

    /** Whether the bytes hold this run of bytes. */
    public static boolean contains(byte[] bytes, byte... run) {
        return indexOf(bytes, run) >= 0;
    }

    public static int indexOf(byte[] bytes, byte... run) {
        outer:
        for (int i = 0; i + run.length <= bytes.length; i++) {
            for (int j = 0; j < run.length; j++) {
                if (bytes[i + j] != run[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Implements(BluetoothDevice.class)
    public static class FreshSockets extends ShadowBluetoothDevice {
        @org.robolectric.annotation.RealObject
        private BluetoothDevice device;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            ShadowBluetoothDevice.reset();
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            if (UNREACHABLE.equals(device.getAddress())) {
                shadowOf(socket).setConnectException(new IOException("printer unreachable"));
                socket.close(); // a closed shadow socket fails connect() with that exception
            } else {
                links.add(new Printer(device.getAddress(), socket));
            }
            return socket;
        }
    }
}
