/*
 * Stores an external transaction's id, amount and fee; idColumn is public, unlike the other column
 * names.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.parse.ParseClassName;

@ParseClassName("table_external_in_transaction")
public class ParseExTran extends AbstractParseObject
{
    public static final String idColumn = RetailSchema.ExternalInTransactionTable.transactionIdColumn;
    private static final String amountColumn = RetailSchema.ExternalInTransactionTable.priceColumn;
    private static final String feeColumn = RetailSchema.ExternalInTransactionTable.quantityColumn;

    public ParseExTran()
    {
        super();
    }

    /**
     * getInt narrows the long written by setExTranId, so ids must fit in an int to read back
     * unchanged.
     */
    public int getExTranId()
    {
        return getInt(idColumn);
    }

    public void setExTranId(long exTranId)
    {
        put(idColumn, exTranId);
    }

    /**
     * getDouble yields 0.0 when the column is unset, so a missing amount and a zero amount look
     * the same.
     */
    public double getAmount()
    {
        return getDouble(amountColumn);
    }

    public void setAmount(double amount)
    {
        put(amountColumn, amount);
    }

    public double getFee()
    {
        return getDouble(feeColumn);
    }

    public void setFee(double fee)
    {
        put(feeColumn, fee);
    }
}
