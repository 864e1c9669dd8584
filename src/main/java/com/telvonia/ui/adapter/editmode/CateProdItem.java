/*
 * Product subtype used by the category-product edit list that adds a sortOrder value and a
 * Parcelable CREATOR. Reading from a Parcel goes through the Parcel constructor, which hands the
 * parcel to Product.
 */
package com.telvonia.ui.adapter.editmode;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.models.local.Product;

public class CateProdItem extends Product implements Parcelable {

    public static final Parcelable.Creator<CateProdItem> CREATOR = new Parcelable.Creator<CateProdItem>() {
        @Override
        public CateProdItem createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public CateProdItem[] newArray(int size) {
            return newTypedArray(size);
        }

        public CateProdItem fromParcel(Parcel parcel) {
            return new CateProdItem(parcel);
        }

        public CateProdItem[] newTypedArray(int size) {
            return new CateProdItem[size];
        }
    };
    /**
     * Read by CateProdEditAdapter to choose between product mode and category-product mode, and
     * used as the row key in the latter.
     */
    private long sortOrder;

    public CateProdItem(Builder builder) {
        super(builder);
    }

    public CateProdItem(Parcel in) {
        super(in);
    }

    public long getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
