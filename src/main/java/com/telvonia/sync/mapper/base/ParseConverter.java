package com.telvonia.sync.mapper.base;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.SyncQueryBuilder;
import com.telvonia.utils.custom.ParseObjectQuery;

/**
 * Builds the table's Parse queries per sync action (SyncQueryBuilder does the work).
 */
public class ParseConverter<M extends AbstractModel, P extends AbstractParseObject> extends SyncQueryBuilder<M, P> {

    public interface Host<M extends AbstractModel, P extends AbstractParseObject>
            extends TableAccess<M, P>, SyncQueryBuilder.QueryHost<M, P> {
        ParseObjectQuery<P> getParseTable();

        @Override
        default ParseObjectQuery<P> baseQuery() {
            return getParseTable();
        }
    }

    public ParseConverter(Host<M, P> host) {
        super(host);
    }
}
