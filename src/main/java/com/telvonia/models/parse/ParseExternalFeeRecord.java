/*
 * Records one external fee entry, with a fee name, a note and a record time kept in a long column,
 * all on RetailSchema.ExternalFeeRecordTable.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

@ParseClassName("table_external_fee_record")
public class ParseExternalFeeRecord extends AbstractParseObject
{
    private static final String feeNameColumn = RetailSchema.ExternalFeeRecordTable.nameColumn;
    private static final String noteColumn = RetailSchema.ExternalFeeRecordTable.recordColumn;
    private static final String recordTimeColumn = RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn;

    public ParseExternalFeeRecord()
    {
        super();
    }

    public String getFeeName()
    {
        return getString(feeNameColumn);
    }

    /**
     * Both string setters pass their value through SyncHelper.nullableString before put.
     */
    public void setFeeName(String feeName)
    {
        put(feeNameColumn, SyncHelper.nullableString(feeName));
    }

    public String getNote()
    {
        return getString(noteColumn);
    }

    public void setNote(String note)
    {
        put(noteColumn, SyncHelper.nullableString(note));
    }

    /**
     * getLong returns 0 when the column is unset, so an unset time cannot be told apart from one
     * stored as 0.
     */
    public long getRecordTime()
    {
        return getLong(recordTimeColumn);
    }

    public void setRecordTime(long recordTime)
    {
        put(recordTimeColumn, recordTime);
    }
}
