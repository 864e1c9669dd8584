/*
 * Records the figures of one sale: the transaction total, the transaction count, the amount paid
 * and an integer external-transaction flag. No setters are shown, so values are fixed once it is
 * built through the Builder or read from a Parcel. Its creation time comes from the base model
 * through getTime. Fields left unset on the Builder default to zero.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleTransaction extends AbstractModel implements Parcelable {
    /**
     * Stored as given; this class applies no rounding to the double amounts.
     */
    private double transactionTotal;
    private int transactionCount;
    private double amountPaid;
    /**
     * Kept as an int rather than a boolean, and printed under the isExternalTrans label in
     * toString.
     */
    private int externalTransFlag;

    private SaleTransaction(Builder builder) {
        super(builder);
        this.transactionTotal = builder.transactionTotal;
        this.transactionCount = builder.transactionCount;
        this.amountPaid = builder.amountPaid;
        this.externalTransFlag = builder.externalTransFlag;
    }

    /**
     * Reads the base model state through super(in) first, then total, count, amount paid and flag,
     * in that order.
     */
    protected SaleTransaction(Parcel in) {
        super(in);
        transactionTotal = in.readDouble();
        transactionCount = in.readInt();
        amountPaid = in.readDouble();
        externalTransFlag = in.readInt();
    }

    public long getTime() {
        // The creation timestamp in milliseconds from the base model, not a separate field.
        return getDateCreatedMillis();
    }

    public int getTransactionCount() {
        return transactionCount;
    }


    public double getTransactionTotal() {
        return transactionTotal;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public int getExternalTransFlag() {
        return externalTransFlag;
    }

    @Override
    public String toString() {
        return "SaleTransaction{" +
                super.toString() +
                "transactionTotal=" + transactionTotal +
                ", transactionCount=" + transactionCount +
                ", amountPaid=" + amountPaid +
                ", isExternalTrans=" + externalTransFlag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(transactionTotal);
        dest.writeInt(transactionCount);
        dest.writeDouble(amountPaid);
        dest.writeInt(externalTransFlag);
    }

    public static final Creator<SaleTransaction> CREATOR = new Creator<SaleTransaction>() {
        @Override
        public SaleTransaction createFromParcel(Parcel in) {
            return new SaleTransaction(in);
        }

        @Override
        public SaleTransaction[] newArray(int size) {
            return new SaleTransaction[size];
        }
    };

    /**
     * Each with-method only stores its value, and build copies them all into a new object, so one
     * Builder can produce several transactions with the same values.
     */
    public static class Builder extends AbstractModel.ModelBuilder {
        private double transactionTotal;
        private int transactionCount;
        private double amountPaid;
        private int externalTransFlag;


        @Override
        public Builder self() {
            return this;
        }
        public Builder withTransactionTotal(double transactionTotal) {
            this.transactionTotal = transactionTotal;
            return self();
        }
        public Builder withTransactionCount(int transactionCount) {
            this.transactionCount = transactionCount;
            return self();
        }
        public Builder withAmountPaid(double amountPaid) {
            this.amountPaid = amountPaid;
            return self();
        }
        public Builder withExternalTransFlag(int externalTransFlag) {
            this.externalTransFlag = externalTransFlag;
            return self();
        }
        public SaleTransaction build() {
            return new SaleTransaction(this);
        }
    }
}
