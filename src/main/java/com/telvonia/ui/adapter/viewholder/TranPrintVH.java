/*
 * Shows one transaction as a report row, with a progress bar scaled against maxValue and an amount
 * label. In single-date mode the first text shows the quantity followed by a unit label. In any
 * other mode it shows the transaction's date. The mode is read from ReportSettings on each bind.
 * Row clicks report the position and the item to the listener.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;

import java.util.Date;

import mm.technomation.mmtext.MMTextView;

public class TranPrintVH extends TranItemVH {


    @BindView(R.id.tv_r_quantity_or_date)
    MMTextView tvQuantity;

    @BindView(R.id.tv_r_per_total)
    TextView tvPerTotal;
    @BindView(R.id.progress)
    ProgressBar progressBar;


    public TranPrintVH(View itemView, ItemActionListener listener) {
        super(itemView, listener);
    }

    public void bindPrint(final TransactionItem transactionItem, double maxValue) {

        super.setItem(transactionItem);

        // The bar and the amount text both use the display amount, so the two always agree.
        int per = DataUtils.toPercent(maxValue, transactionItem.getDisplayAmount());

        progressBar.setProgress(per);

        // For example, a quantity of 3 shows as "3", a space, then the quantity label.
        if (ReportSettings.getInstance().isSingleMode())
            tvQuantity.setMyanmarText(transactionItem.getQuantity() + " " + GlobalController.getAppContext().getResources().getString(R.string.label_quantity_is));
        else {
            // getTime is taken as epoch milliseconds.
            Date date = new Date(transactionItem.getTime());
            tvQuantity.setMyanmarText(DataUtils.formatDate(date));
        }

        tvPerTotal.setText(DataUtils.formatAmount(transactionItem.getDisplayAmount()));

    }


    @OnClick(R.id.main_layout_report)
    public void onClick() {
        // The item is the one stored by the last bindPrint, and the position is read at the moment
        // of the click.
        listener.onItemAction(getAdapterPosition(), item);
    }
}
