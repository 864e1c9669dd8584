/*
 * Extends the sale line with the product name, SKU name and SKU id of what was sold. Its Builder
 * collects the line values and passes them to ProductTran.initialize, so the total is derived from
 * quantity and price rather than supplied. The Parcel constructor reads the ProductTran state
 * through super(in) and then the three fields of this class, in the order writeToParcel writes
 * them.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuTran extends ProductTran implements Parcelable {

    private String productName;
    private String skuName;
    private long skuId;

    protected SkuTran(Parcel in) {
        super(in);
        productName = in.readString();
        skuName = in.readString();
        skuId = in.readLong();
    }

    private SkuTran(Builder builder) {
        super(builder);
        // For example, withQuantity(2).withPrice(1.5) arrives here with total 0. initialize stores
        // it, then its setters recompute total as roundCents(3.0).
        initialize(builder.quantity, builder.price, builder.total, builder.saleTranId, builder.viewId);
        this.skuId = builder.skuId;
        this.productName = builder.productName;
        this.skuName = builder.skuName;
    }


    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    /**
     * The product name shown on the row.
     */
    public String recalculateTotal() {
        // Leaves total unchanged. ProductTran's recalculateTotal is private, so this method
        // neither overrides nor calls it.
        return getProductName();
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }


    public long getSkuId() {
        return skuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ProductTran fields go first, so the three fields here must be read after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(productName);
        dest.writeString(skuName);
        dest.writeLong(skuId);
    }

    public static final Creator<SkuTran> CREATOR = new Creator<SkuTran>() {
        @Override
        public SkuTran createFromParcel(Parcel in) {
            return new SkuTran(in);
        }

        @Override
        public SkuTran[] newArray(int size) {
            return new SkuTran[size];
        }
    };

    @Override
    public String toString() {
        return "SkuTran{" +
                super.toString() +
                "productName='" + productName + '\'' +
                ", skuName='" + skuName + '\'' +
                ", skuId=" + skuId +
                '}';
    }

    /**
     * total has no with-method and stays 0. viewId starts at -1 to match ProductTran, and
     * saleTranId and skuId default to 0.
     */
    public static class Builder extends ModelBuilder {
        private double quantity;
        private double price;
        private double total;
        private long saleTranId;
        private int viewId = -1;

        private String productName;

        private String skuName;
        private long skuId;

        @Override
        public Builder self() {
            return this;
        }
        public Builder withSkuName(String skuName) {
            this.skuName = skuName;
            return self();
        }

        public Builder withProductName(String productName) {
            this.productName = productName;
            return self();
        }

        public Builder withSkuId(long skuId) {
            this.skuId = skuId;
            return self();
        }

        public Builder withQuantity(double quantity) { 
            this.quantity = quantity;
            return self();
        }
        public Builder withPrice(double price) { 
            this.price = price;
            return self();
        }

        public Builder withSaleTranId(long saleTranId) {
            this.saleTranId = saleTranId;
            return self();
        }
        public Builder withViewId(int viewId) {
            this.viewId = viewId;
            return self();
        }

        public SkuTran build() {
            return new SkuTran(this);
        }
    }
}
