/*
 * Lists each sale transaction of the current period as an item carrying its Customer. loadAll
 * takes the count first, then parseItems reads every row through SaleTransactionDao.readModel and
 * closes the cursor.
 */
package com.telvonia.ui.b;

import android.database.Cursor;

import com.telvonia.models.local.Customer;
import com.telvonia.models.local.SaleTransaction;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.sync.mapper.SaleTransactionDao;

import java.util.ArrayList;
import java.util.List;

public class SaleTransactionItem extends TransactionItem {
    private Customer customer;

    /**
     * The customer is fetched with the transaction's own id, with one lookup for each item built.
     */
    private SaleTransactionItem(long id, double amount, int quantity, long time) {
        super(id, amount, quantity, time);
        customer = CustomerTable.getInstance().getCustomerById(id);
    }

    public static TransactionSummary loadAll() {
        Cursor c = SaleTransactionDao.getInstance().queryCurrentPeriod();
        // The count is read before parseItems runs, since parseItems closes the cursor.
        int count = c.getCount();
        return new TransactionSummary(parseItems(c), count);
    }

    /**
     * The model returned by readModel must be a SaleTransaction, or the cast throws
     * ClassCastException.
     */
    private static SaleTransactionItem fromCursor(Cursor c) {
        SaleTransaction saleTransaction = (SaleTransaction) SaleTransactionDao.getInstance().readModel(c);
        return new SaleTransactionItem(saleTransaction.getId(), saleTransaction.getTransactionTotal(),
                saleTransaction.getTransactionCount(), saleTransaction.getTime());
    }

    /**
     * A null cursor gives an empty list. Callers must not use the cursor after this returns.
     */
    public static List<TransactionItem> parseItems(Cursor cursor) {
        List<TransactionItem> items = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                items.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    public Customer getCustomer() {
        return customer;
    }

}
