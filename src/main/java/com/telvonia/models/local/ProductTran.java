/*
 * Holds one sale line with quantity, price and total, where the two setters keep total equal to
 * quantity times price rounded to cents. Each setter checks both the resulting total and the new
 * value with DataUtils.isInIntRange. If either check fails, it refuses the change and returns
 * false. Subclasses build through the ModelBuilder constructor and then call initialize, which
 * applies quantity and price again through the setters so the total is derived rather than taken
 * as given. getValue exposes the total for Valued, and getTranType maps the subclass to a numeric
 * type code.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.ui.b.Valued;
import com.telvonia.utils.helper.DataUtils;

public class ProductTran extends AbstractModel implements Parcelable, Valued {

    /**
     * -1 until a view id is supplied.
     */
    private int viewId = -1;

    protected double quantity;
    protected double price;
    protected double total;

    private long saleTranId;


    protected ProductTran(Parcel in) {
        super(in);
        quantity = in.readDouble();
        price = in.readDouble();
        total = in.readDouble();
        saleTranId = in.readLong();
        viewId = in.readInt();
    }

    public ProductTran(ModelBuilder builder) {
        super(builder);
    }
    // protected so that subclasses can initialize the transaction fields
    protected void initialize(double quantity, double price, double total, long saleTranId, int viewId) {
        // Fields are assigned directly first so that each setter's range check sees the other
        // value. The setter calls then replace total with the rounded product; for example
        // quantity 2 and price 1.25 give roundCents(2.5). If a check fails, the directly assigned
        // values, including the given total, stay.
        this.quantity = quantity;
        this.price = price;
        this.total = total;
        this.saleTranId = saleTranId;
        this.viewId = viewId;

        this.setQuantity(quantity);
        this.setPrice(price);
    }

    // implements Valued
    @Override
    public double getValue() {
        return total;
    }

    protected void setTotal(double total) {
        this.total = total;
    }

    private void recalculateTotal() {
        // Called only from the two setters after a change is accepted, so total always matches
        // their rounded product.
        setTotal(DataUtils.roundCents(quantity * price));
    }

    public double getQuantity() {
        return quantity;
    }

    public boolean setQuantity(double quantity) {
        boolean result;
        // The check pairs the current price with the new quantity. On failure nothing changes and
        // the caller gets false.
        if (DataUtils.isInIntRange(DataUtils.roundCents(this.price * quantity)) &&
                DataUtils.isInIntRange(quantity)) {
            this.quantity = quantity;
            recalculateTotal();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public double getPrice() {
        return price;
    }

    public boolean setPrice(double price) {
        boolean result;
        // Mirrors setQuantity, pairing the current quantity with the new price.
        if (DataUtils.isInIntRange(DataUtils.roundCents(this.quantity * price)) &&
                DataUtils.isInIntRange(price)) {
            this.price = price;
            recalculateTotal();
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    public long getSaleTranId() {
        return saleTranId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getSelectedField() {
        return getViewId();
    }

    public void setSelectedField(int field) {
        setViewId(field);
    }

    public double getTotal() {
        return getValue();
    }

    public long getNumber() {
        return getPosition();
    }

    public boolean isBlank() {
        return isEmpty();
    }

    // type codes: 10001 for SkuTran, 10002 / 10003 for ExTran
    public int getTranType() {
        // -1 is returned for a plain ProductTran and for any other subclass.
        int ret = -1;

        if (this instanceof SkuTran) {
            ret = 10001;
        }
        else if (this instanceof ExTran) {
            // A service-mode ExTran gets 10003; any other ExTran gets 10002.
            if (((ExTran)this).isServiceMode()) {
                ret = 10003;
            }
            else {
                ret = 10002;
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then these five in the same order the Parcel constructor reads
        // them.
        super.writeToParcel(dest, flags);
        dest.writeDouble(quantity);
        dest.writeDouble(price);
        dest.writeDouble(total);
        dest.writeLong(saleTranId);
        dest.writeInt(viewId);
    }

    @Override
    public String toString() {
        return super.toString() + ",quantity=" + quantity +
                ", price=" + price + ", total=" + total +
                ", saleTranId=" + saleTranId + ", viewID=" + viewId;
    }

    public static final Creator<ProductTran> CREATOR = new Creator<ProductTran>() {
        @Override
        public ProductTran createFromParcel(Parcel in) {
            return new ProductTran(in);
        }

        @Override
        public ProductTran[] newArray(int size) {
            return new ProductTran[size];
        }
    };

    @Override
    public boolean isEmpty() {
        // Written as !(x > 0) so zero, negative and NaN values all count as empty. The line is
        // empty only when all three fields do.
        return  !(quantity > 0) &&
                !(price > 0) &&
                !(total > 0);
    }
}
