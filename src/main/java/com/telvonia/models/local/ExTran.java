/*
 * A ProductTran with a service mode. In service mode the paid amount is held as the total,
 * quantity and price are 0, and getPrice returns the total. The builder turns service mode on when
 * its amount is 0. The constructor then passes the price, as left by initialize, to
 * trySetServiceAmount in service mode or to setPrice otherwise. Service mode is parcelled as one
 * byte after the ProductTran fields.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.utils.helper.DataUtils;

public class ExTran extends ProductTran implements Parcelable {
    public static final Parcelable.Creator<ExTran> CREATOR = new Parcelable.Creator<ExTran>() {
        public ExTran createFromParcel(Parcel source) {
            return new ExTran(source);
        }

        public ExTran[] newArray(int size) {
            return new ExTran[size];
        }
    };
    /**
     * Either select service check-box or some error occurred
     */
    private boolean serviceMode;

    protected ExTran(Parcel in) {
        super(in);
        serviceMode = in.readByte() != 0;
    }

    private ExTran(ExTranBuilder builder) {
        super(builder);
        // because of parent builder
        initialize(builder.amount, builder.secondaryAmount, builder.thirdAmount, builder.dateMillis, builder.productId);
        // Service mode comes from the builder: it is true after amount(0), and stays false when
        // amount was never called.
        this.serviceMode = builder.serviceMode;
        // init price correctly
        if (builder.serviceMode)
            trySetServiceAmount(this.price);
        else
            setPrice(this.price);
    }

    public static ExTran createEmpty() {
        return new ExTran.ExTranBuilder().build();
    }

    public static ExTran newInstance() {
        return createEmpty();
    }

    /**
     * Goes through trySetServiceAmount, so an accepted value switches to service mode; the accept
     * result is discarded.
     */
    public void setValue(double value) {
        trySetServiceAmount(value);
    }

    /**
     * Sets the payed amount as total and switches to service mode, only if the amount is accepted.
     * Else, nothing changes.
     */
    public boolean trySetServiceAmount(double payedAmount) {
        // DataUtils.isInIntRange decides whether the amount is accepted. The total is set before
        // the amounts are reset.
        boolean set = DataUtils.isInIntRange(payedAmount);
        if (set) {
            this.setTotal(payedAmount);
            resetAmounts();
        }
        return set;
    }

    /**
     * This also turns service mode on, so any accepted amount switches a non-service transaction
     * into service mode.
     */
    private void resetAmounts() {
        this.quantity = 0;
        this.price = 0;
        // flag serviceMode true, if during service-charge
        serviceMode = true;
    }

    @Override
    public double getPrice() {
        // In service mode the price reported is the total, since the stored price is 0 after a
        // reset.
        return isServiceMode() ? this.total : super.getPrice();
    }

    public boolean isServiceMode() {
        return serviceMode;
    }

    /**
     * isFixedAmount is an alias of isServiceMode.
     */
    public boolean isFixedAmount() {
        return isServiceMode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as one byte, 1 or 0; the Parcel constructor reads any nonzero byte as true.
        dest.writeByte(this.serviceMode ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "ExTran{" +
                super.toString() +
                "isServiceMode=" + serviceMode +
                "}";
    }

    public static class ExTranBuilder extends ModelBuilder<ExTranBuilder> {
        /**
         * Stays -1 until productId or viewId is called.
         */
        private int productId = -1;
        private double amount;
        private double secondaryAmount;
        private double thirdAmount;
        private long dateMillis;
        private boolean serviceMode;

        public ExTranBuilder() {

        }

        @Override
        public ExTranBuilder self() {
            return selfBuilder();
        }

        public ExTranBuilder amount(double amount) {
            this.amount = amount;
            // amount(0) selects service mode and any other amount clears it; the last call wins.
            this.serviceMode = (amount == 0);
            return selfBuilder();
        }

        public ExTranBuilder secondaryAmount(double secondaryAmount) {
            this.secondaryAmount = secondaryAmount;
            return selfBuilder();
        }

        public ExTranBuilder dateMillis(long dateMillis) {
            this.dateMillis = dateMillis;
            return selfBuilder();
        }

        public ExTranBuilder productId(int productId) {
            this.productId = productId;
            return selfBuilder();
        }

        /**
         * The row number, kept as the position.
         */
        public ExTranBuilder number(long number) {
            return position(number);
        }

        /**
         * The selected field; the builder keeps it in productId (see the constructor).
         */
        public ExTranBuilder viewId(int viewId) {
            return productId(viewId);
        }

        public ExTranBuilder selfBuilder() {
            return this;
        }

        public ExTran build() {
            return new ExTran(this);
        }
    }
}
