/*
 * Builds filters for one record type in two places. Some are Parse queries over server rows owned
 * by the current user; others are SQL where-clauses over the local content provider. Server
 * queries start from the host's baseQuery and add constraints. buildPagedQueries counts a query's
 * matches once and then builds a fresh copy for each page of 1000, with skip and limit set. Local
 * clauses are likewise turned into paged cursors. The last sync time in these comparisons is read
 * from AppPreferences each time a query or clause is built.
 */
package com.telvonia.sync.batch;

import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SyncQueryBuilder<M extends AbstractModel, P extends AbstractParseObject>
        implements ParseTableConstants {

    public enum SyncAction {
        CREATE,
        UPDATE,
        DELETE,
        RESTORE
    }

    public interface QueryHost<M extends AbstractModel, P extends AbstractParseObject>
            extends SyncContext<M, P> {
        ParseObjectQuery<P> baseQuery();
    }

    /**
     * Supplies baseQuery and the content URI. buildPagedQueries goes back through its getQueries
     * rather than using this instance directly.
     */
    private QueryHost<M, P> mapper;

    public SyncQueryBuilder(QueryHost<M, P> mapper) {
        this.mapper = mapper;
    }


    public ParseObjectQuery<P> getBaseQuery() {
        return mapper.baseQuery();
    }

    /**
     * Every server query below passes through here, so results are limited to rows whose parseUser
     * equals the configured current user.
     */
    private ParseObjectQuery<P> byCurrentUser() {
        return getBaseQuery()
                .whereEqual("parseUser", AppSettings.getConfig().getCurrentUser());
    }

    /**
     * sync of updated table
     */
    ParseObjectQuery<P> updatedAfter(long time) {
        // Same filter as updatedSince, but package-visible so SyncRunner.countStale can use it.
        return byCurrentUser()
                .whereAfter("updatedAt", time);
    }

    /**
     * sync of updated table
     */
    private ParseObjectQuery<P> updatedSince(long time) {
        return byCurrentUser()
                .whereAfter("updatedAt", time);
    }

    /**
     * sync of updated table
     */
    private ParseObjectQuery<P> deletedSince(long time) {
        // Keeps only rows whose isDeleted is not true, so the CREATE and UPDATE queries built on
        // this also leave out deleted server rows.
        return updatedSince(time)
                .whereNotEqual("isDeleted", true);
    }

    /**
     * CREATE gives rows updated after syncTime and created after it. UPDATE gives rows updated
     * after syncTime but created before it. DELETE gives rows updated after syncTime with
     * isDeleted true. RESTORE and any other value give non-deleted rows updated after syncTime;
     * with syncTime 0, as restore uses, that is every non-deleted row updated after time 0.
     */
    public ParseQuery<P> buildQuery(SyncAction syncAction, long syncTime) {
        ParseObjectQuery<P> query;
        switch (syncAction) {
            case CREATE:
                query = createdAfter(syncTime);
                break;
            case UPDATE:
                query = createdBefore(syncTime);
                break;
            case DELETE:
                query = deletedAndUpdatedSince(syncTime);
                break;
            case RESTORE:
            default:
                query = deletedSince(syncTime);
                break;
        }
        return query;
    }

    /**
     * sync of created table
     */
    private ParseObjectQuery<P> createdAfter(long time) {
        return deletedSince(time)
                .whereAfter("createdAt", time);
    }

    /**
     * sync of updated table
     */
    private ParseObjectQuery<P> createdBefore(long time) {
        return deletedSince(time)
                .whereBefore("createdAt", time);
    }

    private ParseObjectQuery<P> deletedAndUpdatedSince(long syncTime) {
        return updatedSince(syncTime)
                .whereEqual("isDeleted", true);
    }

    ParseObjectQuery<P> firstBatch() {
        // A single request is capped at 1000 rows.
        return byCurrentUser()
                .limit(1000);
    }

    // these are queries that work on sqlite
    public String unsyncedWhere() {
        // All three local clauses consider only rows whose _id is above 9000.
        return "_id > 9000"
                + " AND " + isNullClause
                + " AND " + notDeletedClause;
    }

    /**
     * A row counts as pending when its modified time equals the last sync time exactly, which is
     * the value toContentValues and markSyncedAt write.
     */
    public String pendingWhere() {
        return "_id > 9000"
                + " AND " + modifiedAtNow()
                + " AND " + isNotNullClause
                + " AND " + notDeletedClause;
    }

    public String deletedWhere() {
        return "_id > 9000"
                + " AND " + deletedClause
                + " AND " + isNotNullClause;
    }

    Cursor[] pendingCursors() {
        return pageCursors(pendingWhere());
    }

    Cursor[] deletedCursors() {
        return pageCursors(deletedWhere());
    }

    Cursor[] unsyncedCursors() {
        return pageCursors(unsyncedWhere());
    }

    List<ParseQuery<P>> createdQueries() {
        return buildPagedQueries(SyncAction.CREATE, AppPreferences.getLastSyncTime());
    }

    List<ParseQuery<P>> updatedQueries() {
        return buildPagedQueries(SyncAction.UPDATE, AppPreferences.getLastSyncTime());
    }

    List<ParseQuery<P>> deletedQueries() {
        return buildPagedQueries(SyncAction.DELETE, AppPreferences.getLastSyncTime());
    }

    /**
     * Opens one cursor per page, ordered by creation time ascending. LIMIT and OFFSET are appended
     * to the sort order string because the resolver query has no separate limit argument. The
     * caller owns every returned cursor and must close it; a slot is null if the resolver returns
     * null.
     */
    private Cursor[] pageCursors(final String where) {
        int pages = DataUtils.pageCount(1000, countRows(where));
        Cursor[] pagedCursors = new Cursor[pages];
        // index is advanced in the loop body. For example, if pageCount gives 3, the offsets are
        // 0, 1000 and 2000.
        for (int skip = 0, index = 0; index < pages; skip += 1000) {
            Cursor cr = GlobalController.getAppContext().getContentResolver().query(
                    mapper.getUri(), null, where, null,
                    SyncHelper.orderByCreatedAscClause
                            + " LIMIT 1000"
                            + " OFFSET " + skip);
            pagedCursors[index++] = cr;
        }
        return pagedCursors;
    }

    /**
     * Each page gets a freshly built query, because setSkip and setLimit change the query object
     * they are called on. For example, if pageCount gives 3 pages, the skips are 0, 1000 and 2000,
     * each with a limit of 1000.
     */
    List<ParseQuery<P>> buildPagedQueries(SyncAction syncAction, long syncTime) {
        int skip = 0;
        List<ParseQuery<P>> requests = new ArrayList<>();
        // one query per page of 1000 records
        int queries = DataUtils.pageCount(1000,
                Analytics.countQuery(mapper.getQueries().buildQuery(syncAction, syncTime)));
        for (int i = 0; i < queries; skip += 1000, i++) {
            requests.add(i, mapper.getQueries().buildQuery(syncAction, syncTime));
            requests.get(i).setSkip(skip);
            requests.get(i).setLimit(1000);
        }
        return requests;
    }

    /**
     * An incremental sync picks non-deleted rows modified after the last sync time; a full sync
     * picks non-deleted rows modified exactly at it.
     */
    public String syncWhere(final boolean incrementalSync) {
        return incrementalSync ? notDeletedClause + " AND " + modifiedAfterNow()
                        : notDeletedClause + " AND " + modifiedAtNow();
    }

    private String modifiedAfterNow() {
        return "( " + RetailSchema.dateModifiedColumn + " > " + AppPreferences.getLastSyncTime()
                + " )";
    }

    private String modifiedAtNow() {
        return "( " + RetailSchema.dateModifiedColumn + " = "
                + AppPreferences.getLastSyncTime() + " )";
    }

    /**
     * Returns 0 when the resolver gives no cursor; otherwise the cursor is closed right after
     * counting.
     */
    int countRows(String where) {
        final Cursor cursor = GlobalController.getAppContext().getContentResolver().query(mapper.getUri(),
                null, where, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }
}
