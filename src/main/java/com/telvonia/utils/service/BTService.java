package com.telvonia.utils.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.telvonia.R;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.printing.PrintSettings;
import com.printer.BluetoothConnector;
import com.printer.EscPosPrinter;
import com.printer.OnBackPressHandler;
import app.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class BTService extends Service implements OnBackPressHandler {

    private final IBinder binder = new LocalBinder();
    ExecutorService executor = Executors.newScheduledThreadPool(30);
    PrintStatusListener listener;
    EscPosPrinter printer = new EscPosPrinter();
    BluetoothConnector connection = new BluetoothConnector();
    boolean connected;
    boolean running = false;
    AtomicBoolean connecting = new AtomicBoolean(false);
    private volatile int retryCount = 0;
    private String deviceAddress;

    public static Bitmap loadDemoBitmap() {

        AssetManager mngr = GlobalController.getAppContext().getAssets();
        Bitmap bitmap = null;
        try {
            mngr.list("");
            InputStream is = mngr.open("demoBitmap.png");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ex) {
            Analytics.reportError(ex);
        }
        return bitmap;
    }

    public static Bitmap getTestPageBitmap() {
        return loadDemoBitmap();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    public boolean isBluetoothEnabled() {
        return AppSettings.getConfig().isPrinterEnabled() ? BluetoothAdapter.getDefaultAdapter().isEnabled() : false;
    }

    public void enableBluetooth() {
        if (AppSettings.getConfig().isPrinterEnabled())
            BluetoothAdapter.getDefaultAdapter().enable();
    }

    public void bindActivity(Activity activity) {
        this.listener = (PrintStatusListener) activity;
    }

    public void print(PrintType printType, List<String> imagePathList) {
        connectPrinter();
        if (getConnectionState() == 0) {
            switch (printType) {
                case PRODUCT_BY_CATEGORY:
                    executor.submit(new PrintProductsTask(printer, imagePathList));
                    break;
                case BROCHURE:
                    executor.submit(new PrintBrochureTask(printer, imagePathList.get(0)));
                    break;
            }
        } else {
            listener.onPrintFailed();
        }
    }

    public String[] getStatusMessages(int printConnectionRetryCount) {
        String[] messages = null;
        String title = null;
        String statusMessage = null;
        if (printConnectionRetryCount == 1) {
            statusMessage = getString(R.string.label_bluetooth_on_ok);
            title = getString(R.string.label_bluetooth_on);
        } else if (printConnectionRetryCount == 2) {
            statusMessage = getString(R.string.label_printer_connect_ok);
            title = getString(R.string.label_printer_connect);
        } else if (printConnectionRetryCount == 3) {
            statusMessage = getString(R.string.label_printer_connect_ok);
            title = getString(R.string.label_printer_connect_again);
        } else {
            statusMessage = getString(R.string.label_printer_connect_ok);
            title = getString(R.string.label_printer_connect);
        }
        messages = new String[2];
        messages[0] = statusMessage;
        messages[1] = title;
        return messages;
    }

    public int getConnectionState() {
        boolean btEnabled = isBluetoothEnabled();
        if (btEnabled) {
            if (connected) {
                return 0;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    public boolean isPrinterConnected() {
        return printer.getConnection().isConnected();
    }

    public void startConnectionCheck() {
        this.retryCount = 0;
        retryConnect();
        new Handler().postDelayed(() -> {
            if (printer.getConnection().isConnected()) {
                listener.onConnected();
            }
        }, 3000);
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void connectPrinter() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && AppPreferences.isPrinterReady()) {
            this.retryCount = 0;
            if (!printer.getConnection().isConnected()) {
                executor.submit(new ConnectTask(connection, deviceAddress, this));
            }
        }
    }

    private void retryConnect() {
        if (retryCount < 5) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled() && AppPreferences.isPrinterReady() && connecting.compareAndSet(false, true)) {
                executor.submit(new ConnectTask(connection, deviceAddress, this));
            }
        } else {
            listener.onRetryExhausted();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.printer.setConnection(this.connection);
        this.connection.setListener(this);
        this.deviceAddress = AppPreferences.getPairedPrinterAddress();
        if (AppSettings.getConfig().isPrinterEnabled())
            this.startConnectionCheck();
        return binder;
    }

    @Override
    public void onOpen() {
        this.connecting.set(false);
        Logger.debug("OnOpen: ");
        this.connected = true;
        listener.onConnected();
    }

    @Override
    public void onClose() {
        this.connected = false;
        this.connecting.set(false);
        if (running)
            retryConnect();
    }

    @Override
    public void onError() {
        this.connected = false;
        this.connecting.set(false);
        if (running)
            retryConnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        executor.submit(new DisconnectTask(connection));
        executor.shutdown();
    }

    //----------------------------INTERFACES----------------------------

    public enum PrintType {
        BROCHURE,
        PRODUCT_BY_CATEGORY,
    }

    public interface PrintStatusListener {

        void onPrintFinished();

        void onPrintFailed();

        void onRetryExhausted();

        void onConnected();
    }

    //----------------------------INNER CLASSES----------------------------

    private class ConnectTask implements Runnable {
        BluetoothConnector connection = null;
        String address = null;
        Context context = null;

        ConnectTask(BluetoothConnector connection, String address, Context context) {
            this.connection = connection;
            this.address = address;
            this.context = context;
        }

        @Override
        public void run() {
            connecting.set(true);
            synchronized (BTService.this) {
                retryCount++;
            }
            this.connection.connect(address, context);
        }
    }

    private class DisconnectTask implements Runnable {
        BluetoothConnector connection = null;

        DisconnectTask(BluetoothConnector connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            this.connection.disconnect();
        }
    }

    private class PrintBrochureTask implements Runnable {

        EscPosPrinter printer = null;
        String imagePath;
        boolean paperOk = true;

        PrintBrochureTask(EscPosPrinter printer, String imagePath) {
            this.printer = printer;
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            this.printContent(PrintSettings.paperWidth, PrintSettings.cutPaper, PrintSettings.beep, PrintSettings.density, PrintSettings.checkStatusBeforePrint);
            if (paperOk && printer.getConnection().isConnected()) {
                listener.onPrintFinished();
            } else {
                listener.onPrintFailed();
            }
        }

        void printContent(int alignment, boolean cutPaper, boolean beep, int defaultMode, boolean queryBefore) {

            paperOk = true;
            byte[] status = new byte[1];
            if (queryBefore) {
                paperOk = this.printer.queryPaperStatus(status, 3 * 1000, 2);
            }
            if (paperOk) {
                Bitmap bmp;
                if (imagePath == null) {
                    bmp = loadDemoBitmap();
                } else
                    bmp = BitmapFactory.decodeFile(imagePath);
                this.printer.printBitmap(bmp, alignment, 1, defaultMode);
                try {
                    String content = "\n\n\n";
                    byte[] strData = content.getBytes("UTF-8");
                    printer.getConnection().write(strData, 0, strData.length);
                } catch (UnsupportedEncodingException e) {
                    Analytics.reportError(e);
                }
                if (beep) {
                    this.printer.beep(1, 5);
                }
                if (cutPaper) {
                    this.printer.cutPaper();
                }
            }
        }
    }

    private class PrintProductsTask implements Runnable {

        EscPosPrinter printer = null;
        List<String> imagePaths;

        PrintProductsTask(EscPosPrinter printer, List<String> imagePaths) {
            this.printer = printer;
            this.imagePaths = imagePaths;
        }

        @Override
        public void run() {
            for (String imagePath : imagePaths) {
                this.printImage(imagePath, PrintSettings.paperWidth, PrintSettings.cutPaper, PrintSettings.beep, PrintSettings.density, PrintSettings.checkStatusBeforePrint);
            }
            if (PrintSettings.beep) {
                this.printer.beep(1, 5);
            }
            if (PrintSettings.cutPaper) {
                this.printer.cutPaper();
            }
            if (printer.getConnection().isConnected()) {
                listener.onPrintFinished();
            } else {
                listener.onPrintFailed();
            }
        }

        void printImage(String imagePath, int alignment, boolean cutPaper, boolean beep, int defaultMode,
                        boolean queryBefore) {
            boolean paperOk = true;
            byte[] status = new byte[1];
            if (queryBefore) {
                paperOk = this.printer.queryPaperStatus(status, 3 * 1000, 2);
            }
            if (paperOk) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                this.printer.printBitmap(bitmap, alignment, 1, defaultMode);
            }
        }
    }

    public class LocalBinder extends Binder {

        public BTService getService() {
            return BTService.this;
        }
    }
}
