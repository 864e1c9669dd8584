package com.telvonia.sync.mapper.base;

import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.batch.ModelMapper;

/**
 * Turns the table's rows into models and models into content values (ModelMapper does the work).
 */
public class ModelConverter<M extends AbstractModel, P extends AbstractParseObject> extends ModelMapper<M, P> {

    /**
     * The type-specific half each table writes: fromCursor2, toValues, toModel and
     * updateParseObject; ModelMapper adds the common columns.
     */
    public interface Owner<M extends AbstractModel, P extends AbstractParseObject>
            extends TableAccess<M, P>, ModelMapper.ModelConverter<M, P> {
        M fromCursor2(Cursor cursor);

        P updateParseObject(M model, P object);

        @Override
        default M readCursor(Cursor cursor) {
            return fromCursor2(cursor);
        }

        @Override
        default P fillParse(M model, P parseObject) {
            return updateParseObject(model, parseObject);
        }
    }

    public ModelConverter(Owner<M, P> owner) {
        super(owner);
    }
}
