/*
 * Maps fee records tied to a sale transaction between the local record table, ExternalFeeRecord
 * models and ParseExternalFeeRecord remote objects, and reads a transaction's records back in
 * created-ascending order. The two summing methods add each record's calculateSignedFee result
 * against a given base amount; one of them keeps only records whose record text starts with a
 * prefix. listFeesFromRecords rebuilds ExternalFee objects from the records. Every read adds
 * notDeletedClause to its filter and closes its cursor. A lazily made shared instance and casting
 * overrides connect the class to AbstractTableSync.
 */
package com.telvonia.sync.mapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.ExternalFeeRecord;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseExternalFeeRecord;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ExternalFeeRecordMapper extends AbstractTableSync {
    private static ExternalFeeRecordMapper instance = null;

    public static ExternalFeeRecordMapper getInstance() {
        if (null == instance) {
            instance = new ExternalFeeRecordMapper();
        }

        return instance;
    }

    private ExternalFeeRecordMapper() {

    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id"};
    }


    /**
     * Columns are read without null checks; the sale transaction id is read as a long.
     */
    public ExternalFeeRecord fromCursor(Cursor cursor) {
        int nameIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeRecordTable.nameColumn);
        int recordIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeRecordTable.recordColumn);
        int saleTranIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn);

        String name = cursor.getString(nameIndex);
        String record = cursor.getString(recordIndex);
        long saleTranId = cursor.getLong(saleTranIdIndex);

        return new ExternalFeeRecord.Builder()
                .withName(name)
                .withRecord(record)
                .withSaleTranId(saleTranId)
                .build();
    }


    /**
     * Writes the name, the record text and the sale transaction id.
     */
    public ContentValues toValues(ExternalFeeRecord record, boolean includeId) {
        ContentValues values = new ContentValues();
        values.put(RetailSchema.ExternalFeeRecordTable.nameColumn, record.getName());
        values.put(RetailSchema.ExternalFeeRecordTable.recordColumn, record.getRecord());
        values.put(RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn, record.getSaleTranId());

        return values;
    }

    /**
     * The remote names differ: name goes to feeName, record text to note and the sale transaction
     * id to recordTime. toRecord reads the same pairs back, so the two methods must change
     * together.
     */
    public ParseExternalFeeRecord updateParseRecord(ExternalFeeRecord record, ParseExternalFeeRecord parseRecord) {
        if (null == parseRecord) {
            parseRecord = new ParseExternalFeeRecord();
        }

        parseRecord.setFeeName(record.getName());
        parseRecord.setNote(record.getRecord());
        parseRecord.setRecordTime(record.getSaleTranId());

        return parseRecord;
    }

    public ExternalFeeRecord toRecord(ParseExternalFeeRecord parseRecord) {
        return new ExternalFeeRecord.Builder()
                .withName(parseRecord.getFeeName())
                .withRecord(parseRecord.getNote())
                .withSaleTranId(parseRecord.getRecordTime())
                .build();
    }

    @Override
    public String getTableName() {
        return "table_external_fee_record";
    }

    @Override
    public ParseObjectQuery<ParseExternalFeeRecord> getParseTable() {
        return ParseObjectQuery.forClass(ParseExternalFeeRecord.class);
    }

    /**
     * Adds up calculateSignedFee(amount) over this transaction's records whose record text starts
     * with prefix. For example, two matching records returning 50 and -10 give 40. No rows or a
     * null cursor give 0.
     */
    public double sumRecordAmountByPrefix(double amount, long tranId, String prefix) {
        double totalFee = 0;

        ContentResolver resolver = GlobalController.getAppContext().getContentResolver();
        String where = RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn + " = ? "
                + " AND " + RetailSchema.ExternalFeeRecordTable.recordColumn + " LIKE ? "
                + "AND " + notDeletedClause;
        // The prefix is bound as prefix%, so the LIKE matches it only at the start of the record
        // text.
        String[] whereArgs = new String[]{String.valueOf(tranId), prefix + "%"};
        Cursor cursor = resolver.query(getContentUri(), null, where, whereArgs, orderByCreatedAscClause);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                do {
                    ExternalFeeRecord feeRecord = (ExternalFeeRecord) readModel(cursor);
                    // Each record is measured against the same base amount, so one record's fee
                    // does not compound into the next.
                    totalFee = totalFee + feeRecord.calculateSignedFee(amount);

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null)
            cursor.close();

        return totalFee;
    }

    /**
     * Gives the same sum as sumRecordAmountByPrefix, but over all of this transaction's records
     * with no prefix filter.
     */
    public double sumRecordAmount(double amount, long tranId) {
        double totalFee = 0;

        ContentResolver resolver = GlobalController.getAppContext().getContentResolver();
        String where = RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn + " = ? "
                + " AND " + notDeletedClause;
        String[] whereArgs = new String[]{String.valueOf(tranId)};
        Cursor cursor = resolver.query(getContentUri(), null, where, whereArgs, orderByCreatedAscClause);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                do {
                    ExternalFeeRecord feeRecord = (ExternalFeeRecord) readModel(cursor);
                    totalFee = totalFee + feeRecord.calculateSignedFee(amount);

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null)
            cursor.close();

        return totalFee;
    }

    /**
     * Delegates directly to listFeesFromRecords.
     */
    public List<ExternalFee> getExternalFees(long tranId) {
        return listFeesFromRecords(tranId);
    }

    /**
     * Builds new ExternalFee objects in memory, one per record in created-ascending order; nothing
     * is written to the fee table.
     */
    public List<ExternalFee> listFeesFromRecords(long tranId) {
        List<ExternalFee> fees = new ArrayList<>();

        ContentResolver resolver = GlobalController.getAppContext().getContentResolver();
        String where = RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn + " = ? "
                + " AND " + notDeletedClause;
        String[] whereArgs = new String[]{String.valueOf(tranId)};
        Cursor cursor = resolver.query(getContentUri(), null, where, whereArgs, orderByCreatedAscClause);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                do {
                    ExternalFeeRecord feeRecord = (ExternalFeeRecord) readModel(cursor);
                    ExternalFee fee = new ExternalFee.Builder().withName(feeRecord.getName()).build();
                    // The record's amount decides the form. When DataUtils.isPercent accepts it,
                    // the value is parsed into percentage; otherwise parseDiscount parses it into
                    // kyat. Each fee therefore gets only one of the two here.
                    if (DataUtils.isPercent(feeRecord.getAmount())) {
                        fee.setPercentage(DataUtils.parsePercent(feeRecord.getAmount()));
                    } else {
                        fee.setKyat(DataUtils.parseDiscount(feeRecord.getAmount()));
                    }
                    fee.setType(feeRecord.getType());
                    fees.add(fee);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null)
            cursor.close();

        return fees;
    }

    @Override
    public ContentValues toValues(AbstractModel model, boolean isCreating) {
        return toValues((ExternalFeeRecord) model, isCreating);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return toRecord((ParseExternalFeeRecord) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel model, AbstractParseObject object) {
        return updateParseRecord((ExternalFeeRecord) model, (ParseExternalFeeRecord) object);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return fromCursor(cursor);
    }
}
