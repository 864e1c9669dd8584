/*
 * A link between a category id and a product id, with its own creation time, built through its
 * Builder or from a Parcel. It declares its own dateCreatedMillis field and overrides the getter
 * and setter to use it, so those methods never reach the value held by the base class. After the
 * base fields, the Parcel holds cateId, productId and this creation time, written and read in that
 * order.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryProduct extends AbstractModel implements Parcelable {
    public static final Parcelable.Creator<CategoryProduct> CREATOR = new Parcelable.Creator<CategoryProduct>() {
        public CategoryProduct createFromParcel(Parcel source) {
            return new CategoryProduct(source);
        }

        public CategoryProduct[] newArray(int size) {
            return new CategoryProduct[size];
        }
    };
    private long productId;
    private long cateId;
    private long dateCreatedMillis;

    /**
     * Unlike the base class timestamps, this creation time is parcelled, so it survives a round
     * trip.
     */
    protected CategoryProduct(Parcel in) {
        super(in);
        cateId = in.readLong();
        productId = in.readLong();
        dateCreatedMillis = in.readLong();
    }

    /**
     * dateCreatedMillis is not taken from the builder, so getDateCreatedMillis returns 0 until
     * the setter is called.
     */
    private CategoryProduct(Builder builder) {
        super(builder);
        cateId = builder.cateId;
        productId = builder.productId;
    }

    public long getCateId() {
        return cateId;
    }

    public long getProductId() {
        return productId;
    }

    /**
     * Returns this class's own field, not the base value that the builder's dateCreatedMillis(...)
     * fills in.
     */
    @Override
    public long getDateCreatedMillis() {
        return dateCreatedMillis;
    }

    @Override
    public void setDateCreatedMillis(long dateCreatedMillis) {
        this.dateCreatedMillis = dateCreatedMillis;
    }

    @Override
    public String toString() {
        return "CategoryProduct{" +
                super.toString() +
                "mCateID=" + cateId +
                ", mProductID=" + productId +
                ", mDateCreatedMillis=" + dateCreatedMillis +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.cateId);
        dest.writeLong(this.productId);
        dest.writeLong(this.dateCreatedMillis);
    }

    public static class Builder extends ModelBuilder<Builder>{
        private long productId;
        private long cateId;

        public Builder selfBuilder(){
            return this;
        }

        @Override
        public Builder self() {
            return selfBuilder();
        }

        public Builder productId(long mProductId) {
            this.productId = mProductId;
            return selfBuilder();
        }

        public Builder cateId(long cateId) {
            this.cateId = cateId;
            return selfBuilder();
        }

        /**
         * Only productId, cateId and the base builder fields reach the new object.
         */
        public CategoryProduct build() {
            return new CategoryProduct(this);
        }
    }
}
