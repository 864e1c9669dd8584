package com.telvonia.sync.mapper.base;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.ModelDao;

/**
 * Reads the table's rows through the content provider (ModelDao does the work).
 */
public class CursorReader<M extends AbstractModel, P extends AbstractParseObject> extends ModelDao<M, P> {
    public CursorReader(TableAccess<M, P> table) {
        super(table);
    }
}
