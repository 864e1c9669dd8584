/*
 * Holds a stored fee as a name, a sale transaction id and a single record string of the form type,
 * colon, amount, and computes fee amounts from that string on demand. getType and getAmount split
 * the record again on every call. calculateFee asks DataUtils whether the amount part is a percent
 * to choose between a percentage and a fixed amount. calculateSignedFee then negates the result
 * for DISCOUNT records.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.utils.helper.DataUtils;

public class ExternalFeeRecord extends AbstractModel implements Parcelable {
    private String name;
    private String record;
    private long saleTranId;

    private ExternalFeeRecord(Parcel in) {
        super(in);
        name = in.readString();
        record = in.readString();
        saleTranId = in.readLong();
    }

    private ExternalFeeRecord(Builder builder) {
        super(builder);
        record = builder.record;
        name = builder.name;
        saleTranId = builder.saleTranId;
    }


    public String getType() {
        // Takes the text before the first colon; a record without a colon returns the whole
        // string.
        return record.split(":")[0];
    }
    public String getAmount() {
        // Throws ArrayIndexOutOfBoundsException when the record has no colon or nothing after it,
        // since split drops trailing empty parts.
        return record.split(":")[1];
    }
    public String getName() {
        return name;
    }
    public String getRecord() {
        return record;
    }

    public double calculateFee(final double total) {
        // Both branches round to cents. The percent branch applies the parsed percent to total;
        // the other ignores total and uses the parsed fixed amount.
        return DataUtils.isPercent(getAmount()) ? DataUtils.roundCents(DataUtils.applyPercent(total, DataUtils.parsePercent(getAmount()))) : DataUtils.roundCents(DataUtils.parseDiscount(getAmount()));
    }
    public double calculateSignedFee(final double total) {
        // For example, a DISCOUNT record whose fee is 500 returns -500, so summing signed fees
        // subtracts discounts and adds every other type.
        return isDiscount() ? -calculateFee(total) : calculateFee(total);
    }

    public boolean isDiscount() {
        // The match on the type part is case-sensitive, and record must be non-null.
        return getType().equals("DISCOUNT");
    }
    public long getSaleTranId() {
        return saleTranId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(record);
        dest.writeLong(saleTranId);
    }


    @Override
    public String toString() {
        return "ExternalFeeRecord{" +
                super.toString() +
                "name='" + name + '\'' +
                ", record='" + record + '\'' +
                ", saleTranId=" + saleTranId +
                '}';
    }

    public static final Creator<ExternalFeeRecord> CREATOR = new Creator<ExternalFeeRecord>() {
        @Override
        public ExternalFeeRecord createFromParcel(Parcel in) {
            return new ExternalFeeRecord(in);
        }

        @Override
        public ExternalFeeRecord[] newArray(int size) {
            return new ExternalFeeRecord[size];
        }
    };

    public static class Builder extends AbstractModel.ModelBuilder {
        private String name;
        private String record;
        private long saleTranId;

        @Override
        public Builder self() {
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return self();
        }

        public Builder withRecord(String record) {
            this.record = record;
            return self();
        }

        public Builder withSaleTranId(long saleTranId) {
            this.saleTranId = saleTranId;
            return self();
        }

        public ExternalFeeRecord build() {
            return new ExternalFeeRecord(this);
        }
    }
}
