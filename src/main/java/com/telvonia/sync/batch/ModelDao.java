/*
 * Reads models of one type from the local content provider and turns rows into models through the
 * context's mapper. A single lookup matches an id either by appending it to the content URI or by
 * matching it against _id with deleted rows excluded. Both kinds return null for ids below 1 or
 * when nothing matches, and both close their cursor. Bulk reads map every row of a cursor and then
 * close it. The raw query and loader methods hand a cursor or a loader to the caller.
 */
package com.telvonia.sync.batch;

import android.content.ContentUris;
import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;

import java.util.ArrayList;
import java.util.List;

public class ModelDao<M extends AbstractModel, P extends AbstractParseObject> implements ParseTableConstants {
    private SyncContext<M, P> source;

    public ModelDao(SyncContext<M, P> source) {
        this.source = source;
    }

    public final M findById(final long modelId) {
        M model = null;
        // Ids below 1 skip the query entirely and give null.
        if (modelId >= 1) {
            Cursor cursor = GlobalController.getAppContext().getContentResolver().
                    query(ContentUris.withAppendedId(source.getUri(), modelId), null, null,
                            null, orderByUpdatedAscClause);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is mapped, and the sort puts the earliest-updated row first.
                if (cursor.moveToFirst()) {
                    model = source.getMapper().readCursor(cursor);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Inserts the model as a new local row and returns its id.
     */
    public long save(M model) {
        return source.getExecutor().insertLocal(model);
    }

    public final M findByRowId(final long id) {
        M model = null;
        if (id >= 1) {
            // Unlike findById, this also excludes rows flagged deleted, so a deleted row yields
            // null.
            Cursor cursor = GlobalController.getAppContext().getContentResolver().query(source.getUri(), null,
                    "_id = ?  AND " + notDeletedClause,
                    new String[]{String.valueOf(id)},
                    orderByUpdatedAscClause);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    model = source.getMapper().readCursor(cursor);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * The returned cursor may be null. The caller must close it, unless it is passed to readAll,
     * which closes it.
     */
    public Cursor queryRaw(String where, String sortOrder) {
        return GlobalController.getAppContext().getContentResolver().query(source.getUri(), null, where, null, sortOrder);
    }

    public List<M> loadAll(boolean incremental) {
        return readAll(queryRaw(source.getQueries().syncWhere(incremental),
                orderByCreatedAscClause));
    }

    /**
     * Consumes and closes the cursor; a null or empty cursor gives an empty list, never null.
     */
    public List<M> readAll(Cursor cursor) {
        List<M> models = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    models.add(source.getMapper().readCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return models;
    }

    public android.support.v4.content.CursorLoader createLoader(String sortOrder) {
        // The loader reads only non-deleted rows and manages its own cursor.
        return new android.support.v4.content.CursorLoader(GlobalController.getAppContext(), source.getUri(), null, notDeletedClause, null, sortOrder);
    }


    public final Cursor queryWhere(String sortOrder) {
        return queryRaw(notDeletedClause, sortOrder);
    }
}
