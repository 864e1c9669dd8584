/*
 * Stores a sale transaction's total, quantity, discount, payment type and created date on
 * RetailSchema.SaleTransactionTable columns and the shared created-date column.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("table_sale_transaction")
public class ParseSaleTran extends AbstractParseObject
{
    private static final String totalColumn = RetailSchema.SaleTransactionTable.transactionTotalColumn;
    private static final String quantityColumn = RetailSchema.SaleTransactionTable.transactionCountColumn;
    private static final String discountColumn = RetailSchema.SaleTransactionTable.amountPaidColumn;
    private static final String paymentTypeColumn = RetailSchema.SaleTransactionTable.isExternalTransColumn;
    private static final String createdAtColumn = RetailSchema.dateCreatedColumn;

    public ParseSaleTran()
    {
        super();
    }

    /**
     * Unset numeric columns read as 0 or 0.0, since getDouble and getInt return zero for a missing
     * key.
     */
    public double getTotal() {
        return getDouble(totalColumn);
    }

    public void setTotal(double total) {
        put(totalColumn, total);
    }

    public int getQuantity() {
        return getInt(quantityColumn);
    }

    public void setQuantity(int quantity) {
        put(quantityColumn, quantity);
    }

    public double getDiscount() {
        return getDouble(discountColumn);
    }

    public void setDiscount(double discount) {
        put(discountColumn, discount);
    }

    /**
     * getInt returns Number.intValue, so a fractional value stored under this key is truncated.
     */
    public int getPaymentType()
    {
        return getInt(paymentTypeColumn);
    }

    public void setPaymentType(int paymentType)
    {
        put(paymentTypeColumn, paymentType);
    }

    /**
     * createdAtColumn equals the inherited createdAtKey, so this override reads and writes the
     * same field that migrate backfills.
     */
    @Override
    public Date getCreatedDate()
    {
        Date date = getDate(createdAtColumn);

        return SyncHelper.orNow(date);
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        put(createdAtColumn, createdDate);
    }
}
