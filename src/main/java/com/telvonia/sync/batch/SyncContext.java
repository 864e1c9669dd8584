/*
 * Lets each sync helper for one record type reach the others: content URI, executor, mapper, query
 * builder, DAO and type name.
 */
package com.telvonia.sync.batch;

import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;

public interface SyncContext<M extends AbstractModel, P extends AbstractParseObject> {
    Uri getUri();

    SyncExecutor<M, P> getExecutor();

    ModelMapper<M, P> getMapper();

    SyncQueryBuilder<M, P> getQueries();

    String getTypeName();

    ModelDao<M, P> getDao();
}
