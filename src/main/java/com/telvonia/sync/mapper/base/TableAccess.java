package com.telvonia.sync.mapper.base;

import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.ModelDao;
import com.telvonia.sync.batch.ModelMapper;
import com.telvonia.sync.batch.SyncContext;
import com.telvonia.sync.batch.SyncExecutor;
import com.telvonia.sync.batch.SyncQueryBuilder;

/**
 * What the per-table helpers reach on their table; the sync.batch pieces see it as their
 * SyncContext, each helper being the batch piece of its kind.
 */
public interface TableAccess<M extends AbstractModel, P extends AbstractParseObject> extends SyncContext<M, P> {
    Uri getContentUri();

    String getTableName();

    M readById(long requestId);

    boolean exists(long id);

    CursorReader<M, P> getReader();

    ModelWriter<M, P> getWriter();

    ModelConverter<M, P> getModelConverter();

    ParseConverter<M, P> getParseConverter();

    @Override
    default Uri getUri() {
        return getContentUri();
    }

    @Override
    default String getTypeName() {
        return getTableName();
    }

    @Override
    default SyncExecutor<M, P> getExecutor() {
        return getWriter();
    }

    @Override
    default ModelMapper<M, P> getMapper() {
        return getModelConverter();
    }

    @Override
    default SyncQueryBuilder<M, P> getQueries() {
        return getParseConverter();
    }

    @Override
    default ModelDao<M, P> getDao() {
        return getReader();
    }
}
