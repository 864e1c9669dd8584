/*
 * Builds the customer report for the single date selected in ReportSettings. loadAll queries the
 * sale rows for that date, and parseCustomerItems turns each row linked to a named customer into
 * an item. The result is wrapped in a TransactionSummary whose count is the cursor's full row
 * count, so rows without a customer still count there. Each item gets its profit from the
 * four-argument TransactionItem constructor.
 */
package com.telvonia.ui.b;

import android.database.Cursor;

import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.db.RetailSchema.SaleTransactionTable;

import java.util.ArrayList;
import java.util.List;

import static com.telvonia.utils.db.RetailSchema.dateCreatedColumn;

public class CustomerTransactionItem extends TransactionItem {
    private String customerName;

    public CustomerTransactionItem(long id, double amount, int quantity, long time, String customerName) {
        super(id, amount, quantity, time);
        this.customerName = customerName;
    }

    /**
     * The cursor is closed in finally even if parsing throws, and getCount is read inside the try,
     * before that close.
     */
    public static TransactionSummary loadAll() {
        Cursor c = SaleTransactionDao.getInstance().queryByDate(ReportSettings.getInstance().getSelectedDate());
        try {
            return new TransactionSummary(parseCustomerItems(c), c.getCount());
        } finally {
            c.close();
        }
    }

    /**
     * Returns an empty list when the cursor has no rows. A column lookup throws
     * IllegalArgumentException if the query lacks any of the six columns.
     */
    private static List<TransactionItem> parseCustomerItems(Cursor cursor) {
        List<TransactionItem> items = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int idIdx = cursor.getColumnIndexOrThrow("_id");
                int transactionTotalIdx = cursor.getColumnIndexOrThrow(SaleTransactionTable.transactionTotalColumn);
                int transactionCountIdx = cursor.getColumnIndexOrThrow(SaleTransactionTable.transactionCountColumn);
                int transactionDateIdx = cursor.getColumnIndexOrThrow(dateCreatedColumn);
                int customerNameIdx = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.nameColumn);
                int customerCodeIdx = cursor.getColumnIndexOrThrow("CUSTOMER_DETAIL_id");

                // Null numeric columns fall back to 0, while a null customer link becomes -1 so
                // the check below can tell it apart from a real id.
                int id = (cursor.isNull(idIdx) ? 0 : cursor.getInt(idIdx));
                double amount = (cursor.isNull(transactionTotalIdx) ? 0 : cursor.getDouble(transactionTotalIdx));
                int quantity = (cursor.isNull(transactionCountIdx) ? 0 : cursor.getInt(transactionCountIdx));
                long time = (cursor.isNull(transactionDateIdx) ? 0 : cursor.getLong(transactionDateIdx));
                String customerName = (cursor.isNull(customerNameIdx) ? null : cursor.getString(customerNameIdx));
                int customerId = (cursor.isNull(customerCodeIdx) ? -1 : cursor.getInt(customerCodeIdx));

                // Only rows linked to a named customer are reported
                if (customerId != -1 && customerName != null) {
                    items.add(new CustomerTransactionItem(id, amount, quantity, time, customerName));
                }
            } while (cursor.moveToNext());
        }
        return items;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The text shows only the customer name, not the inherited amount, quantity or time.
     */
    @Override
    public String toString() {
        return "TransItemCustomer{" +
                "mCustomerName='" + customerName + '\'' +
                '}';
    }
}
