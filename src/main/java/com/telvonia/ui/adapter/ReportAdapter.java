/*
 * Feeds a report list made of one chooser row, an optional summary header row, and then one row
 * per transaction. reload pulls a TransactionSummary from the ReportHost, replaces the count,
 * items, total and label, and rebinds everything. getItemViewType picks a row type from 0 to 4
 * using the position and the mode in the ReportSettings singleton. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder binds it by holder class. Item positions are offset by
 * headerCount, and getItemCount, getItemViewType and getItem must all agree on that offset.
 */
package com.telvonia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.ui.adapter.viewholder.ChooserListener;
import com.telvonia.ui.adapter.viewholder.ItemActionListener;
import com.telvonia.ui.adapter.viewholder.TranChooserVH;
import com.telvonia.ui.adapter.viewholder.TranCustomerVH;
import com.telvonia.ui.adapter.viewholder.TranHeaderVH;
import com.telvonia.ui.adapter.viewholder.TranPrintVH;
import com.telvonia.ui.adapter.viewholder.TranViewVH;
import com.telvonia.ui.base.RecyclerViewHolder;
import com.telvonia.ui.b.CustomerTransactionItem;
import com.telvonia.ui.b.SaleTransactionItem;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.ui.b.TransactionSummary;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.List;

import mm.technomation.mmtext.MMTextView;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Summed amount from the summary, passed to customer and print rows together with each item.
     */
    private double total = 0.0;
    /**
     * Count from the summary, shown by the header row next to periodLabel.
     */
    private int period = 0;
    private ReportHost host;
    private String periodLabel;
    private ChooserListener chooserListener;
    private ItemActionListener listener;
    /**
     * Replaced wholesale by reload with the summary's own list, which is not copied.
     */
    private List<TransactionItem> items;

    /**
     * reload runs here, so the host must already be able to return a summary. The empty list set
     * first is overwritten at once.
     */
    public ReportAdapter(ReportHost host,
                         ChooserListener chooserListener,
                         ItemActionListener listener) {
        this.host = host;
        this.chooserListener = chooserListener;
        this.listener = listener;
        this.items = new ArrayList<TransactionItem>();
        reload();
    }

    public void reload() {
        TransactionSummary summary = host.getSummary();
        period = summary.getCount();
        items = summary.getItems();
        total = summary.getTotal();
        periodLabel = summary.getSummaryText();
        host.setEmpty(DataUtils.isNotEmpty(items));
        // A full refresh is needed because both the item count and whether the header row exists
        // can change.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // These cases must match the numbers returned by getItemViewType, and any other value
        // throws.
        switch (viewType) {
            case 0:
                View chooserView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_item_report_chooser, parent, false);
                holder = new TranChooserVH(chooserView, chooserListener);
                break;
            case 1:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_item_report_header, parent, false);
                holder = new TranHeaderVH(headerView);
                break;
            case 2:
                View printItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_item_report_daily, parent, false);
                holder = new TranPrintVH(printItemView, listener);
                break;
            case 3:
                View customerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_item_report_customer, parent, false);
                holder = new TranCustomerVH(customerItemView, listener);
                break;
            case 4:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_sale_transaction, parent, false);
                holder = new TranViewVH(viewItem, listener);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts assume the list holds CustomerTransactionItem in customer mode and
        // SaleTransactionItem in view mode; otherwise a ClassCastException is thrown.
        if (holder instanceof TranCustomerVH) {
            ((TranCustomerVH) holder).bindCustomer((CustomerTransactionItem) getItem(position), total);
        } else if (holder instanceof TranPrintVH) {
            ((TranPrintVH) holder).bindPrint(getItem(position), total);
        } else if (holder instanceof TranViewVH) {
            ((TranViewVH) holder).bindItem((SaleTransactionItem) getItem(position));
        } else if (holder instanceof TranHeaderVH) {
            ((TranHeaderVH) holder).bindSummary(period, periodLabel);
        } else if (holder instanceof TranChooserVH) {
            ((TranChooserVH) holder).refreshDates();
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the chooser; position 1 is the summary header when one is shown.
        if (isChooserPosition(position)) {
            return 0;
        } else if (isHeaderPosition(position)) {
            return 1;
        }

        // The mode is read from ReportSettings on every call, so rows pick up a mode change only
        // after a refresh such as reload re-queries their types.
        if (ReportSettings.getInstance().isCustomerType()) {
            return 3;
        } else if (ReportSettings.getInstance().isViewType()) {
            return 4;
        } else {
            return 2;
        }
    }

    private boolean isChooserPosition(int position) {
        return position == 0;
    }

    private boolean isHeaderPosition(int position) {
        return position == 1 && hasHeader();
    }

    /**
     * The header is shown only when there are items and the mode is not view mode.
     */
    private boolean hasHeader() {
        return DataUtils.isNotEmpty(items) && !ReportSettings.getInstance().isViewType();
    }

    /**
     * Example: 3 items outside view mode give 2, so getItemCount is 5 and positions 2..4 map to
     * items 0..2. In view mode it gives 1, and position 1 is item 0.
     */
    private int headerCount() {
        return hasHeader() ? 2 : 1;
    }

    /**
     * Valid only for item positions. A chooser or header position gives a negative index and
     * throws.
     */
    public TransactionItem getItem(int position) {
        return items.get(position - headerCount());
    }

    public List<TransactionItem> getItems() {
        return items;
    }

    /**
     * Supplies data and views to the adapter: getSummary feeds reload, setEmpty receives the items
     * check on each reload, and getHeaderText is used by HeaderBinder.
     */
    public interface ReportHost {
        TransactionSummary getSummary();

        MMTextView getHeaderText();

        void setEmpty(boolean isEmpty);
    }
}
