/*
 * Shows the current sale as a list of transactions and serves as the number pad's target. Pad
 * input is written into whichever field (price, quantity or total) of the selected transaction is
 * selected, and the stored value is formatted back for display; an out-of-range value raises an
 * overflow alert. Totals, count and balance text come from adapter callbacks and the shared Cart
 * and reach the host through UserDisplayListener, which the attached context must implement.
 * onResume registers this fragment with the host as its NumberPadListener, and tapping a row opens
 * a picker dialog whose result replaces that row.
 */
package com.telvonia.ui.fragment.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ProductTran;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.ui.adapter.TransactionListAdapter;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

public class UserDisplayFragment extends TrackedFragment implements ViewHolderListener,
        TransactionListAdapter.TransactionListener, NumberPadListener {
    private static final String TAG = UserDisplayFragment.class.getName();
    @BindView(R.id.rv_transaction) RecyclerView rvSKU;
    @BindView(R.id.tv_balance) TextView tvBalance;
    @BindView(R.id.tv_count) TextView tvCount;

    /**
     * Created in onCreateView on the main thread; used to post display updates so they run after
     * the current view or adapter work finishes.
     */
    Handler handler;

    private UserDisplayListener listener;
    private TransactionListAdapter transactionAdapter;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;

    public static UserDisplayFragment newInstance() {
        return new UserDisplayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_display, container, false);
        ButterKnife.bind(this, view);
        handler = new Handler();
        transactionAdapter = new TransactionListAdapter(getActivity(), this, this);
        rvSKU.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvSKU.setAdapter(transactionAdapter);
        SwipeTouchCallback swipeTouchCallback = new SwipeTouchCallback(transactionAdapter, true);
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvSKU);
        transactionAdapter.addOrSelectLast();
        // The listener is null only if the fragment is not attached; the update is posted so it
        // runs after onCreateView returns.
        if (listener != null) {
            handler.post(() -> listener.updateDisplay(DataUtils.formatNumber(getSelectedAmount())));
        }
        return view;
    }

    /**
     * Sets the adapter's selection mode to the quantity field, redraws the selected row and sends
     * the selected amount to the host display. It needs an attached listener.
     */
    public void refreshTotals() {
        transactionAdapter.setSelectedMode(R.id.tv_trans_quantity);
        transactionAdapter.refreshSelected();
        listener.updateDisplay(DataUtils.formatNumber(getSelectedAmount()));
    }

    public void resetState() {
        transactionAdapter.cancelSelection();
        transactionAdapter.notifyDataChanged();
    }

    /**
     * Reads the selected field of the selected transaction. It returns 0.0 when nothing is
     * selected or when the field is none of the three ids, such as the -1 that updateTransaction
     * and addTransaction set.
     */
    private Double getSelectedAmount() {
        if (transactionAdapter.hasSelection()) {
            ProductTran selectedTran = transactionAdapter.getSelectedTran();
            switch (selectedTran.getSelectedField()) {
                case R.id.tv_trans_price:
                    return selectedTran.getPrice();
                case R.id.tv_trans_quantity:
                    return selectedTran.getQuantity();
                case R.id.tv_trans_total:
                    return selectedTran.getTotal();
            }
        }
        return 0.0;
    }

    /**
     * Writes the value into the selected field and returns the value actually stored, formatted.
     * The setters return false when the value is out of range, which triggers the alert after the
     * row is redrawn. A total is only settable on an ExTran; for any other transaction the total
     * is left unchanged and its current value is returned. With no selection the result is 0.0,
     * formatted.
     */
    private String applyEnteredValue(double currentValue) {
        double result = 0.0;
        boolean isInRange = true;
        if (transactionAdapter.hasSelection()) {
            ProductTran selectedTran = transactionAdapter.getSelectedTran();
            switch (selectedTran.getSelectedField()) {
                case R.id.tv_trans_price:
                    isInRange = selectedTran.setPrice(currentValue);
                    result = selectedTran.getPrice();
                    break;
                case R.id.tv_trans_quantity:
                    isInRange = selectedTran.setQuantity(currentValue);
                    result = selectedTran.getQuantity();
                    break;
                case R.id.tv_trans_total:
                    if (selectedTran instanceof ExTran) {
                        isInRange = ((ExTran) selectedTran).trySetServiceAmount(currentValue);
                    }
                    result = selectedTran.getTotal();
                    break;
            }
            transactionAdapter.refreshSelected();
        }
        if (!isInRange) {
            DialogUtils.showOverflowInputAlert(getContext());
        }
        return DataUtils.formatNumber(result);
    }


    /**
     * Returns null with no selection. Otherwise the pad text is parsed as an int, combined with
     * the current field value by DataUtils.scaleValue, and applied. Non-integer text throws
     * NumberFormatException.
     */
    @Override
    public String formatInput(String text) {
        return transactionAdapter.hasSelection() ? applyEnteredValue(DataUtils.scaleValue(Integer.parseInt(text),
                getSelectedAmount())) : null;
    }

    /**
     * Parses the full text as a double and stores it; the formatted result is not used here.
     */
    @Override
    public void onValueEntered(String text) {
        if (transactionAdapter.hasSelection()) {
            applyEnteredValue(Double.parseDouble(text));
        }
    }

    /**
     * Clearing stores 0.0 in the selected field, which also goes through the range check.
     */
    @Override
    public void onClear() {
        if (transactionAdapter.hasSelection()) {
            applyEnteredValue(0.0);
        }
    }

    /**
     * A replacement for the selected row keeps its selected field. Any other row gets -1, which
     * matches no field id, so that row shows no field selection.
     */
    public void updateTransaction(ProductTran pt, int index) {
        if (transactionAdapter.getSelectedIndex() == index) {
            transactionAdapter.replaceTran(pt, index);
        } else {
            pt.setSelectedField(-1);
            transactionAdapter.replaceTran(pt, index);
        }
    }


    /**
     * A blank selected row is filled in place instead of adding a new row. This assumes a selected
     * transaction exists.
     */
    public void addTransaction(ProductTran pt) {
        if (transactionAdapter.getSelectedTran().isBlank()) {
            pt.setSelectedField(-1);
            transactionAdapter.replaceTran(pt, transactionAdapter.getSelectedIndex());
        } else {
            transactionAdapter.addTran(pt);
        }
    }

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder v) {
        itemTouchHelper.startDrag(v);
    }

    /**
     * Reports the adapter's own item count rather than the size argument.
     */
    @Override
    public void onItemRemoved(View sender, int size) {
        listener.onQuantityChanged(transactionAdapter.getItemCount());
    }

    /**
     * Request code 1 and the target fragment route the dialog's result back to onActivityResult
     * below.
     */
    @Override
    public void onSelect(int index) {
        PickerDialogFragment dialog = PickerDialogFragment.newInstance(index);
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), PickerDialogFragment.class.getName());
    }

    /**
     * Only request code 1 is handled; its extras must carry the transaction under SELECTED_TRAN
     * and its row under SELECTED_POSITION.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppUtils.isResultOk(resultCode, data)) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    ProductTran pt = bundle.getParcelable("SELECTED_TRAN");
                    updateTransaction(pt, bundle.getInt("SELECTED_POSITION"));
                    break;
            }
        }
    }

    /**
     * Registering again on each resume points the host's number pad back at this fragment after it
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        listener.attachView(this);
    }

    @Override
    public void onValueEdit(TextView view) {
        listener.updateDisplay(view.getText());
    }

    @Override
    public void onScrollTo(int position) {
        rvSKU.getLayoutManager().smoothScrollToPosition(rvSKU, null, position);
    }

    @Override
    public void onCountChanged(int count) {
        listener.onQuantityChanged(count);
    }

    /**
     * Posted so it runs after the adapter change completes; isAdded guards against the fragment
     * being detached by then. tvCount must hold integer text, and the count only animates when it
     * differs from the adapter's count. A negative Cart total turns the balance red, and the text
     * is mirrored to the host.
     */
    @Override
    public void onBeforeChange() {
        handler.post(() -> {
            if (isAdded()) {
                Cart cart = Cart.getInstance();
                double balance = cart.getProductTotal();
                String display = DataUtils.formatAmount(balance);
                tvBalance.setText(display);
                int displayCount = Integer.parseInt(tvCount.getText().toString());
                if (transactionAdapter.getItemCount() != displayCount) {
                    DialogUtils.animateTextChange(String.valueOf(transactionAdapter.getItemCount()),
                            tvCount, getContext());
                }
                if (DataUtils.isNegative(balance)) {
                    tvBalance.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.material_red_900));
                } else {
                    tvBalance.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.tv_balance_bg));
                }
                listener.setBalanceText(display);
            }
        });
    }

    @OnClick(R.id.main_footer_layout)
    public void onClick(View view) {
        Analytics.trackUiAction("VIEW_LAYOUT", getString(R.string.ga_main_footer_layout_ud));
        onPayClick();
    }

    /**
     * A negative cart total shows an alert instead of asking the host for payment.
     */
    public void onPayClick() {
        Analytics.logAppEvent("APP_EVENT_BTN_TOTAL_AMOUNT", getActivity());
        if (DataUtils.isNegative(Cart.getInstance().getProductTotal())) {
            DialogUtils.showNegativeBalanceAlert(getContext());
        } else {
            listener.onPaymentRequested();
        }
    }

    /**
     * A host that does not implement UserDisplayListener fails at attach time with a
     * ClassCastException naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (UserDisplayListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Skips the refresh when the list is empty.
     */
    @Override
    public void onShow() {
        if (transactionAdapter.getItemCount() != 0) refreshTotals();
    }

    @Override
    public void reset() {
        resetState();
    }

    @Override
    public void onTotalAction() {
        onPayClick();
    }


    /**
     * Implemented by the attached context; carries display text, balance, item count and payment
     * requests out of this fragment.
     */
    public interface UserDisplayListener {
        void attachView(NumberPadListener input);

        void updateDisplay(CharSequence value);

        void setBalanceText(String balance);

        void onQuantityChanged(int count);

        void onPaymentRequested();
    }
}
