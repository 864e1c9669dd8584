/*
 * Maps table-type names from the inherited ParseTableConstants arrays (masterTables,
 * inTransactionTables, syncableTables) to handler singletons, content URIs and sync groups. Its
 * bulk operations loop over those arrays and call each handler's Parse sync for counts, state,
 * download, push or pull. downloadAll runs its loop on an RxJava I/O thread and blocks the caller
 * on a latch until the loop ends. The remaining members are SQL and URI builders and
 * schema-upgrade helpers for the sync columns.
 */
package com.telvonia.utils.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.sync.progress.SyncStore;
import com.telvonia.sync.mapper.AbstractTableSync;
import com.telvonia.sync.mapper.CategoryProductTable;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.sync.mapper.ExTranMapper;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.sync.mapper.InvoiceMapper;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.sync.mapper.SkuTransactionDao;
import com.telvonia.sync.migration.V19MigrationManager;
import com.telvonia.sync.migration.V40MigrationManager;
import com.telvonia.ui.SortOrder;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.LoggingObserver;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.db.RetailSchema;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SyncHelper implements ParseTableConstants {

    /**
     * Shared column definitions for a sync table. Position, created and modified default to -1.
     * The add-column helpers below give older tables these same six columns.
     */
    public static final String TABLE_COLUMNS_SQL =
            "_id INTEGER PRIMARY KEY, " +
                    RetailSchema.objectIdColumn + " TEXT, " +
                    RetailSchema.isDeletedColumn + " INTEGER, " +
                    RetailSchema.versionNumberColumn + " INTEGER, " +
                    RetailSchema.positionColumn + " INTEGER DEFAULT -1 , " +
                    RetailSchema.dateCreatedColumn + "  INTEGER DEFAULT -1 , " +
                    RetailSchema.dateModifiedColumn + "  INTEGER DEFAULT -1 ";

    public SyncHelper() {

    }

    /**
     * Master tables get both server and local counts; in-transaction tables get local counts only.
     * If the store then reports any done work, last_sync_time_save gets a local count of 1. The
     * server side is marked started last.
     */
    public static void writeSyncFlags(SyncStore flagStore) {
        for (String masterTableType : masterTables) {
            AbstractTableSync tabSync = getSyncHandler(masterTableType);

            flagStore.setCount("SERVER_TYPE", masterTableType, tabSync.getParseSync().getServerCount());
            flagStore.setCount("LOCAL_TYPE", masterTableType, tabSync.getParseSync().getLocalCount());
        }
        for (String inTransTableType : inTransactionTables) {
            flagStore.setCount("LOCAL_TYPE", inTransTableType, getSyncHandler(inTransTableType).getParseSync().getLocalCount());
        }
        if (flagStore.totalDone() > 0) {
            flagStore.setCount("LOCAL_TYPE", "last_sync_time_save", 1);
        }

        flagStore.markStarted("SERVER_TYPE");
    }

    public static void downloadAll(final SyncStore flagStore) {
        // A count of one is released either by doFinally when the stream ends, or early by onNext
        // on failure. A name that getSyncHandler rejects errors the stream inside map, which also
        // reaches doFinally.
        final CountDownLatch latch = new CountDownLatch(1);
        // Walks every syncable table on the Schedulers.io() scheduler, maps each name to its
        // handler and downloads it; the latch is counted down when the stream ends, and the
        // caller blocks until then.
        Observable.fromArray(syncableTables)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(CountDownAction.create(latch))
                .map(SyncHelper::getSyncHandler)
                .subscribe(new LoggingObserver() {
                    @Override
                    public void onNext(Object item) {
                        try {
                            syncTable((AbstractTableSync) item);
                        } catch (RuntimeException e) {
                            latch.countDown();
                            throw e;
                        }
                    }

                    public void syncTable(AbstractTableSync tabSync) {
                        tabSync.getParseSync().download(flagStore);
                    }
                });
        AppUtils.awaitLatch(latch);
        // Runs only after the wait: any done work triggers a user-detail sync and adds 1 to
        // last_sync_time_save.
        if (flagStore.totalDone() > 0) {
            ParseUserDetail.syncUserDetail();
            flagStore.addCount(1, "last_sync_time_save");
        }
    }

    /**
     * Every push gets the caller's callback and latch. The user detail is synced after each master
     * table, not once at the end.
     */
    public static void pushAll(SyncDetailCallback callback, CountDownLatch calledLatch) {
        for (String masterTableType : masterTables) {
            getSyncHandler(masterTableType).getParseSync().push(callback, calledLatch);
            ParseUserDetail.syncUserDetail();
        }
    }

    /**
     * Covers master tables only, with a single onComplete after the loop.
     */
    public static void writeServerState(SyncDetailCallback callback) {
        for (String masterTableType : masterTables) {
            callback.onItemProgress(masterTableType, getSyncHandler(masterTableType).getParseSync().getServerState());
        }

        callback.onComplete();
    }

    /**
     * Unlike writeServerState, this covers every syncable table.
     */
    public static void writeLocalState(SyncDetailCallback callback) {
        for (String tableType : syncableTables) {
            callback.onItemProgress(tableType, getSyncHandler(tableType).getParseSync().getLocalState());
        }

        callback.onComplete();
    }

    /**
     * Sends no onComplete, unlike the state writers above.
     */
    public static void pullAll(SyncDetailCallback callback,
                               CountDownLatch calledLatch) {
        for (String tableType : syncableTables) {
            getSyncHandler(tableType).getParseSync().pull(callback,
                    calledLatch);
        }
    }

    /**
     * Runs only while the V40 flag is set. Each table runs prepare, migrate and finish before the
     * next table starts. The flag is cleared only after every table is done, so if any step
     * throws, the whole pass runs again next time.
     */
    public static void migrateTablesIfNeeded() {
        if (V40MigrationManager.getInstance().isUpgraded()) {
            for (String table : SyncHelper.syncableTables) {
                AbstractTableSync tabSync = SyncHelper.getSyncHandler(table);
                tabSync.getMaintenance().prepareMigration();
                tabSync.getMaintenance().migrateRows();
                tabSync.getMaintenance().finishMigration();
            }
            V40MigrationManager.getInstance().setUpgraded(false);
        }
    }

    /**
     * Returns true when the parameter is absent, "false" or "0".
     */
    public static boolean isNotSyncAdapterUri(Uri uri) {
        return !uri.getBooleanQueryParameter("caller_is_syncadapter", false);
    }

    /**
     * Example: .../product/42 gives true, while .../product, or a URI with no path, gives false.
     */
    public static boolean isIdUri(Uri uri) {
        String lastSegment = uri.getLastPathSegment();
        return lastSegment != null && TextUtils.isDigitsOnly(lastSegment);
    }

    private static int countLocalChanges() {
        int count = 0;
        for (String tableType : syncableTables) {
            count += getSyncHandler(tableType).getParseSync().getLocalCount();
        }
        return count;
    }

    /**
     * Equal times count as nothing newer; only a strictly later server time gives true.
     */
    public static boolean hasNewerServerData() {
        long lastSync = AppPreferences.getLastSyncTime();
        long fetch = ParseUserDetail.fetchLastUpdateTime();
        return fetch > lastSync;
    }

    public static boolean hasPendingChanges() {
        return countLocalChanges() > 0;
    }

    /**
     * An unknown name throws RuntimeException with no message, and null throws from the string
     * switch. getTableUri instead returns null for an unknown name.
     */
    public static AbstractTableSync getSyncHandler(String tableType) {
        AbstractTableSync instance = null;
        switch (tableType) {
            case "table_product":
                instance = ProductMapper.getInstance();
                break;
            case "table_sku_product":
                instance = SkuDao.getInstance();
                break;
            case "table_category":
                instance = CategoryTable.getInstance();
                break;
            case "table_category_product":
                instance = CategoryProductTable.getInstance();
                break;
            case "table_customer_detail":
                instance = CustomerTable.getInstance();
                break;
            case "table_sku_in_transaction":
                instance = SkuTransactionDao.getInstance();
                break;
            case "table_external_in_transaction":
                instance = ExTranMapper.getInstance();
                break;
            case "table_sale_transaction":
                instance = SaleTransactionDao.getInstance();
                break;
            case "table_invoice":
                instance = InvoiceMapper.getInstance();
                break;
            case "table_external_fee":
                instance = ExternalFeeMapper.getInstance();
                break;
            case "table_external_fee_record":
                instance = ExternalFeeRecordMapper.getInstance();
                break;
            default:
                throw new RuntimeException();
        }
        return instance;
    }

    public static Uri getTableUri(String tableType) {
        Uri table = null;
        switch (tableType) {
            case "table_product":
                table = RetailSchema.ProductTable.getContentUri();
                break;
            case "table_sku_product":
                table = RetailSchema.SkuProductTable.getContentUri();
                break;
            case "table_category":
                table = RetailSchema.CategoryTable.getContentUri();
                break;
            case "table_category_product":
                table = RetailSchema.CategoryProductTable.getContentUri();
                break;
            case "table_customer_detail":
                table = RetailSchema.CustomerDetailTable.getContentUri();
                break;
            case "table_sku_in_transaction":
                table = RetailSchema.SkuInTransactionTable.getContentUri();
                break;
            case "table_external_in_transaction":
                table = RetailSchema.ExternalInTransactionTable.getContentUri();
                break;
            case "table_sale_transaction":
                table = RetailSchema.SaleTransactionTable.getContentUri();
                break;
            case "table_invoice":
                table = RetailSchema.InvoiceTable.getContentUri();
                break;
            case "table_external_fee":
                table = RetailSchema.ExternalFeeTable.getContentUri();
                break;
            case "table_external_fee_record":
                table = RetailSchema.ExternalFeeRecordTable.getContentUri();
                break;
        }
        return table;
    }

    /**
     * NAME sorts by fieldName, DATE by the created column, and anything else by position; only ASC
     * sorts ascending. Example: NAME, ASC, "name" gives "name ASC ".
     */
    public static String buildOrderClause(com.telvonia.ui.fragment.SortOrder sortField, SortOrder order, String fieldName) {
        StringBuilder builder = new StringBuilder();
        switch (sortField) {
            case NAME:
                builder.append(fieldName);
                break;
            case DATE:
                builder.append(RetailSchema.dateCreatedColumn);
                break;
            default:
                builder.append(RetailSchema.positionColumn);
                break;
        }
        switch (order) {
            case ASC:
                builder.append(" ASC ");
                break;
            default:
                builder.append(" DESC ");
                break;
        }
        return builder.toString();
    }

    /**
     * Example: n = 3 builds "?,?,?," and the last comma is cut, giving "?,?,?". Zero or negative n
     * gives "".
     */
    public static String buildPlaceholders(int n) {
        StringBuilder placeholders = new StringBuilder(Math.max(n, 0) * 2);

        while (n-- > 0) {
            placeholders.append("?").append(",");
        }
        return placeholders.length() > 0 ? placeholders.substring(0, placeholders.length() - 1) : "";
    }

    /**
     * The Date holds exactly the given milliseconds; the UTC calendar does not shift the instant.
     */
    public static Date dateFromMillisUtc(long millis) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(millis);
        Date gmt = cal.getTime();
        return gmt;
    }

    /**
     * With JSONObject.NULL, a JSON put keeps the key with an explicit null; putting plain null
     * would remove the key.
     */
    public static Object nullableString(String input) {
        return input != null ? input : JSONObject.NULL;
    }

    /**
     * The caller owns the returned cursor, which may be null, and must close it.
     */
    public static Cursor queryUri(Uri uri) {
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        return cr.query(uri, null, isNullClause, null, null);
    }

    public static Date orNow(Date modifiedAt) {
        return modifiedAt != null ? modifiedAt : new Date();
    }

    /**
     * Returns the highest position plus one: positions 3 and 7 give 8. An empty table gives 1, and
     * positions all at the default -1 give 0. The table name is placed directly into the SQL text.
     */
    public static int nextOrderIndex(String table) {
        String sql = "SELECT IFNULL(MAX(" + RetailSchema.positionColumn + "), 0) + 1 FROM " + table;
        int order = 0;
        Cursor c = RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getReadableDatabase().rawQuery(sql, null);
        if (c != null) {
            if (c.moveToFirst()) {
                order = c.getInt(0);
            }
            c.close();
        }
        return order;
    }

    /**
     * BETWEEN includes both bounds, so for 10 and 20, ids 10 through 20 match.
     */
    public static boolean existsInIdRange(String table, int startId, int endId) {
        String[] arg = {String.valueOf(startId), String.valueOf(endId)};
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        Cursor c = cr.query(getTableUri(table), null, "_id BETWEEN ? AND ? ", arg, null);
        long total = 0;
        if (c != null) {
            total = c.getCount();
            c.close();
        }
        return total > 0;
    }

    public static int countRows(Cursor c) {
        return c == null ? 0 : c.getCount();
    }

    /**
     * Runs each handler's negatePositions statements in the order they come back. A null shift
     * skips them all, but the V19 flag is cleared either way.
     */
    public static void shiftIds(Integer shiftValue) {
        SQLiteDatabase db = RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getWritableDatabase();
        if (shiftValue != null) {
            for (final String syncTable : SyncHelper.syncableTables) {
                AbstractTableSync sync = SyncHelper.getSyncHandler(syncTable);
                for (String statement : (java.util.List<String>) sync.negatePositions(shiftValue)) {
                    db.execSQL(statement);
                }
            }
        }
        V19MigrationManager.getInstance().setUpgraded(false);
    }

    /**
     * A single row in any syncable table makes this false.
     */
    public static boolean isTableEmpty() {
        int totalRows = 0;
        for (final String syncTable : syncableTables) {
            AbstractTableSync sync = SyncHelper.getSyncHandler(syncTable);
            // Each table's cursor is counted and then closed.
            Cursor c = sync.queryCursor(orderByCreatedAscClause);
            totalRows += c.getCount();
            c.close();
        }
        return totalRows == 0;
    }

    /**
     * Example: ("t", "c", "TEXT") gives "ALTER TABLE t ADD COLUMN c TEXT;". Extra spaces in the
     * passed types are harmless to SQLite.
     */
    private static String buildAddColumnSql(String tableName, String columnName, String columnType) {
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + ";";
    }

    /**
     * The UPDATE sets the deleted flag to 0, because SQLite leaves a column added without a
     * default as NULL in existing rows. Each ALTER fails if its column already exists.
     */
    public static void addSyncColumns(SQLiteDatabase db, String tableName) {
        db.execSQL(buildAddColumnSql(tableName, RetailSchema.objectIdColumn, "TEXT"));
        db.execSQL(buildAddColumnSql(tableName, RetailSchema.isDeletedColumn, "INTEGER"));
        db.execSQL(buildAddColumnSql(tableName, RetailSchema.versionNumberColumn, "INTEGER"));
        String alter = "UPDATE " + tableName + " SET " + RetailSchema.isDeletedColumn + " = 0;";
        db.execSQL(alter);
    }

    /**
     * Existing rows read -1 in the new position column; the two helpers below do the same for the
     * created and modified columns.
     */
    public static void addServerIdColumn(SQLiteDatabase db, String tableName) {
        String sql = buildAddColumnSql(tableName, RetailSchema.positionColumn, " INTEGER DEFAULT -1 ");
        db.execSQL(sql);
    }

    public static void addVersionColumn(SQLiteDatabase db, String tableName) {
        String sql = buildAddColumnSql(tableName, RetailSchema.dateCreatedColumn, " INTEGER DEFAULT -1 ");
        db.execSQL(sql);
    }

    public static void addSyncStateColumn(SQLiteDatabase db, String tableName) {
        String sql = buildAddColumnSql(tableName, RetailSchema.dateModifiedColumn, " INTEGER DEFAULT -1 ");
        db.execSQL(sql);
    }

    /**
     * Uses the same authority that AppUtils passes to its sync requests.
     */
    public static Uri contentBaseUri() {
        return Uri.parse("content://com.telvonia");
    }

    /**
     * last_sync_time_save and any unknown name fall into the general group.
     */
    public static String getSyncType(String tableType) {
        switch (tableType) {
            case "table_product":
            case "table_sku_product":
            case "table_category":
            case "table_category_product":
                return "PRODUCT_SYNC_TYPE";

            case "table_sku_in_transaction":
            case "table_external_in_transaction":
            case "table_sale_transaction":
            case "table_invoice":
                return "SALE_SYNC_TYPE";

            case "table_customer_detail":
            case "table_external_fee":
            case "table_external_fee_record":
            case "last_sync_time_save":
            default:
                return "GENERAL_SYNC_TYPE";
        }
    }

    /**
     * Each name listed here maps back to the same group through getSyncType. An unknown group
     * gives an empty list.
     */
    public static List<String> getTablesForSyncType(String syncType) {
        List<String> tables = new ArrayList<>();

        switch (syncType) {
            case "PRODUCT_SYNC_TYPE":
                tables.add("table_product");
                tables.add("table_sku_product");
                tables.add("table_category");
                tables.add("table_category_product");
                break;
            case "SALE_SYNC_TYPE":
                tables.add("table_sku_in_transaction");
                tables.add("table_external_in_transaction");
                tables.add("table_sale_transaction");
                tables.add("table_invoice");
                break;
            case "GENERAL_SYNC_TYPE":
                tables.add("table_customer_detail");
                tables.add("table_external_fee");
                tables.add("table_external_fee_record");
                tables.add("last_sync_time_save");
                break;
        }

        return tables;
    }
}
