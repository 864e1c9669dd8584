/*
 * Models one SKU of a product: variant, unit, an optional integer price and the owning product id.
 * Instances come from the Builder, and createDefault leaves every field unset except productId,
 * which starts at -1. The price may be null. It is offered as an Integer, as an int with 0 for
 * null, and as a String with null for null, and setSkuPriceFromString parses the other way. The
 * Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class SKU extends AbstractModel implements Parcelable {
    private long productId;
    private String skuVariant;
    private String skuUnit;

    private SKU(com.telvonia.models.local.SKU.Builder b) {
        super(b);

        // Copies every builder field, including the price field declared below the constructor.
        this.productId = b.productId;
        this.skuVariant = b.skuVariant;
        this.skuUnit = b.skuUnit;
        this.skuPrice = b.skuPrice;
    }

    private Integer skuPrice;

    protected SKU(Parcel in) {
        super(in);
        productId = in.readLong();
        skuVariant = in.readString();
        skuUnit = in.readString();
        // readValue returns null when a null price was written, so the price stays optional across
        // the parcel.
        skuPrice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static SKU createDefault() {
        return new SKU.Builder().build();
    }

    public String getSkuUnit() {
        return skuUnit;
    }

    public void setSkuUnit(String skuUnit) {
        this.skuUnit = skuUnit;
    }

    public String getSkuVariant() {
        return skuVariant;
    }

    public void setSkuVariant(String skuVariant) {
        this.skuVariant = skuVariant;
    }

    public Integer getSkuPrice() { return skuPrice; }

    public void setSkuPrice(Integer skuPrice) { this.skuPrice = skuPrice; }

    public int getSkuPriceInt() {
        Integer price = getSkuPrice();
        // A null price reads as 0, so callers of this method cannot tell an unset price from a
        // zero price.
        return price != null ? price.intValue() : 0;
    }

    public String getSkuPriceString() { return skuPrice == null ? null : String.valueOf(skuPrice); }

    public void setSkuPriceFromString(String priceString) {
        // A null string clears the price. Any other string must parse as an int, or
        // Integer.valueOf throws NumberFormatException.
        if (priceString == null) {
            this.skuPrice = null;
        }
        else {
            this.skuPrice = Integer.valueOf(priceString);
        }
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "SKU{" +
                super.toString() +
                "mProductId=" + productId +
                ", mSkuVariant='" + skuVariant + '\'' +
                ", mSkuUnit='" + skuUnit + '\'' +
                ", mSkuPrice=" + skuPrice +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(productId);
        dest.writeString(skuVariant);
        dest.writeString(skuUnit);
        dest.writeValue(skuPrice);
    }

    public static final Creator<SKU> CREATOR = new Creator<SKU>() {
        @Override
        public SKU createFromParcel(Parcel in) {
            return new SKU(in);
        }

        @Override
        public SKU[] newArray(int size) {
            return new SKU[size];
        }
    };

    @Override
    public boolean isEmpty() {
        // A default SKU counts as empty because unit, variant and price are all null; productId is
        // not considered.
        return  getSkuUnit() == null &&
                getSkuVariant() == null &&
                getSkuPrice() == null;
    }
    /**
     * SKU Builder Class
     */
    public static class Builder extends AbstractModel.ModelBuilder<Builder> {
        /**
         * -1 marks a SKU not yet tied to a product.
         */
        private long productId = -1;
        private String skuVariant;
        private String skuUnit;
        private Integer skuPrice;

        @Override
        public Builder self() {
            return this;
        }
        public Builder withProductId(long productId) {
            this.productId = productId;
            return self();
        }
        public Builder withSkuVariant(String skuVariant) {
            this.skuVariant = skuVariant;
            return self();
        }
        public Builder withSkuUnit(String skuUnit) {
            this.skuUnit = skuUnit;
            return self();
        }
        public Builder withPosition(long position) {
            // Delegates to the inherited position method of ModelBuilder.
            return position(position);
        }
        public Builder withSkuPrice(Integer skuPrice) {
            this.skuPrice = skuPrice;
            return self();
        }
        public com.telvonia.models.local.SKU build() {
            return new com.telvonia.models.local.SKU(this);
        }
    }
}
