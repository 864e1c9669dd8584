/*
 * Rewrites bookkeeping columns on every local row of one type that matches a constant clause,
 * through the app's ContentResolver. markEdited sets the created-date column and markSyncedAt sets
 * the modified-date column, both to the last sync time. resetRecordFlags sends an update with no
 * values to the migrate-position URI for this type. Each call may change many rows at once and
 * returns no row count.
 */
package com.telvonia.sync.batch;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;

public class SyncFlagWriter<M extends AbstractModel, P extends AbstractParseObject> implements ParseTableConstants {
    private SyncContext<M,P> source;

    public SyncFlagWriter(SyncContext<M, P> source) {
        this.source = source;
    }

    public void markEdited() {
        final ContentValues values = new ContentValues();
        // The time is read from AppPreferences when the call runs, so rows get whatever last sync
        // time is stored at that moment.
        values.put(RetailSchema.dateCreatedColumn, AppPreferences.getLastSyncTime());
        GlobalController.getAppContext().getContentResolver()
                .update(source.getUri(), values, updatedUnsetClause, null);
    }


    public void markSyncedAt() {
        final ContentValues values = new ContentValues();
        values.put(RetailSchema.dateModifiedColumn, AppPreferences.getLastSyncTime());
        GlobalController.getAppContext().getContentResolver()
                .update(source.getUri(), values, deletedUnsetClause, null);
    }

    public void resetRecordFlags() {
        // The values argument is null, so what changes is left to the provider behind
        // migratePositionUri. The type name travels as URI parameters through
        // AppUtils.withMigrateParams.
        Uri positionuri = ContentUris.withAppendedId(RetailDBContentProvider.MIGRATE_POSITION_URI, 198);
        GlobalController.getAppContext().getContentResolver()
                .update(AppUtils.withMigrateParams(positionuri, source.getTypeName()), null, createdUnsetClause, null);
    }
}
