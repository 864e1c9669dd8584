/*
 * Fills a detail row for one sale transaction with its external fees, date, balance and customer
 * contact lines. The open button's click is forwarded with the position and the item. bindItem
 * first hides every optional fee view before deciding what to show, so a recycled holder never
 * carries over fee lines from a previous item. The fees come from the fee record mapper, keyed by
 * the item's id, and are sorted into tax, charge and discount slots by type. The customer details
 * come from the item itself, and each line shows only when its value is present.
 */
package com.telvonia.ui.adapter.viewholder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.ui.base.RecyclerViewHolder;
import com.telvonia.ui.b.SaleTransactionItem;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.Calendar;
import java.util.List;

public class TranViewVH extends RecyclerViewHolder {


    @BindView(R.id.tv_brochure_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_bb_balance)
    TextView tvBalance;
    @BindView(R.id.tv_bb_broucher_date)
    TextView tvDate;
    @BindView(R.id.tv_brochure_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.tv_brochure_customer_township)
    TextView tvCustomerTownship;
    @BindView(R.id.tv_brochure_total_before_fee)
    TextView tvTotalBeforeFee;
    @BindView(R.id.tv_brochure_external_fee_tax)
    TextView tvFeeTax;
    @BindView(R.id.tv_brochure_external_fee_charges)
    TextView tvFeeCharges;
    @BindView(R.id.tv_brochure_external_fee_discount)
    TextView tvFeeDiscount;
    /**
     * Set on each bind; a click before the first bind passes null.
     */
    private SaleTransactionItem item;
    private ItemActionListener listener;

    public TranViewVH(View itemView, ItemActionListener listener) {
        super(itemView);
        this.listener = listener;
    }


    @OnClick(R.id.btn_open_brochure)
    public void onClick() {
        // The item passed is the sale item from the last bindItem, taken as the listener's generic
        // item type.
        listener.onItemAction(getAdapterPosition(), item);
    }

    public void bindItem(SaleTransactionItem item) {

        this.item = item;

        // All four are hidden first because the loop below only ever turns them on.
        tvFeeTax.setVisibility(View.GONE);
        tvFeeCharges.setVisibility(View.GONE);
        tvFeeDiscount.setVisibility(View.GONE);
        tvTotalBeforeFee.setVisibility(View.GONE);

        // For an item that is not valid, the fee views stay hidden and the date and balance are cleared.
        if (item.isValid()) {

            List<ExternalFee> fees = ExternalFeeRecordMapper.getInstance().listFeesFromRecords(item.getId());
            // Each slot holds one text, so if two fees share a type, the later one in the list
            // overwrites the earlier. A fee of none of the three types is skipped.
            for (ExternalFee ef : fees) {
                // The fee formats its value against the item's amount, and the result fills the
                // external-fee template together with the fee's name.
                String feeValue = GlobalController.getAppContext().getResources().getString(R.string.label_external_fee, ef.getName(), ef.formatFee(item.getAmount()));
                if (ef.isTax()) {
                    tvFeeTax.setVisibility(View.VISIBLE);
                    tvFeeTax.setText(feeValue);
                } else if (ef.isCharge()) {
                    tvFeeCharges.setVisibility(View.VISIBLE);
                    tvFeeCharges.setText(feeValue);
                } else if (ef.isDiscount()) {
                    tvFeeDiscount.setVisibility(View.VISIBLE);
                    tvFeeDiscount.setText(feeValue);
                }
            }

            // The total-before-fee line shows whenever any fee record exists, even one of none of
            // the three types.
            if (!fees.isEmpty()) {
                tvTotalBeforeFee.setVisibility(View.VISIBLE);
                // The amount goes through roundToInt and back to double before formatting, so any
                // fraction is gone from the displayed total.
                tvTotalBeforeFee.setText(DialogUtils.createIconText(GlobalController.getAppContext().getResources().getString(R.string.label_external_fee_total, DataUtils.formatAmount((double) DataUtils.roundToInt(item.getAmount())))));
            }


            // The time is treated as epoch milliseconds; the Calendar only turns it into a Date
            // for the shared formatter.
            long time = item.getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            tvDate.setText(DataUtils.dateFormat().format(calendar.getTime()));

            tvBalance.setText(DataUtils.formatAmount(item.getValue()));
        } else {
            // The texts are emptied but the views keep their visibility, so they still take up
            // their space.
            tvDate.setText("");
            tvBalance.setText("");
        }


        Customer customer = item.getCustomer();
        // customer lines are shown only when a customer is attached
        if (!Customer.isEmpty(customer)) {

            // All three lines are made visible first; township and phone are hidden again below if
            // they are missing.
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerTownship.setVisibility(View.VISIBLE);
            tvCustomerPhone.setVisibility(View.VISIBLE);

            SpannableString ss = DialogUtils.createIconText(GlobalController.getAppContext().getResources().getString(R.string.label_customer_name));
            SpannableString st = DialogUtils.createIconText(GlobalController.getAppContext().getResources().getString(R.string.label_customer_township));
            SpannableString sp = DialogUtils.createIconText(GlobalController.getAppContext().getResources().getString(R.string.label_customer_phone));

            // TextUtils.concat keeps the label's icon span and appends the plain value after it.
            CharSequence stss = TextUtils.concat(ss, customer.getName());
            tvCustomerName.setText(stss);

            // Only a null township hides this line; an empty string still shows the label.
            if (customer.getTownship() != null) {
                CharSequence sttt = TextUtils.concat(st, customer.getTownship());
                tvCustomerTownship.setText(sttt);
            } else {
                tvCustomerTownship.setVisibility(View.GONE);
            }

            if (customer.getPhone() != null) {
                CharSequence sppp = TextUtils.concat(sp, customer.getPhone());
                tvCustomerPhone.setText(sppp);
            } else {
                tvCustomerPhone.setVisibility(View.GONE);
            }

        } else {
            tvCustomerName.setVisibility(View.GONE);
            tvCustomerTownship.setVisibility(View.GONE);
            tvCustomerPhone.setVisibility(View.GONE);
        }
    }
}
