/*
 * Models a product with a list of SKUs plus two cached summary values, the single price and the
 * SKU count, which refreshSummary derives from the list. Setting or replacing the SKU list
 * refreshes the summary. The Builder constructor copies the summary fields as given, which is why
 * createDefault calls refreshSummary itself. getFirstSku inserts a default SKU when the list is
 * empty, so read methods such as isEmpty and refreshSummary can grow the list by one. The Parcel
 * constructor and writeToParcel share one field order, ending with the SKUs as a Parcelable array.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.utils.helper.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Product extends AbstractModel implements Parcelable {
    // summary cached data

    private String name;
    /**
     * One-character preview taken from the name and set through updateSkuCountFromName.
     */
    private String namePreview;
    /**
     * Null whenever the product has more than one SKU; otherwise the first SKU's price, which may
     * itself be null.
     */
    private Integer singlePrice;
    private int skuCount;

    private List<SKU> skuList;

    public Product(Parcel in) {
        super(in);
        name = in.readString();
        namePreview = in.readString();
        // readValue restores a null written by writeValue, so a missing price survives the round
        // trip.
        Object tmp = in.readValue(Integer.class.getClassLoader());
        if (tmp != null) {
            singlePrice = (Integer)tmp;
        } else {
            singlePrice = null;
        }
        skuCount = in.readInt();
        position = in.readInt();
        Parcelable[] tmpSkuArr = in.readParcelableArray(SKU.class.getClassLoader());
        skuList = new ArrayList<>();
        // writeToParcel always writes an array, which is empty when there are no SKUs, so this
        // loop may add nothing.
        for (Parcelable skuTmp : tmpSkuArr) {
            skuList.add((SKU) skuTmp);
        }
    }

    public Product(Builder builder) {
        super(builder);

        this.name = builder.name;
        this.namePreview = builder.namePreview;
        this.singlePrice = builder.singlePrice;
        this.skuCount = builder.skuCount;
        this.skuList = builder.skuList;
    }


    // object state related data
    private Boolean manualPrice = null;
    private int position;

    public static Product createDefault() {
        List<SKU> skuList = new ArrayList<>();
        skuList.add(SKU.createDefault());
        Product p = new Product.Builder()
                .withSkuList(skuList)
                .build();
        // The Builder constructor does not derive the summary, so this call sets skuCount to 1 and
        // singlePrice to the default SKU's price.
        p.refreshSummary();
        return p;
    }

    public boolean needsRefresh() {
        Date createdAt = new Date(getDateCreatedMillis());
        long diff = new Date().getTime() - createdAt.getTime();
        // Whole days come from integer division of milliseconds. A product created 30 days and 23
        // hours ago gives 30 and is not yet due; one created 31 days ago gives 31 and is due.
        long days = diff / (1000 * 60 * 60 * 24);
        return (int)days > 30 || manualPrice != null;
    }

    public boolean isManualPrice() {
        if (manualPrice != null) {
            return manualPrice;
        }
        return false;
    }

    public void setManualPrice(boolean manualPrice) {
        this.manualPrice = manualPrice;
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        // Writes the position value into each SKU's product id, so the SKUs follow any position
        // change.
        for( SKU sku : getSkuList()) {
            sku.setProductId(position);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePreview() {
        return namePreview;
    }

    private void setNamePreview(Character namePreview) {
        // A null character clears the preview.
        if (namePreview != null) {
            this.namePreview = String.valueOf(namePreview);
        }
        else {
            this.namePreview = null;
        }
    }

    public Integer getSinglePrice() {
        return singlePrice;
    }

    private void setSinglePrice(Integer singlePrice) {
        this.singlePrice = singlePrice;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public List<SKU> getSkuList() {
        // The list is created lazily, so callers never get null and their adds land in the stored
        // list.
        if (skuList == null)
            skuList = new ArrayList<>();
        return skuList;
    }

    public void setSkuList(List<SKU> skuList) {
        // The list is kept by reference, not copied, and the summary is recomputed from it at
        // once.
        this.skuList = skuList;
        refreshSummary();
    }

    @Override
    public boolean isEmpty() {
        // getFirstSku adds a default SKU when the list is empty, so checking an empty product
        // leaves one blank SKU in its list.
        return (getNamePreview() == null && getName() == null && getFirstSku().isEmpty());
    }

    public void replaceSkuList(List<SKU> newSkuList) {
        // Changes the list in place, so any outside holder of the list sees the change; a null
        // skuList is first replaced by an empty list.
        getSkuList().clear();
        // A null newSkuList makes addAll throw NullPointerException after the old entries are
        // already cleared.
        getSkuList().addAll(newSkuList);
        refreshSummary();
    }

    public boolean hasMultipleSkus() {
        return getSkuList().size() > 1;
    }

    public void refreshSummary() {
        // For an empty list, hasMultipleSkus is false, so getFirstSkuPrice inserts a default SKU
        // and returns its price, and skuCount becomes 1, not 0.
        if (hasMultipleSkus()) {
            // set singlePrice to be always null, if multiple sku
            setSinglePrice(null);
        }
        else {
            setSinglePrice(getFirstSkuPrice());
        }
        setSkuCount(getSkuList().size());

    }

    public String getSkuUnit() {
        return getFirstSku().getSkuUnit();
    }

    public Integer getFirstSkuPrice() {
        return getFirstSku().getSkuPrice();
    }

    public SKU getFirstSku() {
        // Guarantees index 0 exists by adding a default SKU to an empty list; this changes the
        // product.
        if (getSkuList().isEmpty()) {
            getSkuList().add(SKU.createDefault());
        }
        return getSkuList().get(0);
    }

    @Override
    public String toString() {
        return "Product{" +
                super.toString()+
                "name='" + name + '\'' +
                ", namePreview='" + namePreview + '\'' +
                ", singlePrice=" + singlePrice +
                ", skuCount=" + skuCount +
                ", position=" + position +
                ", skuList=" + skuList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(namePreview);
        dest.writeValue(singlePrice);
        dest.writeInt(skuCount);
        dest.writeInt(position);
        // Writes through getSkuList, so a null list goes out as an empty array.
        dest.writeParcelableArray(getSkuList().toArray(new SKU[getSkuList().size()]), 0);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public void updateSkuCountFromName() {
        // Sets only the name preview, from the first character AppUtils takes from the name;
        // skuCount is not touched.
        setNamePreview(AppUtils.toFirstChar(getName()));
    }

    /**
     * Product Builder Class
     */
    public static class Builder extends AbstractModel.ModelBuilder<Builder> {
        public String name;
        public String namePreview;
        public Integer singlePrice;
        public int skuCount;
        public List<SKU> skuList;

        @Override
        public Builder self() {
            return this;
        }
        public Builder withName(String name) {
            this.name = name;
            return self();
        }
        public Builder withNamePreview(String namePreview) {
            this.namePreview = namePreview;
            return self();
        }
        public Builder withSinglePrice(Integer singlePrice) {
            this.singlePrice = singlePrice;
            return self();
        }
        public Builder withSkuCount(int skuCount) {
            this.skuCount = skuCount;
            return self();
        }
        public Builder withSkuList(List<SKU> skuList) {
            this.skuList = skuList;
            return self();
        }
        public Product build() {
            return new Product(this);
        }
    }
}
