/*
 * Stores an invoice's id and number as numeric columns of RetailSchema.InvoiceTable.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.parse.ParseClassName;

@ParseClassName("table_invoice")
public class ParseInvoice extends AbstractParseObject
{
    private static final String invoiceIdColumn = RetailSchema.InvoiceTable.customerDetailIdColumn;
    private static final String invoiceNumberColumn = RetailSchema.InvoiceTable.saleTransactionIdColumn;

    public ParseInvoice()
    {
        super();
    }

    /**
     * Both ids are written as long and read with getInt, which narrows them. Values beyond int
     * range do not round-trip, and unset columns read as 0.
     */
    public int getInvoiceNumber()
    {
        return getInt(invoiceNumberColumn);
    }

    public void setInvoiceNumber(long invoiceNumber)
    {
        put(invoiceNumberColumn, invoiceNumber);
    }

    public int getInvoiceId()
    {
        return getInt(invoiceIdColumn);
    }

    public void setInvoiceId(long invoiceId)
    {
        put(invoiceIdColumn, invoiceId);
    }
}
