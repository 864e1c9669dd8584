/*
 * Pairs a list of report items with a row count, and with a total summed once in the constructor
 * from each item's display amount.
 */
package com.telvonia.ui.b;

import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.helper.DataUtils;

import java.util.List;

public class TransactionSummary {
    private List<TransactionItem> items;
    private int count;
    private double total;

    public TransactionSummary(List<TransactionItem> items, int count) {
        this.items = items;
        this.count = count;
        computeTotal();
    }

    public List<TransactionItem> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    /**
     * The total is fixed at construction, so a later ReportSettings change does not alter it.
     */
    private void computeTotal() {
        total = 0;
        for (TransactionItem item : items) {
            total += item.getDisplayAmount();
        }
    }

    public double getTotal() {
        return total;
    }

    /**
     * Customer mode shows the number of items, not the count field.
     */
    public String getSummaryText() {
        if (ReportSettings.getInstance().isCustomerType()) {
            return String.valueOf(items.size());
        }
        return DataUtils.formatAmount(total);
    }
}
