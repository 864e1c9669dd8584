/*
 * Links a customer id to a sale transaction id on top of the shared model fields. An Invoice is
 * built through the nested Builder or read from a Parcel. The Builder starts both ids at -1, so an
 * id never supplied stays -1 in the built Invoice.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class Invoice extends AbstractModel implements Parcelable {
    private long customerId;
    private long saleTranId;

    public static class Builder extends AbstractModel.ModelBuilder {
        /**
         * -1 marks an id that was never set through the with-methods.
         */
        private long customerId = -1l;
        private long saleTranId = -1l;


        @Override
        public Builder self() {
            return this;
        }

        public Builder withCustomerId(long customerId) {
            this.customerId = customerId;
            return self();
        }
        public Builder withSaleTranId(long saleTranId) {
            this.saleTranId = saleTranId;
            return self();
        }

        public Invoice build() {
            return new Invoice(this);
        }

    }
    /**
     * Copies both ids as they stand on the builder; no check is made that they were set.
     */
    public Invoice(Invoice.Builder builder) {
        super(builder);
        this.customerId = builder.customerId;
        this.saleTranId = builder.saleTranId;
    }

    /**
     * Reads the base model state through super(in) first, then customerId, then saleTranId.
     */
    protected Invoice(Parcel in) {
        super(in);
        customerId = in.readLong();
        saleTranId = in.readLong();
    }

    public long getCustomerId() {
        return customerId;
    }

    public long getSaleTranId() {
        return saleTranId;
    }

    @Override
    public String toString() {
        return "Invoice{" +
                super.toString()+
                "customerId=" + customerId +
                ", saleTranId=" + saleTranId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(customerId);
        dest.writeLong(saleTranId);
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
