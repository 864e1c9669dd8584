/*
 * Maps invoice rows holding a customer detail id and a sale transaction id between the local
 * invoice table, Invoice models and ParseInvoice remote objects. fromCursor and toValues handle
 * the local side, updateParseInvoice and toInvoice handle the remote side, and the generic
 * overrides at the end cast and forward to them for AbstractTableSync. One shared instance is
 * created on the first getInstance call.
 */
package com.telvonia.sync.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.Invoice;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseInvoice;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailSchema;

public class InvoiceMapper extends AbstractTableSync {
    private static InvoiceMapper instance = null;

    public static InvoiceMapper getInstance() {
        if (null == instance) {
            instance = new InvoiceMapper();
        }

        return instance;
    }

    private InvoiceMapper() {

    }

    @Override
    public String getTableName() {
        return "table_invoice";
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", RetailSchema.InvoiceTable.customerDetailIdColumn, RetailSchema.InvoiceTable.saleTransactionIdColumn};
    }


    public ContentValues toValues(Invoice invoice, boolean includeId) {
        ContentValues values = new ContentValues();
        values.put(RetailSchema.InvoiceTable.customerDetailIdColumn, invoice.getCustomerId());
        values.put(RetailSchema.InvoiceTable.saleTransactionIdColumn, invoice.getSaleTranId());
        return values;
    }


    public Invoice fromCursor(Cursor cursor) {
        int saleTranIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.InvoiceTable.saleTransactionIdColumn);
        int customerIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.InvoiceTable.customerDetailIdColumn);

        // A null column becomes 0. The two ternaries are written in opposite form but behave the
        // same; for example, a null customer id with sale id 12 gives customerId 0 and saleTranId
        // 12.
        int saleTranId = (cursor.isNull(saleTranIdIndex)) ? 0 : cursor.getInt(saleTranIdIndex);
        int customerId = (!cursor.isNull(customerIdIndex)) ? cursor.getInt(customerIdIndex) : 0;

        return new Invoice.Builder()
                .withCustomerId(customerId)
                .withSaleTranId(saleTranId)
                .build();

    }

    @Override
    public ParseObjectQuery<ParseInvoice> getParseTable() {
        return ParseObjectQuery.forClass(ParseInvoice.class);
    }


    /**
     * The sale transaction id is stored as invoiceNumber and the customer id as invoiceId. A null
     * remote object is replaced by a new one, which is not saved here.
     */
    public ParseInvoice updateParseInvoice(Invoice user, ParseInvoice invoice) {
        if (null == invoice)
            invoice = new ParseInvoice();

        invoice.setInvoiceNumber(user.getSaleTranId());
        invoice.setInvoiceId(user.getCustomerId());

        return invoice;
    }

    /**
     * Reverses updateParseInvoice: invoiceId comes back as the customer id and invoiceNumber as
     * the sale transaction id.
     */
    public Invoice toInvoice(ParseInvoice parseInvoice) {
        return new Invoice.Builder()
                .withCustomerId(parseInvoice.getInvoiceId())
                .withSaleTranId(parseInvoice.getInvoiceNumber())
                .build();
    }

    @Override
    public ContentValues toValues(AbstractModel model, boolean isCreating) {
        return toValues((Invoice) model, isCreating);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return toInvoice((ParseInvoice) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel model, AbstractParseObject object) {
        return updateParseInvoice((Invoice) model, (ParseInvoice) object);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return fromCursor(cursor);
    }
}
