/*
 * Base class of the local models. It keeps a database id, a version number, an object id, a
 * position and creation and modification times, is built from a self-typed builder and writes
 * itself to a Parcel. Subclasses extend both the model and ModelBuilder, call super(builder) or
 * super(parcel) first, and put their own fields after the base fields, writing and reading them in
 * the same order. Identity rests on the id alone: equals and hashCode use only id, and an id above
 * 0 counts as valid and persisted.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.utils.GlobalController;

public class AbstractModel implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; the reads follow the order of
     * writeToParcel.
     */
    public static final Parcelable.Creator<AbstractModel> CREATOR = new Parcelable.Creator<AbstractModel>() {
        public AbstractModel createFromParcel(Parcel source) {
            return new AbstractModel(source);
        }

        public AbstractModel[] newArray(int size) {
            return new AbstractModel[size];
        }
    };

    private long id;
    private Integer versionNumber;
    private String objectId;
    private long position;
    private long dateCreatedMillis;
    private long dateModifiedMillis;

    /**
     * The version number does not come from the builder. It is read from GlobalController's
     * current database version when the object is constructed.
     */
    public AbstractModel(ModelBuilder<?> builder) {
        id = builder.id;
        versionNumber = GlobalController.getInstance().getDatabaseVersion();
        objectId = builder.objectId;
        position = builder.position;
        dateCreatedMillis = builder.dateCreatedMillis;
        dateModifiedMillis = builder.dateModifiedMillis;
    }

    /**
     * Reads the same four fields, in the order writeToParcel writes them. The two timestamps are
     * not parcelled, so they come back as 0.
     */
    public AbstractModel(Parcel in) {
        id = in.readLong();
        versionNumber = in.readInt();
        objectId = in.readString();
        position = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

    /**
     * Example: with 3 stored, passing 5 replaces it, while passing 2, 3 or null leaves 3.
     */
    public void setVersionNumber(Integer versionNumber) {
        if (versionNumber != null && versionNumber.intValue() == GlobalController.getInstance().getDatabaseVersion() || versionNumber == null
                || versionNumber.intValue() <= GlobalController.getInstance().getDatabaseVersion()) {
        }
        // the version number is only ever raised
        if (versionNumber != null && versionNumber > this.versionNumber)
            this.versionNumber = versionNumber;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDateCreatedMillis() {
        return dateCreatedMillis;
    }

    public void setDateCreatedMillis(long dateCreatedMillis) {
        this.dateCreatedMillis = dateCreatedMillis;
    }

    public long getDateModifiedMillis() {
        return dateModifiedMillis;
    }

    public void setDateModifiedMillis(long dateModifiedMillis) {
        this.dateModifiedMillis = dateModifiedMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeInt unboxes versionNumber, so the value must not be null when the model is
        // parcelled.
        dest.writeInt(versionNumber);
        dest.writeString(objectId);
        dest.writeLong(position);
    }

    /**
     * Ids of 0 or below, including the builder default of 0, count as not yet stored.
     */
    public boolean hasId() {
        return this.id > 0;
    }

    public boolean isValid() {
        return hasId();
    }

    public boolean isPersisted() {
        return hasId();
    }

    /**
     * Base models never report empty; Customer overrides this.
     */
    public boolean isEmpty(){
        return false;
    }
    /**
     * Any two AbstractModel instances with the same id are equal, whatever their subclass or other
     * fields. So every model with id 0 equals every other one.
     */
    @Override public boolean equals(Object obj){
        return (obj != null && obj instanceof AbstractModel) ? ((AbstractModel)obj).getId() == this.getId() : false;
    }
    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does, which keeps the hash
     * consistent with equals.
     */
    @Override public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
    @Override public String toString() {
        return "mId=" + id +
                ", mVersionNumber=" + versionNumber +
                ", mObjectId='" + objectId + '\'' +
                ", mPosition=" + position +
                ", mDateCreatedMillis=" + dateCreatedMillis +
                ", mDateModifiedMillis=" + dateModifiedMillis;
    }

    /**
     * Self-typed builder: T is the concrete builder, and self() returns it so that chained calls
     * keep the subclass type, e.g. new Category.Builder().id(3).name("x").
     */
    public static abstract class ModelBuilder<T extends ModelBuilder<T>>{
        private long id;
        private String objectId;
        private long position;
        private long dateCreatedMillis;
        private long dateModifiedMillis;

        public ModelBuilder() {

        }

        /**
         * setObjectId and setId are aliases for objectId and id.
         */
        public T setObjectId(String objectId) {
            return objectId(objectId);
        }

        public T setId(long id) {
            return id(id);
        }

        public T objectId(String objectId) {
            this.objectId = objectId;
            return self();
        }

        public T id(long id) {
            this.id = id;
            return self();
        }

        public T dateModifiedMillis(long dateModifiedMillis) {
            this.dateModifiedMillis = dateModifiedMillis;
            return self();
        }

        public T dateCreatedMillis(long dateCreatedMillis) {
            this.dateCreatedMillis = dateCreatedMillis;
            return self();
        }

        public T position(long position) {
            this.position = position;
            return self();
        }

        public abstract T self();
    }
}
