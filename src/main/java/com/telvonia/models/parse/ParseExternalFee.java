/*
 * Describes an external fee with a name, amount, rate, note and active flag, each mapped to a
 * RetailSchema.ExternalFeeTable column.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

@ParseClassName("table_external_fee")
public class ParseExternalFee extends AbstractParseObject
{
    private static final String feeNameColumn = RetailSchema.ExternalFeeTable.nameColumn;
    private static final String amountColumn = RetailSchema.ExternalFeeTable.percentageColumn;
    private static final String rateColumn = RetailSchema.ExternalFeeTable.kyatColumn;
    private static final String noteColumn = RetailSchema.ExternalFeeTable.typeColumn;
    private static final String activeColumn = RetailSchema.ExternalFeeTable.isSelectedColumn;


    public ParseExternalFee()
    {
        super();
    }

    public String getFeeName()
    {
        return getString(feeNameColumn);
    }

    /**
     * Only the name passes through SyncHelper.nullableString; setNote stores its argument as
     * given.
     */
    public void setFeeName(String feeName)
    {
        put(feeNameColumn, SyncHelper.nullableString(feeName));
    }

    /**
     * Unset numeric columns read as 0.0 through getDouble.
     */
    public double getAmount()
    {
        return getDouble(amountColumn);
    }

    public void setAmount(double amount)
    {
        put(amountColumn, amount);
    }

    public double getRate()
    {
        return getDouble(rateColumn);
    }

    public void setRate(double rate)
    {
        put(rateColumn, rate);
    }

    public String getNote()
    {
        return getString(noteColumn);
    }

    public void setNote(String note)
    {
        put(noteColumn, note);
    }

    /**
     * getBoolean returns false when the column is unset, so a fee that was never marked reads as
     * inactive.
     */
    public boolean isActive()
    {
        return getBoolean(activeColumn);
    }

    public void setActive(boolean active)
    {
        put(activeColumn, active);
    }
}
