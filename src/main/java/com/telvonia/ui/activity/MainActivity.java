/*
 * Hosts the app's main screen. A navigation drawer picks the page, and each page is a fragment in
 * fragment_container_main. The activity relays callbacks between those fragments, such as number
 * pad input, display text, quantities and payment steps for the sale fragment. It also binds to
 * BTService for Bluetooth printing, turning print requests into service calls and the service's
 * status callbacks into connection dialogs. Drawer clicks go through drawerListener, which checks
 * feature permissions, switches fragments with an emptied back stack and keeps currentDrawerItem
 * in step, so a refused click can restore the previous highlight. Binding state lives in
 * serviceBound and bindRequested; the service connection, onFinderClosed and the Bluetooth state
 * receiver update it, and onDestroy releases it together with the two receivers registered in
 * onCreate.
 */
package com.telvonia.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.typeicons_typeface_library.Typeicons;
import com.telvonia.R;
import com.telvonia.ui.base.BackHandlerInterface;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.ui.base.ReplaceFragmentInterface;
import com.telvonia.ui.base.TrackedActivity;
import com.telvonia.ui.fragment.CustomerMainFragment;
import com.telvonia.ui.fragment.PrinterFinderFragment;
import com.telvonia.ui.fragment.SaleTransactionItemFragment;
import com.telvonia.ui.fragment.SettingMainFragment;
import com.telvonia.ui.fragment.account.UserAccountInputFragment;
import com.telvonia.ui.fragment.account.UserDataSyncFragment;
import com.telvonia.ui.fragment.product.ProductByCategoryFragment;
import com.telvonia.ui.fragment.product.ProductMainFragment;
import com.telvonia.ui.fragment.report.ReportCustomerFragment;
import com.telvonia.ui.fragment.report.ReportMainFragment;
import com.telvonia.ui.fragment.report.ReportPrintingFragment;
import com.telvonia.ui.fragment.sale.BrochureDialogFragment;
import com.telvonia.ui.fragment.sale.NumberPadFragment;
import com.telvonia.ui.fragment.sale.NumberPadListener;
import com.telvonia.ui.fragment.sale.PaymentInputFragment;
import com.telvonia.ui.fragment.sale.SaleMainFragment;
import com.telvonia.ui.fragment.sale.TextReceiver;
import com.telvonia.ui.fragment.sale.UserDisplayFragment;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.ProBadgeDrawerItem;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.service.BTService;
import com.telvonia.utils.task.FeatureCheckTask;
import com.telvonia.utils.task.SyncDialogController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mm.technomation.mmtext.ToastUtils;

public class MainActivity extends TrackedActivity implements BackHandlerInterface, ReplaceFragmentInterface,
		PrinterFinderFragment.PrinterFinderListener, SaleTransactionItemFragment.PrintRequestListener,
		UserDataSyncFragment.OnFragmentInteractionListener, ProductByCategoryFragment.OnProductsExportListener,
		ProductMainFragment.ProductListener,
		ReportCustomerFragment.OnPrintListener, ReportPrintingFragment.OnFragmentInteractionListener,
		BrochureDialogFragment.BrochureListener, NumberPadFragment.KeypadInterface, PaymentInputFragment.PaymentInputListener,
		SaleMainFragment.NavigationListener, UserDisplayFragment.UserDisplayListener, BTService.PrintStatusListener {

	@BindView(R.id.toolbar_main)
	Toolbar mToolbar;
	/**
	 * Set through setSyncRunning, read by isSyncRunning and checked on each drawer click; it is
	 * atomic, so it may be set from another thread.
	 */
	AtomicBoolean busy = new AtomicBoolean(false);
	/**
	 * Null until onServiceConnected runs, so printList does nothing before the service is bound.
	 */
	private BTService btService;
	/**
	 * Created each time a connection dialog is confirmed and dismissed by onConnected or
	 * onRetryExhausted; its dismiss listener reports the outcome.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set by attachView(NumberPadListener) and returned by getCalculator; null until a fragment
	 * attaches one.
	 */
	private NumberPadListener paymentListener;
	/**
	 * Set by attachView(TextReceiver); updateDisplay skips it while it is null.
	 */
	private TextReceiver displayListener;
	/**
	 * True while the service connection is up; cleared on disconnect and when Bluetooth turns off,
	 * which lets onFinderClosed bind again.
	 */
	private boolean serviceBound;
	/**
	 * Stays true once any bindService call has succeeded; onDestroy unbinds only when it is set.
	 */
	private boolean bindRequested;
	/**
	 * Keeps the stored alert from being shown twice by this activity instance.
	 */
	private boolean alertShown;
	/**
	 * Fragment registered through setSelectedFragment that is asked first on every back press.
	 */
	private BackHandlingFragment backHandler;
	private Vibrator vibrator;
	private Drawer drawer;
	/**
	 * Last drawer position whose page was actually shown; it is used to undo the highlight when a
	 * click is refused and to ignore clicks on the current item.
	 */
	private int currentDrawerItem;
	private SyncDialogController syncDialogController;
	private String className = MainActivity.class.getName();
	/**
	 * Receives the re-setup broadcast registered in onCreate and shows the sync dialog.
	 */
	private BroadcastReceiver reSetupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			syncDialogController.show();
		}
	};
	/**
	 * Drawer positions count the dividers too: 1 sale, 3 products, 5 reports, 7 account, 9
	 * customers and 11 settings, with dividers on the even positions; position -1 opens the
	 * Facebook page.
	 */
	private Drawer.OnDrawerItemClickListener drawerListener = new Drawer.OnDrawerItemClickListener() {
		@SuppressWarnings("UnnecessaryBoxing")
		@Override
		public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
			// A click made while the busy flag is clear and a sync fragment is present is refused:
			// the fragment is told, and the highlight returns to the account item at 7 without
			// firing this listener.
			if (!busy.get() && getUserDataSyncFragment() != null) {
				getUserDataSyncFragment().onNavigationBlocked();
				drawer.setSelectionAtPosition(7, false);
			} else if (position == -1) {
				Analytics.openFacebookPage(MainActivity.this);
				drawer.deselect();
			} else if (position != currentDrawerItem) {
				Boolean check = true;
				switch (position) {
					case 1:
						// Sale, products and reports share the same feature check; on refusal,
						// setDrawerSelection puts the highlight back on currentDrawerItem.
						boolean isEnable = AppPreferences.checkFeatureAllowed(MainActivity.this, 1, true);
						if (isEnable) {
							// The sale and product pages run without the toolbar; the other pages
							// show it.
							setBackArrowVisible(false);
							switchFragment(SaleMainFragment.newInstance(), SaleMainFragment.class.getName());
							check = true;
						} else {
							check = false;
						}
						setDrawerSelection(check, position);
						break;
					case 3:
						isEnable = AppPreferences.checkFeatureAllowed(MainActivity.this, 1, true);
						if (isEnable) {
							setBackArrowVisible(false);
							switchFragment(ProductMainFragment.newInstance(), ProductMainFragment.class.getName());
							check = true;
						} else {
							check = false;
						}
						setDrawerSelection(check, position);
						break;
					case 5:
						isEnable = AppPreferences.checkFeatureAllowed(MainActivity.this, 1, true);
						if (isEnable) {
							setBackArrowVisible(true);
							switchFragment(ReportMainFragment.create(), ReportMainFragment.class.getName());
							check = true;
						} else {
							check = false;
						}
						setDrawerSelection(check, position);
						break;
					case 7:
						setBackArrowVisible(true);
						switchFragment(UserAccountInputFragment.newInstance(), UserAccountInputFragment.class.getName());
						setDrawerSelection(true, position);
						break;
					case 9:
						// The customer page is checked asynchronously: the click returns at once,
						// and the callback later updates the item's badge, switches the page and
						// records or undoes the selection.
						new FeatureCheckTask(MainActivity.this, "isEnableCustomerProfile",
								getString(R.string.label_is_enable_customer_profile_message),
								true, new FeatureCheckTask.Callback() {
							@Override
							public void onFeatureChecked(boolean isEnable) {
								// The item at 9 is rebuilt so that its badge shows only when the
								// feature is off.
								PrimaryDrawerItem item3 =
										(PrimaryDrawerItem) new ProBadgeDrawerItem()
												.setBadgeVisible(!isEnable).withIcon(Typeicons.Icon.typ_business_card)
												.withIconColorRes(R.color.material_red_900)
												.withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white);
								drawer.updateItemAtPosition(item3, 9);
								if (isEnable) {
									// Selects 9 without firing this listener again, because the
									// page switch follows directly.
									drawer.setSelectionAtPosition(9, false);
									setBackArrowVisible(true);
									switchFragment(CustomerMainFragment.newInstance(), CustomerMainFragment.class.getName());
								}
								setDrawerSelection(isEnable, position);
							}
						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						break;
					case 11:
						setBackArrowVisible(true);
						switchFragment(SettingMainFragment.newInstance(), SettingMainFragment.class.getName());
						setDrawerSelection(true, position);
						break;
					default:
						break;
				}
			}
			// Returning false leaves the drawer's default click handling in place.
			return false;
		}
	};
	@SuppressWarnings("ParameterNameDiffersFromOverriddenParameter")
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
		                               IBinder rawBinder) {
			// The cast needs the service's local binder, so the service must run in this process.
			BTService.LocalBinder localBinder = (BTService.LocalBinder) rawBinder;
			btService = localBinder.getService();
			// Hands this activity, which is a BTService.PrintStatusListener, to the service.
			btService.bindActivity(MainActivity.this);
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			serviceBound = false;
		}
	};
	private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// With ERROR as the default, an intent without the extra falls through to the
				// default branch.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						// Stopping the service and clearing serviceBound lets onFinderClosed bind
						// afresh once Bluetooth comes back.
						stopService(new Intent(MainActivity.this, BTService.class));
						serviceBound = false;
						break;
					case BluetoothAdapter.STATE_ON:
						// Binds if a printer is set up and nothing is bound, then starts a
						// connection check on any service already known.
						onFinderClosed();
						if (btService != null) {
							btService.startConnectionCheck();
						}
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public void setSelectedFragment(BackHandlingFragment backHandlingFragment) {
		// canGoBack asks this fragment before any back press is acted on; null means no fragment
		// objects.
		backHandler = backHandlingFragment;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 123: AppUtils.ensureStoragePermission asks on this activity for the fragment showing
		Fragment showing = getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
		if (requestCode == 123 && showing != null) {
			showing.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void navigateBack() {
		// Pops the top back stack entry asynchronously, returning to the page underneath.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void goBack() {
		navigateBack();
	}

	/**
	 * Shows or hides the whole support action bar, including the toolbar with its navigation icon.
	 */
	private void setBackArrowVisible(boolean isVisible) {
		if (getSupportActionBar() != null) {
			if (isVisible) {
				getSupportActionBar().show();
			} else {
				getSupportActionBar().hide();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// The callback only logs when an on-demand request finishes.
		syncDialogController = new SyncDialogController(this, () -> timber.log.Timber.d("OnDemandRequestFinished: "));
		// The toolbar's navigation icon toggles the drawer, because the drawer's own action bar
		// toggle is turned off in the builder.
		mToolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_nav_drawer));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onNavigationClick();
			}
		});

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		int initialSelection;
		// Start on the account page when the feature is not allowed
		if (!AppPreferences.checkFeatureAllowed(getApplicationContext(),
				1, false)) {
			initialSelection = 7;
		} else {
			initialSelection = 1;
		}
		// Wider drawer on tablets
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		int drawerWidth;
		if (isTablet) {
			drawerWidth = 84;
		} else {
			drawerWidth = 72;
		}

		// Navigation drawer
		drawer = new DrawerBuilder().withActivity(this)
				.withDrawerWidthDp(drawerWidth)
				.withSavedInstance(savedInstanceState)
				.addDrawerItems(new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().withIcon(FontAwesome.Icon.faw_shopping_cart)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().withIcon(FontAwesome.Icon.faw_briefcase)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().withIcon(FontAwesome.Icon.faw_book)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().withIcon(FontAwesome.Icon.faw_user)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().setBadgeVisible(true).withIcon(Typeicons.Icon.typ_business_card)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem(),
						(IDrawerItem) new ProBadgeDrawerItem().withIcon(GoogleMaterial.Icon.gmd_settings)
								.withIconColorRes(R.color.material_red_900).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white), new DividerDrawerItem()

				)
				.withOnDrawerItemClickListener(drawerListener)
				.withSelectedItemByPosition(initialSelection)
				.withFireOnInitialOnClick(true)
				.withTranslucentStatusBar(false)
				.withActionBarDrawerToggle(false)
				.withSliderBackgroundColorRes(R.color.drawer_bg)
				.build();
		// The sticky footer item is handled in drawerListener by the -1 branch, which opens the
		// Facebook page.
		drawer.addStickyFooterItem(
				(IDrawerItem) new PrimaryDrawerItem().withIcon(FontAwesome.Icon.faw_facebook_official)
						.withIconColorRes(R.color.material_light_white).withSelectedColorRes(R.color.drawer_bg).withSelectedIconColorRes(R.color.material_light_white));
		drawer.getSlider().setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.drawer_bg));

		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Both receivers are unregistered in onDestroy; the Bluetooth one drives the service stop
		// and the rebinding.
		registerReceiver(bluetoothStateReceiver, filter);
		IntentFilter reSetupFilter = new IntentFilter("com.telvonia.HILO_RE_SETUP");
		registerReceiver(reSetupReceiver, reSetupFilter);
		// Binds BTService now if a printer is already set up.
		onFinderClosed();

		// Recorded after the build, which was told to fire the click listener for the initial
		// item; with this value set, later clicks on that item are ignored.
		currentDrawerItem = initialSelection;

		// Show the stored alert message once
		Handler handler = new Handler();
		// Posting defers the check until onCreate has returned and the drawer field is assigned.
		handler.post(new Runnable() {
			public void run() {
				String message = AppPreferences.getExpireMessage();
				if (!alertShown && message != null && message.length() > 0) {
					int selectedDrawerItem = drawer.getCurrentSelectedPosition();
					// Moves to the account page and fires the listener, unless the account or
					// customer page is already showing.
					if (selectedDrawerItem != 7 && selectedDrawerItem != 9) {
						drawer.setSelectionAtPosition(7, true);
					}
					DialogUtils.OkListener okListener = null;
					Dialog okayDialog = DialogUtils.createOkayDialog(MainActivity.this,
							message, getString(R.string.alert_choice_okay), okListener);
					alertShown = true;
					okayDialog.show();
				}
			}
		});

		Analytics.showPhoneInputDialog(this);
	}

	@Override
	public void onSearchReset() {
		if (btService != null) {
			// Gives the service a retry count of 5; nothing happens before the service is bound.
			btService.setRetryCount(5);
		}
	}

	@Override
	public void onFinderClosed() {
		// Binds only when a printer is set up and no connection is live. The |= keeps
		// bindRequested true once any bind has succeeded, so a later false return cannot hide an
		// earlier bind from onDestroy.
		if ((AppPreferences.isPrinterReady()) && !serviceBound) {
			bindRequested |= bindService(new Intent(this, BTService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Prints only when the service reports connection state 0; any other state goes to
	 * connectPrinter, which shows the status for that code. Does nothing while btService is null.
	 */
	private void printList(BTService.PrintType type, List<String> list) {
		if (btService != null) {
			int state = btService.getConnectionState();
			if (state == 0) {
				btService.print(type, list);
				ToastUtils.makeText(getApplicationContext(),
						getString(R.string.label_printing_message),
						Toast.LENGTH_LONG).show();
			} else {
				final int finalState = state;
				runOnUiThread(new Runnable() {
					public void run() {
						connectPrinter(finalState);
					}
				});
			}
		}
	}

	@Override
	public void onPrinterSelected(String printerName) {
		// The selected printer name travels as a one-item list printed with the BROCHURE type.
		List<String> list = new ArrayList<>();
		list.add(printerName);
		printList(BTService.PrintType.BROCHURE, list);
	}

	@Override
	public void onProductsExported(List<String> content) {
		printList(BTService.PrintType.PRODUCT_BY_CATEGORY, content);
	}

	/**
	 * resultCode selects the title and message from the service. Confirming the dialog turns on
	 * Bluetooth when code 1 finds it off, then starts a connection check behind a progress dialog.
	 * When onConnected or onRetryExhausted dismisses that dialog, its dismiss listener shows a
	 * success dialog or a failure toast, depending on isPrinterConnected at that moment.
	 */
	private void connectPrinter(int resultCode) {
		String[] statusMessages = btService.getStatusMessages(resultCode);
		// Index 0 holds the title and index 1 the message.
		String title = statusMessages[0];
		String message = statusMessages[1];

		Dialog okayDialog = DialogUtils.createOkayDialog(this, message, title, new DialogUtils.OkListener() {
			@Override
			public void onOkClick() {
				if (resultCode == 1 && !btService.isBluetoothEnabled()) {
					btService.enableBluetooth();
				}
				progressDialog = new ProgressDialog(MainActivity.this);
				progressDialog.setMessage("Connecting to printer");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (btService.isPrinterConnected()) {
							DialogUtils.OkListener listener = null;
							Dialog okayIconDialog = DialogUtils.createOkayIconDialog(MainActivity.this,
									getResources().getString(R.string.label_printer_connection_success),
									getResources().getString(R.string.label_print_ok),
									listener);
							okayIconDialog.show();
						} else {
							ToastUtils.makeText(getApplicationContext(),
									getString(R.string.label_printer_can_not_connect),
									Toast.LENGTH_LONG).show();
						}
					}
				});
				progressDialog.show();
				btService.startConnectionCheck();
			}
		});
		okayDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The drawer adds its state to the bundle before the activity saves it; onCreate reads it
		// back through withSavedInstance.
		outState = drawer.saveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * True records the new page; false re-selects the previous item without firing the listener,
	 * undoing the highlight left by the refused click.
	 */
	private void setDrawerSelection(boolean isSwitched, int position) {
		if (isSwitched) {
			currentDrawerItem = position;
		} else {
			drawer.setSelectionAtPosition(currentDrawerItem, false);
		}
	}

	/**
	 * Switches to a fragment, clears back stack
	 *
	 * @param fragment fragment.
	 */
	public void switchFragment(Fragment fragment, String fragmentTag) {

		// Emptying the back stack first makes the new page the root, and it is added without an
		// entry of its own.
		clearBackStack();

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container_main, fragment, fragmentTag);
		fragmentTransaction.commit();
	}

	/**
	 * Clear all back stack
	 */
	private void clearBackStack() {
		// popBackStack only queues the request, so the count stays fixed during the loop; the
		// inclusive pop of the oldest entry already covers every later one.
		for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
			// Flag 1 pops the entry itself as well
			getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(), 1);
		}
	}

	/**
	 * Replace content fragment.
	 *
	 * @param fragment Fragment.
	 */
	@Override
	public void replaceFragment(Fragment fragment, String fragmentTag, String title,
	                            boolean addToBackStack) {
		// Always records a back stack entry named by the tag, so navigateBack and goBack return to
		// the page underneath; switchFragment and showDisplayLayout clear these entries.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragmentTransaction.replace(R.id.fragment_container_main, fragment, fragmentTag);

		fragmentTransaction.addToBackStack(fragmentTag);

		fragmentTransaction.commit();
	}


	@Override
	public void updateDisplay(CharSequence charSequence) {
		// Vibrate for 50 milliseconds
		vibrate(50);
		// Key text reaches the display only after a receiver has attached.
		if (displayListener != null) {
			displayListener.onDisplayText(charSequence);
		}
	}

	@Override
	public NumberPadListener getCalculator(int vibrationTime) {
		// Each keypad fetch vibrates for the caller's time before returning the listener, which
		// stays null until attachView(NumberPadListener) runs.
		vibrate(vibrationTime);
		return paymentListener;
	}

	@Override
	public void attachView(TextReceiver receiver) {
		this.displayListener = receiver;
	}


	@Override
	public void onPaymentRequested() {
		// Relies on the sale fragment being present under its class-name tag.
		getSaleFragment().switchLayout("LAYOUT_PAYMENT");
	}

	@Override
	public void onReceiptRequested() {
		// The tag check keeps a second brochure dialog from opening while one is already shown.
		if (getSupportFragmentManager().findFragmentByTag(BrochureDialogFragment.class.getName()) == null) {
			BrochureDialogFragment.newInstance().show(getSupportFragmentManager(), BrochureDialogFragment.class.getName());
		}
	}

	@Override
	public void showDisplayLayout() {
		// Skipped while finishing; otherwise the back stack is cleared and the cart emptied before
		// the sale page returns to its display layout.
		if (!isFinishing()) {
			clearBackStack();
			Cart.getInstance().reset();
			getSaleFragment().switchLayout("LAYOUT_DISPLAY");
		}
	}

	protected void vibrate(int time) {
		vibrator.vibrate(time);
	}

	@Override
	public void onQuantityChanged(int qty) {
		getSaleFragment().updateCount(qty);
	}

	@Override
	public void setBalanceText(String balance) {
		getSaleFragment().showBalance(balance);
	}

	private SaleMainFragment getSaleFragment() {
		// Tags are full class names, as given to switchFragment in drawerListener; the result is
		// null when that page is not showing.
		return (SaleMainFragment) getSupportFragmentManager().findFragmentByTag(SaleMainFragment.class.getName());
	}

	private UserDataSyncFragment getUserDataSyncFragment() {
		return (UserDataSyncFragment) getSupportFragmentManager().findFragmentByTag(UserDataSyncFragment.class.getName());
	}

	@Override
	public void attachView(NumberPadListener listener) {
		paymentListener = listener;
	}

	@Override
	public void onNavigationClick() {
		if (drawer.isDrawerOpen()) {
			drawer.closeDrawer();
		} else {
			drawer.openDrawer();
		}
	}

	/**
	 * Checks if we can go back from this page.
	 *
	 * @return {@code true} if we can go back.
	 */
	private boolean canGoBack() {
		// handleBackPressed returns true to let the activity go on with the back press.
		return backHandler == null || backHandler.handleBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen()) {
			drawer.closeDrawer();
		} else if (canGoBack()) {
			// On the sale page a back press asks before clearing the cart and exiting; elsewhere
			// it returns to the sale page if the feature allows, and otherwise does nothing.
			int selectedDrawerItem = drawer.getCurrentSelectedPosition();
			if (selectedDrawerItem == 1) {
				DialogUtils.YesNoListener yesNoListener = new DialogUtils.YesNoListener() {
					@Override
					public void onYes() {
						Cart.getInstance().reset();
						finish();
					}

					@Override
					public void onNo() {
						// Do nothing
					}
				};
				Dialog yesNoDialog = DialogUtils.createYesNoDialog(MainActivity.this,
						getString(R.string.exit_confirm_message),
						getString(R.string.alert_choice_yes), getString(R.string.alert_choice_no), yesNoListener);
				yesNoDialog.setCanceledOnTouchOutside(true);
				yesNoDialog.setCancelable(true);
				yesNoDialog.show();
			} else if (AppPreferences.checkFeatureAllowed(this, 1, false)) {
				// True fires drawerListener, which performs the page switch.
				drawer.setSelectionAtPosition(1, true);
			}
		}
	}

	@Override
	public void onPrintFailed() {
		if (!isFinishing()) {
			// Shows the connection dialog for code 3; runOnUiThread lets the service report from
			// another thread.
			runOnUiThread(new Runnable() {
				public void run() {
					connectPrinter(3);
				}
			});
		}
	}

	@Override
	public void onConnected() {
		// Dismissal triggers the dismiss listener set in connectPrinter, which reports the
		// outcome.
		DialogUtils.dismissDialog(progressDialog);
	}

	@Override
	public void onRetryExhausted() {
		// Also closes the progress dialog; its dismiss listener then checks the connection and
		// reports accordingly.
		DialogUtils.dismissDialog(progressDialog);
	}

	@Override
	public void onPrintFinished() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds whenever a bind was requested, even if onServiceConnected has not run yet.
		if (serviceConnection != null && bindRequested) {
			unbindService(serviceConnection);
		}
		// Pairs with the registrations in onCreate.
		unregisterReceiver(bluetoothStateReceiver);
		unregisterReceiver(reSetupReceiver);
	}

	@Override
	protected String getScreenName() {
		return className;
	}

	@Override
	public void onBackStackChanged() {
		// Pops the top back stack entry whenever this is called.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void setSyncRunning(boolean running) {
		busy.set(running);
	}

	@Override
	public boolean isSyncRunning() {
		return busy.get();
	}
}
