package com.telvonia.sync.mapper.base;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.SyncFlagWriter;

/**
 * The V40 migration steps of one table: the sync columns added with the default -1 get the
 * created time, the position and the modified time (SyncFlagWriter does the work).
 */
public class TableMaintenance<M extends AbstractModel, P extends AbstractParseObject> extends SyncFlagWriter<M, P> {
    public TableMaintenance(TableAccess<M, P> table) {
        super(table);
    }

    public void prepareMigration() {
        markEdited();
    }

    public void migrateRows() {
        resetRecordFlags();
    }

    public void finishMigration() {
        markSyncedAt();
    }
}
