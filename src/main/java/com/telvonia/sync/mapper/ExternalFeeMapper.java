/*
 * Maps fee settings between the local fee table, ExternalFee models and ParseExternalFee remote
 * objects, and offers lookups over that table. A type string tells fees apart: TAX, CHARGE or
 * DISCOUNT. seedDefaultFees inserts one default for each missing type, the find methods return the
 * first row of a type, and listEnabledFees returns at most one selected fee per type, and only
 * when the external-fee feature is on. queryRecordsByPeriod returns an open cursor over a
 * different provider URI for a date range. The typed mappers are reached from AbstractTableSync
 * through the casting overrides at the end.
 */
package com.telvonia.sync.mapper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseExternalFee;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExternalFeeMapper extends AbstractTableSync {
    private static ExternalFeeMapper instance = null;

    public static ExternalFeeMapper getInstance() {
        if (null == instance) {
            instance = new ExternalFeeMapper();
        }

        return instance;
    }

    private ExternalFeeMapper() {

    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id"};
    }


    /**
     * No null checks are made on these columns, so every fee row is expected to hold all five.
     */
    public ExternalFee fromCursor(Cursor cursor) {
        int nameIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeTable.nameColumn);
        int percentageIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeTable.percentageColumn);
        int kyatIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeTable.kyatColumn);
        int typeIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeTable.typeColumn);
        int isSelectedIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalFeeTable.isSelectedColumn);

        String name = cursor.getString(nameIndex);
        String type = cursor.getString(typeIndex);
        double percentage = cursor.getDouble(percentageIndex);
        double kyat = cursor.getDouble(kyatIndex);
        // The selected flag is stored as an int and counts as selected when DataUtils.isPositive
        // accepts it; this is the reverse of booleanToInt in toValues.
        boolean selected = DataUtils.isPositive(cursor.getInt(isSelectedIndex));

        return new ExternalFee.Builder()
                .withName(name)
                .withType(type)
                .withPercentage(percentage)
                .withKyat(kyat)
                .withSelected(selected)
                .build();
    }


    /**
     * Writes all five fee columns; the id flag does not change the result.
     */
    public ContentValues toValues(ExternalFee fee, boolean includeId) {
        ContentValues values = new ContentValues();
        values.put(RetailSchema.ExternalFeeTable.nameColumn, fee.getName());
        values.put(RetailSchema.ExternalFeeTable.percentageColumn, fee.getPercentage());
        values.put(RetailSchema.ExternalFeeTable.kyatColumn, fee.getKyat());
        values.put(RetailSchema.ExternalFeeTable.typeColumn, fee.getType());
        values.put(RetailSchema.ExternalFeeTable.isSelectedColumn, DataUtils.booleanToInt(fee.isSelected()));

        return values;
    }

    /**
     * Reuses the given remote object or creates one when it is null. The remote names differ:
     * percentage goes to amount, kyat to rate, type to note and selected to active. toFee reads
     * the same pairs back, so the two methods must change together.
     */
    public ParseExternalFee updateParseFee(ExternalFee fee, ParseExternalFee parseFee) {
        if (null == parseFee) {
            parseFee = new ParseExternalFee();
        }

        parseFee.setFeeName(fee.getName());
        parseFee.setAmount(fee.getPercentage());
        parseFee.setRate(fee.getKyat());
        parseFee.setNote(fee.getType());
        parseFee.setActive(fee.isSelected());

        return parseFee;
    }

    public ExternalFee toFee(ParseExternalFee parseFee) {
        return new ExternalFee.Builder()
                .withName(parseFee.getFeeName())
                .withPercentage(parseFee.getAmount())
                .withKyat(parseFee.getRate())
                .withType(parseFee.getNote())
                .withSelected(parseFee.isActive())
                .build();
    }

    @Override
    public String getTableName() {
        return "table_external_fee";
    }

    @Override
    public ParseObjectQuery<ParseExternalFee> getParseTable() {
        return ParseObjectQuery.forClass(ParseExternalFee.class);
    }

    public void seedDefaultFees() {
        Cursor cursor = getInstance().queryCursor(orderByCreatedAscClause);
        // With three or more rows the method returns without checking types. A table of three rows
        // that has no TAX row still gets no tax fee.
        if (cursor != null && cursor.getCount() >= 3) {
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }

            // Type strings here must match the ones findTaxFee, findChargeFee and findDiscountFee
            // search for.
            // Only the default fees that are missing are added, so one or two existing rows get no duplicates.
            if (findTaxFee() == null) {
                // With fewer than three rows each type is looked up on its own. For example, an
                // empty table receives Gov Tax with percentage 5, Service Charges with kyat 1 and
                // Discount with percentage 1.
                ExternalFee tax = new ExternalFee.Builder().withName("Gov Tax").withPercentage(5).withType("TAX").build();
                getInstance().getWriter().insertLocal(tax);
            }

            if (findChargeFee() == null) {
                ExternalFee charges = new ExternalFee.Builder().withName("Service Charges").withKyat(1).withType("CHARGE").build();
                getInstance().getWriter().insertLocal(charges);
            }

            if (findDiscountFee() == null) {
                ExternalFee discount = new ExternalFee.Builder().withName("Discount").withPercentage(1).withType("DISCOUNT").build();
                getInstance().getWriter().insertLocal(discount);
            }
        }
    }

    public void updateFee(ExternalFee fee) {
        update(fee);
    }

    public void saveFee(ExternalFee fee) {
        // isSaved picks the path: a saved fee is updated, any other fee goes through the writer's
        // local insert.
        if (fee.isSaved()) {
            update(fee);
        } else {
            getWriter().insertLocal(fee);
        }
    }

    public ExternalFee findTaxFee() {
        return findFeeByType("TAX");
    }

    public ExternalFee findDiscountFee() {
        return findFeeByType("DISCOUNT");
    }

    public ExternalFee findChargeFee() {
        return findFeeByType("CHARGE");
    }

    /**
     * The type is matched exactly as a bound argument. Only the first row the cursor returns is
     * read, so when several rows share a type the rest are ignored. Null is returned when nothing
     * matches or the cursor is null, and the cursor is closed in both cases.
     */
    private ExternalFee findFeeByType(String type) {
        String where = RetailSchema.ExternalFeeTable.typeColumn + "=?";
        String[] whereArgs = new String[]{type};
        ContentResolver resolver = GlobalController.getAppContext().getContentResolver();

        Cursor cursor = resolver.query(getContentUri(), null, where, whereArgs, null);

        ExternalFee fee = null;
        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                fee = (ExternalFee) readModel(cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return fee;
    }

    public List<ExternalFee> listEnabledFees() {
        List<ExternalFee> fees = new ArrayList<>();
        // When the isEnableExternalFee feature is off, the returned list is empty.
        if (ParseUserFeature.isFeatureEnabled("isEnableExternalFee")) {
            ExternalFee tax = null;
            ExternalFee charge = null;
            ExternalFee discount = null;

            // Only rows whose selected flag is above zero are read.
            String where = RetailSchema.ExternalFeeTable.isSelectedColumn + " > 0";
            ContentResolver resolver = GlobalController.getAppContext().getContentResolver();

            Cursor cursor = resolver.query(getContentUri(), null, where, null, orderByUpdatedAscClause);
            List<ExternalFee> availableFees = readList(cursor);
            if (DataUtils.isNotEmpty(availableFees)){
                // A later row of the same type overwrites an earlier one, so the last row of each
                // type in orderByUpdatedAscClause order is kept. Rows of none of the three types
                // are dropped.
                for (ExternalFee fee: availableFees) {
                    if (fee.isTax()) {
                        tax = fee;
                    } else if (fee.isCharge()) {
                        charge = fee;
                    } else if (fee.isDiscount()) {
                        discount = fee;
                    }
                }
            }

            // The output order is fixed as tax, charge, discount whatever the row order, and the
            // list holds at most three fees.
            if (tax != null)
                fees.add(tax);

            if (charge != null)
                fees.add(charge);

            if (discount != null)
                fees.add(discount);
        }

        return fees;
    }

    public Cursor queryRecordsByPeriod(Date start, Date end, String prefix) {
        // 506: provider query code for fee records in a period
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_TRANSACTION_TAX_SEARCH_URI, 506L);
        long[] interval = DataUtils.dateRangeMillis(start, end);
        // Three selection arguments are sent: the start and end millis from
        // DataUtils.dateRangeMillis, and the prefix with a trailing % wildcard. For example,
        // prefix ABC becomes ABC%.
        String[] whereArgs = new String[]{String.valueOf(interval[0]), String.valueOf(interval[1]), prefix + "%"};

        ContentResolver resolver = GlobalController.getAppContext().getContentResolver();
        // The cursor is returned open in orderByUpdatedDescClause order, and the caller must close
        // it.
        return   resolver.query(uri, null, null, whereArgs, orderByUpdatedDescClause);
    }

    @Override
    public ContentValues toValues(AbstractModel model, boolean isCreating) {
        return toValues((ExternalFee) model, isCreating);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return toFee((ParseExternalFee) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel model, AbstractParseObject object) {
        return updateParseFee((ExternalFee) model, (ParseExternalFee) object);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return fromCursor(cursor);
    }
}
