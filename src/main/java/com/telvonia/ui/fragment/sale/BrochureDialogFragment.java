/*
 * Presents the current Cart as a brochure in a dialog, where the user can print it, save it as a
 * sale or cancel. When the fragment is created, the cart sets three flags that canProceed checks
 * before any print or save. When the view is built, the cart also fills the business header, the
 * customer lines, the balance and a swipeable list. Printing writes a brochure file and hands the
 * string from saveToFile to the BrochureListener host, but only when printing is enabled. Saving
 * writes the sale through SyncWriter, then blocks touches, shrinks the dialog and slides it off
 * screen before telling the host to show its display layout and dismissing.
 */
package com.telvonia.ui.fragment.sale;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Property;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.ExternalFeeRecord;
import com.telvonia.models.local.Invoice;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SaleTransaction;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.sync.stats.SyncStats;
import com.telvonia.ui.adapter.BrochureAdapter;
import com.telvonia.ui.base.TrackedSupportFragment;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.SyncWriter;
import com.telvonia.utils.printing.BasePrintRenderer;
import com.telvonia.utils.printing.BrochureBuilder;

import java.util.ArrayList;
import java.util.List;

import mm.technomation.mmtext.MMButtonView;

/**
 * Shows the cart as a brochure with print, save and cancel actions. The context passed to
 * onAttach(Context) must implement BrochureListener, or a RuntimeException is thrown.
 */
public class BrochureDialogFragment extends TrackedSupportFragment implements ViewHolderListener {

    /**
     * Returned by getScreenName as the analytics screen name.
     */
    private final static String TAG = BrochureDialogFragment.class.getName();
    @BindView(R.id.layout_biz_header) CardView cardView;
    @BindView(R.id.rv_brochure) RecyclerView rvBrochure;
    @BindView(R.id.tv_b_balance) TextView tvBalance;
    @BindView(R.id.btn_save) MMButtonView btnSave;
    @BindView(R.id.tv_biz_name) TextView tvBizName;
    @BindView(R.id.tv_biz_type) TextView tvBizType;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_biz_phone) TextView tvBizPhone;
    @BindView(R.id.btn_cancel) MMButtonView btnCancel;
    @BindView(R.id.tv_broucher_date) TextView tvBroucherDate;
    @BindView(R.id.iv_print_trigger) ImageView ivPrintTrigger;
    @BindView(R.id.tv_brochure_customer_name) TextView tvCustomerName;
    @BindView(R.id.tv_brochure_customer_township) TextView tvCustomerTownship;
    @BindView(R.id.tv_brochure_customer_phone) TextView tvCustomerPhone;
    private BrochureListener printListener;
    /**
     * Added to the start delay of every scale animator and also passed as the Y-scale delay, so X
     * starts 500 ms and Y 600 ms into the dismiss.
     */
    private final int animationDelay = 300;
    /**
     * Root view size in pixels, captured by a post in onCreateView; both stay zero until that post
     * runs, and animateScale divides by viewWidth.
     */
    private int viewWidth, viewHeight;
    /**
     * Created in onViewCreated; onViewHolderBound starts drags through it.
     */
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private BrochureAdapter brochureAdapter;
    /**
     * Set from the cart in onCreate. hasExTran becomes the external-transaction flag of the saved
     * sale; the other two make canProceed show an alert and refuse.
     */
    private boolean hasExTran = false, hasInvalidItem = false, hasCashDrawerIssue = false;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment BrochureDialogFragment.
     */
    public static BrochureDialogFragment newInstance() {
        BrochureDialogFragment fragment = new BrochureDialogFragment();
        // Style 0 is DialogFragment.STYLE_NORMAL; tablets keep the default dialog theme.
        if (!DialogUtils.isTablet()) {
            //  set this on small screen devices for True-FullScreen Dialog
            fragment.setStyle(0, android.R.style.Theme_Light);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One pass over the cart: any item whose value DataUtils.isZero reports marks the cart
        // invalid, and any ExTran marks an external transaction; a later item never clears a flag
        // set by an earlier one.
        for (ProductTran productTran : Cart.getInstance().getProductTrans()) {
            if (DataUtils.isZero(productTran.getValue())) {
                hasInvalidItem = true;
            }

            if (productTran instanceof ExTran) {
                hasExTran = true;
            }
        }

        // A negative external fee total makes canProceed show the negative-balance alert instead
        // of printing or saving.
        hasCashDrawerIssue = DataUtils.isNegative(Cart.getInstance().getExternalFeeTotal());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Requested here because the feature must be set before the dialog gets its content
            // view, which DialogFragment adds after this method returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Only outside taps are blocked here; back still cancels until animateSlideOut calls
        // setCancelable(false).
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_brochure_dialog, container, false);
        ButterKnife.bind(this, view);

        tvBroucherDate.setText(DataUtils.formatToday());

        ParseUserDetail business = Analytics.getUserDetail();
        // The business header is hidden when there is no user detail, when the business name is
        // empty or when the device is a tablet; otherwise all four header fields are filled.
        if (business == null || TextUtils.isEmpty(business.getBizName()) || DialogUtils.isTablet()) {
            cardView.setVisibility(View.GONE);
        } else {
            tvBizName.setText(business.getBizName());
            tvBizType.setText(business.getBizType());
            tvAddress.setText(business.getAddress());
            tvBizPhone.setText(business.getBizPhonesText());
        }

        // The balance shown is the external fee total, the same value onCreate tests for a
        // negative balance.
        tvBalance.setText(DataUtils.formatAmount(Cart.getInstance().getExternalFeeTotal()));

        // The adapter receives the cart's own lists and totals. The swipe callback attached in
        // onViewCreated(View, Bundle) acts on this adapter.
        brochureAdapter = new BrochureAdapter(Cart.getInstance().getProductTrans(), Cart.getInstance().getExternalFees(), Cart.getInstance().getProductTotal(), this);
        rvBrochure.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBrochure.setAdapter(brochureAdapter);

        // All three customer lines are hidden when Customer.isEmptyOrSame is true; otherwise the
        // name is always shown, and township and phone are each hidden when null.
        if (Customer.isEmptyOrSame(Cart.getInstance().getCustomer())) {
            tvCustomerName.setVisibility(View.GONE);
            tvCustomerTownship.setVisibility(View.GONE);
            tvCustomerPhone.setVisibility(View.GONE);
        } else {

            // Each label is turned into a SpannableString by DialogUtils.createIconText and
            // concatenated in front of its value, so the TextView keeps the label's spans.
            SpannableString linkedIn = DialogUtils.createIconText(getString(R.string.label_customer_name));
            SpannableString strip = DialogUtils.createIconText(getString(R.string.label_customer_township));
            SpannableString phone = DialogUtils.createIconText(getString(R.string.label_customer_phone));

            CharSequence customerName = TextUtils.concat(linkedIn, Cart.getInstance().getCustomer().getName());
            tvCustomerName.setText(customerName);

            if (Cart.getInstance().getCustomer().getTownship() != null) {
                CharSequence township = TextUtils.concat(strip, Cart.getInstance().getCustomer().getTownship());
                tvCustomerTownship.setText(township);
            } else {
                tvCustomerTownship.setVisibility(View.GONE);
            }

            if (Cart.getInstance().getCustomer().getFirstPhone() != null) {
                CharSequence inputPhone = TextUtils.concat(phone, Cart.getInstance().getCustomer().getFirstPhone());
                tvCustomerPhone.setText(inputPhone);
            } else {
                tvCustomerPhone.setVisibility(View.GONE);
            }
        }

        // Width and height are only known after layout, so they are read in a posted runnable for
        // animateScale.
        view.post(() -> {
            viewHeight = view.getHeight();
            viewWidth = view.getWidth();
        });

        // AppPreferences decides whether the print icon is shown.
        AppPreferences.setPrinterIconVisible(ivPrintTrigger);

        return view;
    }

    /**
     * Touches are blocked on both windows first, so no button can start a second save or print
     * during the animation. Nothing happens when the fragment has no activity or the dialog has no
     * window.
     */
    private void dismissWithAnimation() {
        if (getActivity() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            animateScale();
            animateSlideOut();
        }
    }

    private void animateScale() {
        // Height over width, for example 1920 / 1080 = 1.777…; X shrinks to 0.5 and Y to 0.5 /
        // 1.777… = 0.28125, so a 1080 × 1920 window ends at 540 × 540 pixels.
        final float widthScale = (viewHeight / (float) viewWidth);
        final int delay = 200;

        // X starts at 200 + 300 = 500 ms and Y at 300 + 300 = 600 ms, because animateProperty adds
        // animationDelay to whatever delay it is given.
        animateProperty(View.SCALE_X, 0.5f, delay);
        animateProperty(View.SCALE_Y, 0.5f / widthScale, animationDelay);
    }

    private void animateProperty(Property<View, Float> property, float toValue, int delay) {
        if (getDialog().getWindow() != null) {
            // Animates the dialog window's decor view from 1 to toValue, so the whole window
            // scales, not only this fragment's layout.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(getDialog().getWindow().getDecorView(), property, 1f, toValue);
            scaleXAnimator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            scaleXAnimator.setStartDelay(delay + animationDelay);
            scaleXAnimator.start();
        }
    }

    /**
     * Waits 600 ms, by which time both scale animators have started, then moves the decor view's y
     * from 0 to minus the display height over 1000 ms, so the window leaves through the top of the
     * screen.
     */
    private void animateSlideOut() {

        final Runnable runnable = () -> {
            if (getActivity() != null && getDialog().getWindow() != null) {
                final View view = getDialog().getWindow().getDecorView();

                //find device height
                final Display display = getActivity().getWindowManager().getDefaultDisplay();
                final Point displaySize = new Point();
                display.getSize(displaySize);
                // Display height in pixels, used as the slide distance.
                final int displayHeight = displaySize.y;

                final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "y", 0, -displayHeight);
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Touch is restored and the listener notified only when the slide ends,
                        // and only while the window from getActivity() still exists.
                        if (getActivity() != null && getActivity().getWindow() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            printListener.showDisplayLayout();
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                slideAnimator.setDuration(1000);
                slideAnimator.start();
            }
        };

        // From here on, back presses can no longer cancel the dialog while it animates.
        getDialog().setCancelable(false);

        //continue after delay
        int delay = 200 + 400;
        // The Handler uses the looper of the thread calling saveSale, which for a button click is
        // the main thread, so the runnable runs there.
        final Handler handler = new Handler();
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BrochureListener) {
            // printListener stays non-null from here until onDetach.
            printListener = (BrochureListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host is not kept after detach; onAnimationEnd only calls it while
        // getActivity() is non-null.
        printListener = null;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * The balance text and the print icon share the print path; Save and Cancel have their own
     * cases.
     */
    @OnClick({R.id.tv_b_balance, R.id.iv_print_trigger, R.id.btn_save, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_b_balance:
            case R.id.iv_print_trigger:
                // Returns without printing when canProceed has shown an alert.
                if (!canProceed()) return;

                // trigger printing
                if (!Customer.isEmptyOrSame(Cart.getInstance().getCustomer())) {
                    // The with-customer event is tracked in addition to the plain print event, not
                    // instead of it.
                    Analytics.trackPrintBrochureWithCustomer();
                }
                Analytics.trackPrintBrochure();

                // The page is built from the cart's products, customer and external fees and
                // written to a file, whether or not printing is enabled.
                final String brochureFile = BrochureBuilder.createPage(BasePrintRenderer.PrintType.BROCHURE)
                        .withProductTrans(Cart.getInstance().getProductTrans())
                        .withCustomer(Cart.getInstance().getCustomer())
                        .withExternalFees(Cart.getInstance().getExternalFees())
                        .saveToFile();
                //only send print data when printing is enabled
                if (AppSettings.getConfig().isPrintEnabled()) {
                    printListener.onPrinterSelected(brochureFile);
                }
                break;
            case R.id.btn_save:
                if (canProceed()) {
                    // Saving needs both canProceed and AppPreferences.checkFeatureAllowed to pass;
                    // if either fails, nothing is logged or written.
                    if (AppPreferences.checkFeatureAllowed(getContext(), 0, true)) {
                        Analytics.logAppEvent("APP_EVENT_BTN_RECEIPT_SAVED", getActivity());
                        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_save_bd));
                        // Sync stats are reported for all tables before the sale is written.
                        SyncStats.getInstance().reportAllTables();
                        saveSale();
                    }
                }
                break;
            case R.id.btn_cancel:
                // Cancel dismisses at once, with no animation and without changing the cart.
                dismiss();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_cancel_bd));
                break;
        }
    }

    /**
     * The zero-value alert wins over the negative-balance alert when both apply; true is returned
     * only when neither flag is set.
     */
    private boolean canProceed() {
        if (hasInvalidItem) {
            DialogUtils.showZeroTotalAlert(getContext());
        } else if (hasCashDrawerIssue) {
            DialogUtils.showNegativeBalanceAlert(getContext());
        } else {
            return true;
        }
        return false;
    }

    public void saveSale() {
        // The transaction count is the size of the cart's product list, for example 3 for three
        // items, and the external flag is hasExTran turned into an int by DataUtils.booleanToInt.
        SaleTransaction sale = new SaleTransaction.Builder()
                .withExternalTransFlag(DataUtils.booleanToInt(hasExTran))
                .withAmountPaid(Cart.getInstance().getAmount())
                .withTransactionCount(Cart.getInstance().getProductTrans().size())
                .withTransactionTotal(Cart.getInstance().getProductTotal())
                .build();

        // The invoice carries only the id of the cart's customer, read directly from
        // getCustomer().
        Invoice invoice = new Invoice.Builder()
                .withCustomerId(Cart.getInstance().getCustomer().getId())
                .build();

        // Each external fee is copied into a record holding its name and summary, in the cart's
        // order.
        List<ExternalFeeRecord> records = new ArrayList<>();
        for (ExternalFee fee : Cart.getInstance().getExternalFees()) {
            ExternalFeeRecord record = new ExternalFeeRecord.Builder()
                    .withName(fee.getName())
                    .withRecord(fee.getSummary())
                    .build();
            records.add(record);
        }

        // The sale, the invoice, the cart's product transactions and the fee records are all
        // handed to SyncWriter in one call before the animated dismiss starts.
        SyncWriter.saveSale(sale, invoice, Cart.getInstance().getProductTrans(), records);

        dismissWithAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rvBrochure and brochureAdapter must already exist here. Both are created in
        // onCreateView(LayoutInflater, ViewGroup, Bundle).
        SwipeTouchCallback simpleItemTouchCallback = new SwipeTouchCallback(brochureAdapter);
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvBrochure);
    }

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on every bound row; itemTouchHelper is set in onViewCreated, which runs
        // before the list first lays out and binds rows.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * onPrinterSelected receives the string returned by saveToFile, and is called only when
     * printing is enabled. showDisplayLayout is called after the slide-out ends.
     */
    public interface BrochureListener {
        void onPrinterSelected(String brochureFile);

        void showDisplayLayout();
    }
}
