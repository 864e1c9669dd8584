/*
 * Translates one record type between three forms: cursor rows from the local database,
 * ContentValues for writing rows, and Parse server objects. A ModelConverter given at construction
 * handles the type-specific fields. Each method here first hands off to that converter and then
 * copies or sets the shared bookkeeping fields: local id, objectId, position, version number and
 * the created and modified times. The mapper keeps no state beyond the converter, so one instance
 * serves any number of rows.
 */
package com.telvonia.sync.batch;

import android.content.ContentValues;
import android.database.Cursor;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.hilo.HiLoAllocator;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseUser;

public class ModelMapper<M extends AbstractModel, P extends AbstractParseObject>
        implements ParseTableConstants {

    /**
     * Type-specific half of the mapping; implementations need only handle their own fields,
     * because ModelMapper sets the common ones after every call.
     */
    public interface ModelConverter<M extends AbstractModel, P extends AbstractParseObject>
            extends SyncContext<M, P> {
        M readCursor(Cursor cursor);

        /**
         * createNew receives the update flag of toContentValues unchanged.
         */
        ContentValues toValues(M model, boolean createNew);

        M toModel(P parseObject);

        P fillParse(M model, P parseObject);
    }

    private ModelConverter<M, P> converter;

    public ModelMapper(ModelConverter<M, P> converter) {
        this.converter = converter;
    }

    /**
     * The cursor must already sit on a row, and the five common columns must exist, or
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public M readCursor(Cursor cursor) {
        final M instance = converter.readCursor(cursor);
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        int objectIdColumn = cursor.getColumnIndexOrThrow(RetailSchema.objectIdColumn);
        int positionColumn = cursor.getColumnIndexOrThrow(RetailSchema.positionColumn);
        int dateCreatednColumn = cursor.getColumnIndexOrThrow(RetailSchema.dateCreatedColumn);
        int dateModifiednColumn = cursor.getColumnIndexOrThrow(RetailSchema.dateModifiedColumn);

        final int localId = cursor.getInt(idColumn);
        final String objectId = cursor.getString(objectIdColumn);
        final int position = cursor.getInt(positionColumn);
        final long createdAt = cursor.getLong(dateCreatednColumn);
        final long updatedAt = cursor.getLong(dateModifiednColumn);
        // These setters run after converter.readCursor, so they overwrite anything the converter
        // put into these fields.
        instance.setId(localId);
        instance.setObjectId(objectId);
        instance.setPosition(position);
        instance.setDateCreatedMillis(createdAt);
        instance.setDateModifiedMillis(updatedAt);
        return instance;
    }

    /**
     * converter.toValues runs before the model is changed, and the common columns it may have
     * written are overwritten by the puts below. With singleRow false and update true, the model
     * gets a new id from its type's HiLoAllocator, the next order index as position and the
     * current time as creation time. With singleRow false, its modified time also becomes the last
     * sync time. With singleRow true the model is left untouched.
     */
    public ContentValues toContentValues(M localModel, boolean singleRow, boolean update) {
        final ContentValues values = converter.toValues(localModel, update);
        if (!singleRow) {
            if (update) {
                // these are local values
                localModel.setId(HiLoAllocator.getInstance(converter.getTypeName()).nextId());
                localModel.setPosition(SyncHelper.nextOrderIndex(converter.getTypeName()));
                localModel.setDateCreatedMillis(System.currentTimeMillis());
            }
            localModel.setDateModifiedMillis(AppPreferences.getLastSyncTime());
        }

        values.put("_id", Long.valueOf(localModel.getId()));
        values.put(RetailSchema.objectIdColumn, localModel.getObjectId());
        // Every row written through here is marked not deleted and stamped with the current
        // database version.
        values.put(RetailSchema.isDeletedColumn, "0");
        values.put(RetailSchema.versionNumberColumn, GlobalController.getInstance().getDatabaseVersion());
        values.put(RetailSchema.positionColumn, Long.valueOf(localModel.getPosition()));
        values.put(RetailSchema.dateCreatedColumn, localModel.getDateCreatedMillis());
        values.put(RetailSchema.dateModifiedColumn, localModel.getDateModifiedMillis());
        return values;
    }

    /**
     * @param localModel Both of these parameters should not be null
     * @return the Parse object, assigned to the current user so that it can be saved to the server
     */
    P copyIntoParse(M localModel, P source) {
        // The converter fills the type fields first. The common fields are copied afterwards, and
        // the owner is set to the current Parse user.
        P target = converter.fillParse(localModel, source);
        target.setLocalId(localModel.getId());
        target.setVersionNumber(localModel.getVersionNumber());
        target.setParseUser(ParseUser.getCurrentUser());

        // Position is carried in the server's syncTime field, and toLocalModel reads it back from
        // there, so the two must stay paired.
        target.setSyncTime(localModel.getPosition());
        target.setCreatedDate(SyncHelper.dateFromMillisUtc(localModel.getDateCreatedMillis()));
        target.setUpdatedDate(SyncHelper.dateFromMillisUtc(localModel.getDateModifiedMillis()));


        return target;
    }

    public M toLocalModel(P parseObject) {
        M localModel = converter.toModel(parseObject);
        localModel.setId(parseObject.getLocalId());
        localModel.setObjectId(parseObject.getObjectId());
        localModel.setVersionNumber(parseObject.getVersionNumber());
        localModel.setPosition(parseObject.getSyncTime());
        // getCreatedDate and getUpdatedDate must be non-null here, because getTime is called on
        // them directly.
        localModel.setDateCreatedMillis(parseObject.getCreatedDate().getTime());
        localModel.setDateModifiedMillis(parseObject.getUpdatedDate().getTime());

        return localModel;
    }
}
