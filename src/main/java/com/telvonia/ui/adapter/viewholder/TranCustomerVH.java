/*
 * Shows one customer's total as a report row: a name, a formatted amount and a progress bar scaled
 * against the maxValue passed in. Clicking the row reports its adapter position and its bound item
 * to the listener.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.b.CustomerTransactionItem;
import com.telvonia.utils.helper.DataUtils;

import mm.technomation.mmtext.MMTextView;

public class TranCustomerVH extends TranItemVH {


    @BindView(R.id.tv_customer_name)
    MMTextView tvCustomer;

    @BindView(R.id.tv_r_per_total)
    TextView tvPerTotal;

    @BindView(R.id.progress)
    ProgressBar progressBar;


    public TranCustomerVH(View itemView, ItemActionListener listener) {
        super(itemView, listener);
    }

    public void bindCustomer(final CustomerTransactionItem customerTransaction, double maxValue) {

        // The item is stored before the views are filled, so a later click reports this customer
        // and not the holder's previous one.
        super.setItem(customerTransaction);

        // The bar length is this customer's value relative to maxValue, as computed by
        // DataUtils.toPercent.
        int per = DataUtils.toPercent(maxValue, customerTransaction.getValue());

        progressBar.setProgress(per);

        tvCustomer.setMyanmarText(customerTransaction.getCustomerName());
        tvPerTotal.setText(DataUtils.formatAmount(customerTransaction.getValue()));

    }


    @OnClick(R.id.main_layout_report)
    public void onClick() {
        // The position is read at click time, so it reflects any moves since binding; it can be
        // NO_POSITION (-1) if the row has been removed.
        listener.onItemAction(getAdapterPosition(), item);
    }
}
