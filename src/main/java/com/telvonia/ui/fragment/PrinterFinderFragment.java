/*
 * Lets the user find a Bluetooth printer, connect to it, save it as the app's printer and print a
 * test page. A search click resets any earlier connection, makes sure the adapter is on and starts
 * discovery. The broadcast receiver then adds one checkbox per newly seen hardware address and
 * records its label in deviceNames. Checking a box locks the list and runs the connect on the
 * executor, and the connector's callbacks update the screen. A successful connection saves the
 * printer and enables the test print, which runs through printerSession over the same connector.
 * When a saved printer exists, the screen opens on the saved-printer view and the switch shows or
 * hides the search form.
 */
package com.telvonia.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.printer.BluetoothConnector;
import com.printer.EscPosPrinter;
import com.printer.OnBackPressHandler;
import com.telvonia.R;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.printing.PrintSettings;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.service.BTService;
import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;

public class PrinterFinderFragment extends BackHandlingFragment
        implements OnBackPressHandler, SwitchLayout.SwitchController   {

    private static final String LOG_TAG = PrinterFinderFragment.class.getName();

    @BindView(R.id.progressBarSearchStatus)
    ProgressBar progressBarSearchStatus;
    @BindView(R.id.buttonSearch)
    Button btnSearch;
    @BindView(R.id.linearlayoutdevices)
    LinearLayout linearlayoutdevices;
    @BindView(R.id.buttonPrint)
    MMButtonView btnPrint;
    @BindView(R.id.switch_layout_printer_finder)
    SwitchLayout switchLayout;
    @BindView(R.id.tv_selected_printer)
    MMTextView tvSelectedPrinter;
    @BindView(R.id.btn_old_printer_print)
    MMButtonView btnOldPrinterPrint;
    @BindView(R.id.layout_search_form)
    RelativeLayout layoutSearch;

    /**
     * Used both when asking for location permission and when matching the answer in
     * onRequestPermissionsResult. Being a final field with a constant initializer makes it a
     * constant expression, which lets it serve as a case label there.
     */
    private final int permissionRequestCode = 123;
    /**
     * Runs the connect, disconnect and test-print tasks off the UI thread. It is shut down in
     * onDestroy, after which no further task can be submitted.
     */
    ExecutorService executor = Executors.newScheduledThreadPool(30);
    /**
     * Shared by every print task; it writes through the same connector that the connect and
     * disconnect tasks use, wired together in onCreateView.
     */
    EscPosPrinter printerSession = new EscPosPrinter();
    BluetoothConnector connector = new BluetoothConnector();
    /**
     * Maps each discovered hardware address to the label shown on its checkbox. onConnected reads
     * it with selectedAddress, and resetSearch empties it.
     */
    Bundle deviceNames = new Bundle();
    private BroadcastReceiver discoveryReceiver = null;
    /**
     * Set when a checkbox is checked, before the connect task is submitted, so the connection
     * callbacks can find the chosen device's label.
     */
    private String selectedAddress;
    private BluetoothAdapter bluetoothAdapter = null;
    private ProgressDialog connectDialog;
    private PrinterFinderListener listener;


    public PrinterFinderFragment() {
        // Required empty public constructor
    }

    public static PrinterFinderFragment newInstance() {
        PrinterFinderFragment fragment = new PrinterFinderFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean handleBackPressed() {
        backHandler.navigateBack();
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PrinterFinderListener) {
            listener = (PrinterFinderListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_printer_finder, container, false);
        ButterKnife.bind(this, fragmentView);
        // Search starts enabled and test print disabled; only onConnected enables the print
        // button.
        btnSearch.setEnabled(true);
        btnPrint.setEnabled(false);

        // The printer session must have its connection before any PrintTestPageTask uses it.
        printerSession.setConnection(connector);
        // Each connection handler below posts its work with runOnUiThread, so it may be called
        // from a worker thread, such as the executor thread that runs connect.
        connector.setCallback(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        switchLayout.setController(this);

        // With a saved printer, the screen opens on the saved-printer view with the search form
        // hidden. The switch later reveals the search form through onSwitched.
        if (AppPreferences.hasSavedPrinter()) {
            tvSelectedPrinter.setText(AppPreferences.getSavedPrinterName());
            btnOldPrinterPrint.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            btnPrint.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
        }else{
            switchLayout.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Newer Android versions only deliver Bluetooth discovery results to apps that hold
            // location permission.
            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        permissionRequestCode);
            }
        }
        // The receiver is registered whether or not permission is already granted. It is
        // registered again once the permission answer arrives.
        registerDiscoveryReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Make sure it's our location permission request
        switch (requestCode) {
            // Registers a fresh receiver whether the permission was granted or denied.
            // registerDiscoveryReceiver first unregisters the instance registered in onActivityCreated().
            case permissionRequestCode:
                registerDiscoveryReceiver();
                break;

            default:
                break;
        }
    }


    private void registerDiscoveryReceiver() {
        // Unregistering first keeps exactly one receiver instance registered, even though this
        // runs from both onActivityCreated and the permission result.
        unregisterDiscoveryReceiver();

        discoveryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When discovery finds a device
                BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    if (foundDevice == null) return;

                    String deviceName = null;
                    String deviceHardwareAddress = foundDevice.getAddress();
                    deviceName = foundDevice.getName();
                    // Devices with no name, or whose name is just their address, are all labelled
                    // "BT". Duplicates are detected by address below, so each such device still
                    // appears in the list.
                    if (deviceName == null || deviceName.equals(deviceHardwareAddress)) deviceName = "BT";

                    CheckBox checkBox = new CheckBox(context);
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    checkBox.setText(deviceName);
                    // The tag carries the hardware address. The duplicate check below compares
                    // against it, and the listener captures the same address for the connect.
                    checkBox.setTag(deviceHardwareAddress);
                    boolean found = false;
                    // Deduplicates by hardware address. Distinct printers with the same name each
                    // show, and deviceNames keeps every address.
                    for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                        if (deviceHardwareAddress.equals(linearlayoutdevices.getChildAt(i).getTag())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        checkBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        // Only checking reacts; unchecking, including the programmatic unchecking
                        // in onConnectionFailed, does nothing. For example, checking the second of
                        // three boxes disables search, all three boxes and print, shows the
                        // dialog, then queues the connect.
                        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                            if (isChecked) {
                                btnSearch.setEnabled(false);
                                linearlayoutdevices.setEnabled(false);
                                for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                                    ((CheckBox) (linearlayoutdevices.getChildAt(i))).setEnabled(false);
                                }
                                btnPrint.setEnabled(false);

                                connectDialog = new ProgressDialog(getActivity());
                                connectDialog.setMessage("Connecting");
                                connectDialog.setCancelable(false);

                                // The dialog is built even when the fragment is detached; it is
                                // only shown while attached.
                                if(isAdded()) {
                                    connectDialog.show();
                                }

                                selectedAddress = deviceHardwareAddress;

                                // The activity is captured at click time and handed to connect as
                                // its context.
                                executor.submit(new ConnectDeviceTask(connector, deviceHardwareAddress, getActivity()));
                            }
                        });
                        linearlayoutdevices.addView(checkBox);
                        // Stored only for new addresses, so each address keeps the label it had
                        // when first seen.
                        deviceNames.putString(deviceHardwareAddress, deviceName);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // The bar spins while discovery runs and stops when the adapter reports that
                    // discovery has finished.
                    progressBarSearchStatus.setIndeterminate(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    progressBarSearchStatus.setIndeterminate(false);
                }
            }
        };

        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (getActivity() != null) {
            // Registered against the activity, so unregisterDiscoveryReceiver must unregister
            // through the same activity.
            getActivity().registerReceiver(discoveryReceiver, discoveryFilter);
        }
    }

    private void unregisterDiscoveryReceiver() {
        // Clearing the field makes a second call a no-op.
        if (discoveryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the dialog is dismissed; a connect already queued keeps running and still reports
        // through the callbacks.
        dismissConnectDialog();
    }

    private void dismissConnectDialog() {
        // connectDialog stays null until a checkbox is first checked.
        if (connectDialog != null && isAdded()) {
            connectDialog.dismiss();
        }
    }

    @Override
    protected String getScreenName() {
        return LOG_TAG;
    }

    @Override
    public void onConnected() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // If a search reset cleared deviceNames after the box was checked, this lookup
                // returns null.
                String selectedDevice = deviceNames.getString(selectedAddress);
                btnPrint.setEnabled(true);
                btnSearch.setEnabled(true);
                btnPrint.setMyanmarText(getResources().getString(R.string.label_btn_do_test_print));
                tvSelectedPrinter.setText(selectedDevice);
                dismissConnectDialog();
                // The device list stays locked after a successful connection. onDisconnected
                // unlocks it, and so does a new search, which replaces the checkboxes.
                linearlayoutdevices.setEnabled(false);


                for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                    ((CheckBox) (linearlayoutdevices.getChildAt(i))).setEnabled(false);
                }
                // Persisting name and address makes hasSavedPrinter true, so the next visit opens
                // on the saved-printer view.
                AppPreferences.savePrinter(selectedDevice, selectedAddress);
                DialogUtils.buildSuccessDialog(getActivity(),
                        getResources().getString(R.string.label_alert_connection_success),
                        getResources().getString(R.string.alert_choice_okay), null).show();

                switchLayout.setVisibility(View.VISIBLE);
                // Turning the switch on reveals the search form through onSwitched, since a
                // saved printer now exists.
                switchLayout.setChecked(true);

                Logger.debug("run: ");
            });
        }
    }

    @Override
    public void onConnectionFailed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                btnPrint.setEnabled(false);
                btnSearch.setEnabled(true);
                dismissConnectDialog();

                final DialogUtils.OkayListener okayListener = () -> {
                    // Retrying clicks the search button programmatically, which runs the whole
                    // search path: listener reset, disconnect, and fresh discovery.
                    btnSearch.performClick();
                };

                DialogUtils.buildRetryDialog(getActivity(),
                     getResources().getString(R.string.label_alert_printer_connection_failed),
                     getResources().getString(R.string.alert_choice_try_agin),
                     okayListener).show();

                btnPrint.setMyanmarText(getResources().getString(R.string.label_btn_unable_test_print));
                linearlayoutdevices.setEnabled(true);
                // Unchecking here does not start a new connect, because the checkbox listener
                // ignores the unchecked state.
                for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) linearlayoutdevices.getChildAt(i);
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The callback can arrive after the fragment has left its activity, when the bound
                // views are no longer in use.
                if(isAdded()) {
                    btnPrint.setEnabled(false);
                    btnSearch.setEnabled(true);
                    linearlayoutdevices.setEnabled(true);
                    for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                        // Casting to Button works for these checkbox children because CheckBox is
                        // a subclass of Button.
                        Button button = (Button) linearlayoutdevices.getChildAt(i);
                        button.setEnabled(true);
                    }
                }
            });
        }
    }

    @OnClick({R.id.buttonSearch, R.id.buttonPrint, R.id.btn_old_printer_print})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                // The host is told first; listener is non-null here because clicks only arrive
                // while the fragment is attached.
                listener.onSearchReset();
                resetSearch();
                // Without a Bluetooth adapter the device cannot search, so the whole activity is
                // finished.
                if (bluetoothAdapter == null) {
                    if(getActivity() !=null) {
                        getActivity().finish();
                    }
                    return;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    // enable() returns false when the adapter cannot start turning on, and that
                    // also finishes the activity.
                    if (!bluetoothAdapter.enable()) {
                        if(getActivity() !=null) getActivity().finish();
                        return;
                    } else {
                        // Wait until the adapter reports that it is enabled
                        while (!bluetoothAdapter.isEnabled()) {
                            Logger.debug("onClick: connecting");
                        }
                    }
                }
                // Any running scan is cancelled and the list emptied before the new scan.
                // Otherwise devices found again would be skipped as duplicates of the old
                // checkboxes.
                bluetoothAdapter.cancelDiscovery();
                linearlayoutdevices.removeAllViews();
                bluetoothAdapter.startDiscovery();

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_printer_search_button_pf));
                break;
            case R.id.buttonPrint:
                // Disabled before the task is queued; in this class only onConnected turns it back
                // on.
                btnPrint.setEnabled(false);
                executor.submit(new PrintTestPageTask(printerSession));
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_print_demo_pf));
                break;

            case R.id.btn_old_printer_print:
                // Printing with the saved printer hands the choice to the host with a null
                // argument; no connection is made here.
                listener.onPrinterSelected(null);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_print_demo_pf));
                break;

        }
    }

    private void resetSearch() {
        // Labels are cleared at once, while the disconnect runs later on the executor.
        deviceNames.clear();
        executor.submit(new ClearDevicesTask(connector));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order matters: the receiver goes first, then a disconnect is queued, and only then is
        // the executor shut down. shutdown still runs tasks already submitted, so the queued
        // disconnect completes. onDestroy precedes onDetach, so listener is still set here.
        unregisterDiscoveryReceiver();
        resetSearch();
        executor.shutdown();
        listener.onFinderClosed();
    }

    @Override
    public void onSwitched(boolean isSwitchOn) {
        // Without a saved printer the switch changes nothing here, and the search form keeps its
        // current visibility.
        if(AppPreferences.hasSavedPrinter()){
            if(isSwitchOn){
                layoutSearch.setVisibility(View.VISIBLE);
            }else{
                layoutSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getOffText() { return (getString(R.string.label_first_time_setting)); }

    @Override
    public String getOnText() {
        return (getString(R.string.label_stop_search_bluetooth));
    }

    /**
     * Contract the host activity must implement. onSearchReset fires on every search,
     * onPrinterSelected fires from the saved-printer print button, and onFinderClosed fires from
     * onDestroy.
     */
    public interface PrinterFinderListener{
        void onPrinterSelected(String printerAddress);
        void onSearchReset();
        void onFinderClosed();
    }


    /**
     * Non-static inner task that performs the blocking connect on the executor. It returns
     * nothing; the outcome reaches the fragment through the connector's callbacks.
     */
    public class ConnectDeviceTask implements Runnable {

        BluetoothConnector connector = null;
        String address = null;
        Context context = null;

        ConnectDeviceTask(BluetoothConnector bluetoothConnector,
                          String deviceAddress,
                          Context ctx) {
            connector = bluetoothConnector;
            address = deviceAddress;
            context = ctx;
        }

        @Override
        public void run() {
            connector.connect(address, context);
        }
    }

    /**
     * Queued by resetSearch so the disconnect does not run on the UI thread.
     */
    public class ClearDevicesTask implements Runnable {

        BluetoothConnector connector = null;

        ClearDevicesTask(BluetoothConnector bluetoothConnector) {
            connector = bluetoothConnector;
        }

        @Override
        public void run() {
            connector.disconnect();
        }
    }

    /**
     * The settings are read from PrintSettings when the task runs, not when it is created.
     */
    public class PrintTestPageTask implements Runnable {

        EscPosPrinter session = null;

        PrintTestPageTask(EscPosPrinter escPosPrinter) {
            session = escPosPrinter;
        }

        @Override
        public void run() {
            printTestPage(
                    PrintSettings.paperWidth,
                    PrintSettings.cutPaper,
                    PrintSettings.openCashDrawer,
                    PrintSettings.beep,
                    PrintSettings.density,
                    PrintSettings.checkStatusBeforePrint);

            Logger.debug("run: " + session.getConnection().isConnected());
        }

        void printTestPage(int paperWidth, boolean cut, boolean openCashDrawer,
                           boolean beeping, int density , boolean checkErrorBeforePrint) {
            byte[] responseBytes = new byte[1];
            // The status check only runs when enabled; if the query reports failure, the task
            // returns before anything is printed.
            if (checkErrorBeforePrint && (!session.queryPaperStatus(responseBytes, 3000, 2))) {
                return;
            }

            Bitmap bitmap = BTService.getTestPageBitmap();
            session.printBitmap(bitmap, paperWidth, 1, density);
            try {
                // Four line feeds are written straight to the connection after the image. UTF-8 is
                // always supported by the platform, so the catch only reports an error.
                byte[] res = "\n\n\n\n".getBytes("UTF-8");
                session.getConnection().write(res, 0, res.length);
            } catch (UnsupportedEncodingException e) {
                Analytics.reportError(e);
            }

            // The optional steps run in this order after the feed: beep, cut, then cash drawer.
            if (beeping) {
                session.beep(1, 5);
            }

            if (cut) {
                session.cutPaper();
            }

            if (openCashDrawer) {
                session.openCashDrawer(0, 100);
            }
        }
    }

}
