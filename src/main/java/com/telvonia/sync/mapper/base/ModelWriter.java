package com.telvonia.sync.mapper.base;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.SyncExecutor;

/**
 * Writes the table's rows: save, update, delete, insert (SyncExecutor does the work).
 */
public class ModelWriter<M extends AbstractModel, P extends AbstractParseObject> extends SyncExecutor<M, P> {

    public interface Host<M extends AbstractModel, P extends AbstractParseObject>
            extends TableAccess<M, P>, SyncExecutor.Source<M, P> {
        @Override
        default boolean existsLocally(long id) {
            return exists(id);
        }

        @Override
        default M getById(long id) {
            return readById(id);
        }
    }

    public ModelWriter(Host<M, P> host) {
        super(host);
    }

    public void deleteIn(String column, String[] in, boolean createdBySyncAdapter) {
        deleteWhereIn(column, in, createdBySyncAdapter);
    }
}
