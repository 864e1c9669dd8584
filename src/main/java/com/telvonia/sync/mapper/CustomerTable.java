/*
 * Maps customer detail rows between cursors, ContentValues and Parse objects, and offers lookup
 * and search by name. Phones are stored as JSON in one column through DataUtils and passed to
 * Parse as the tags field, while the township value travels in the Parse phone field. toModel and
 * updateParseObject use the same pairing, so values round-trip. saveIfNew uses a name lookup to
 * skip inserts, and the name searches are prefix LIKE queries limited by notDeletedClause.
 */
package com.telvonia.sync.mapper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.telvonia.models.local.Customer;
import com.telvonia.models.parse.ParseCustomer;
import com.telvonia.sync.mapper.base.ModelWriter;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.DataUtils;

public class CustomerTable extends AbstractTableSync<Customer, ParseCustomer> {

    private static CustomerTable instance;

    @Override
    public Customer fromCursor2(Cursor cursor) {
        return readCustomer(cursor);
    }

    private CustomerTable() {}

    public static CustomerTable getInstance() {
        if (instance == null) {
            instance = new CustomerTable();
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "table_customer_detail";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] {
                BaseColumns._ID
        };
    }

    @Override
    public ParseObjectQuery<ParseCustomer> getParseTable() {
        return ParseObjectQuery.forClass(ParseCustomer.class);
    }

    @Override
    public ParseCustomer updateParseObject(Customer model, ParseCustomer object) {
        if (object == null) {
            object = new ParseCustomer();
        }
        // Field pairing: contact id to customer id, township to phone and phones to tags. toModel
        // reads them back the same way.
        object.setCustomerId(model.getContactId());
        object.setName(model.getName());
        object.setPhone(model.getTownship());
        object.setAddress(model.getAddress());
        object.setTags(model.getPhones());
        return object;
    }

    @Override
    public Customer toModel(ParseCustomer object) {
        Customer model = new Customer.Builder()
                .contactId(object.getCustomerId())
                .name(object.getName())
                .township(object.getPhone())
                .address(object.getAddress())
                .phones(object.getTags())
                .build();
        // The version number is copied from the Parse object onto the built model.
        model.setVersionNumber(object.getVersionNumber());
        return model;
    }

    @Override
    public ContentValues toValues(Customer model, boolean withId) {
        ContentValues values = new ContentValues();
        // withId is not read; the phones list is stored as one JSON string.
        values.put(RetailSchema.CustomerDetailTable.contactIdColumn, model.getContactId());
        values.put(RetailSchema.CustomerDetailTable.nameColumn, model.getName());
        values.put(RetailSchema.CustomerDetailTable.townshipColumn, model.getTownship());
        values.put(RetailSchema.CustomerDetailTable.addressColumn, model.getAddress());
        values.put(RetailSchema.CustomerDetailTable.phoneColumn, DataUtils.phonesToJson(model.getPhones()));
        return values;
    }

    public Customer readCustomer(Cursor cursor) {
        int contactIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.contactIdColumn);
        int nameIndex = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.nameColumn);
        // phoneIndex holds the township column, so the local phone variable below is the township
        // value.
        int phoneIndex = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.townshipColumn);
        int addressColumn = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.addressColumn);
        int tagColumn = cursor.getColumnIndexOrThrow(RetailSchema.CustomerDetailTable.phoneColumn);

        // Null columns give 0 for the contact id and null for text. The JSON column is decoded
        // back into the phones list.
        int contactId = cursor.isNull(contactIdIndex) ? 0 : cursor.getInt(contactIdIndex);
        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
        String address = cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn);
        String jsonTags = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);

        return new Customer.Builder()
                .contactId(contactId)
                .name(name)
                .township(phone)
                .address(address)
                .phones(DataUtils.jsonToPhones(jsonTags))
                .build();
    }

    private boolean isCodeTaken(Customer model) {
        int count = 0;
        // A null model or name counts as taken, so saveIfNew then inserts nothing.
        if (model == null || model.getName() == null) {
            return true;
        }
        // Exact name match among rows passing notDeletedClause, and any match counts; two rows
        // named "Ann" give count 2 and true.
        String whereClause = RetailSchema.CustomerDetailTable.nameColumn + " = ? ";
        String[] whereArgs = new String[] {
                model.getName()
        };

        ContentResolver contentResolver = GlobalController.getAppContext().getContentResolver();
        // Only the row count is used, and the cursor is closed right after counting. A null cursor
        // leaves count 0, so the name is treated as free.
        Cursor total = contentResolver.query(
                getContentUri(),
                null,
                whereClause + " AND " + notDeletedClause,
                whereArgs,
                null);
        if (total != null) {
            count = total.getCount();
            total.close();
        }
        return count > 0;
    }

    /**
     * Prefix match: "an" binds "an%", so names starting with those letters come back in orderBy
     * order.
     */
    private Cursor queryByName(String value, String orderBy) {
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        return cr.query(
                getContentUri(),
                null,
                RetailSchema.CustomerDetailTable.nameColumn + " LIKE ? "
                        + " AND " + notDeletedClause,
                new String[] { value + "%" },
                orderBy);
    }

    private CursorLoader createLoader(String name, String orderBy) {
        return new CursorLoader(GlobalController.getAppContext(),
                getContentUri(),
                null,
                RetailSchema.CustomerDetailTable.nameColumn + " LIKE ? "
                        + " AND " + notDeletedClause,
                new String[] { name + "%" },
                orderBy);
    }

    /**
     * Acts only when no live row has this name, and then inserts it.
     */
    public void saveIfNew(Customer model) {
        // The insert goes through the writer's insertLocal, the same path used by insertAll.
        if (!isCodeTaken(model)) {
            getWriter().insertLocal(model);
        }
    }

    private Cursor queryById(long eSaleId){
        // The sale transaction id is the only selection arg, sent on a fixed id appended to the
        // customer-by-sale URI, newest update first.
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.CUSTOMER_BY_SALE_TRAN_ID_URI, 504L);
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        return cr.query(uri, null, null, new String[] { String.valueOf(eSaleId) }, orderByUpdatedDescClause);
    }

    public Customer getCustomerById(long eSaleId){
        // Starts from Customer.createEmpty(), which is returned unless a first row is read.
        Customer customer = Customer.createEmpty();
        Cursor cursor = CustomerTable.getInstance().queryById(eSaleId);
        // The cursor is read only when DataUtils.hasRowsAndClose with false accepts it, and then
        // only its first row.
        if(DataUtils.hasRowsAndClose(cursor, false)) {
            if (cursor.moveToFirst()) {
                customer = CustomerTable.getInstance().readModel(cursor);
            }
            cursor.close();
        }
        return customer;
    }

    public Customer findById(long id) {
        // Reads by row id through the base reader; a null result means no such row.
        return readById(id);
    }

    public Customer getCustomer(long eSaleId) {
        return getCustomerById(eSaleId);
    }

    public Cursor getAll(String orderBy) {
        return queryCursor(orderBy);
    }

    public Cursor queryAll(String orderBy) {
        return queryCursor(orderBy);
    }

    public Cursor search(String name, String orderBy) {
        return queryCustomers(name, orderBy);
    }

    public ModelWriter<Customer, ParseCustomer> getDatabase() {
        return getWriter();
    }

    public Cursor queryCustomers(String name, String orderBy) {
        // An empty or null name lists all rows through the base query; otherwise the prefix search
        // runs.
        return TextUtils.isEmpty(name) ? queryCursor(orderBy) : queryByName(name, orderBy);
    }

    public CursorLoader createCustomersLoader(String name, String orderBy) {
        // Same split as queryCustomers, but returns a loader for background loading.
        return TextUtils.isEmpty(name) ? getReader().createLoader(orderBy) : createLoader(name, orderBy);
    }
}
