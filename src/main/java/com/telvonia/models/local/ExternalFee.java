/*
 * Models a fee entry that is either a percentage of a total or a flat kyat amount, with a type
 * string such as DISCOUNT, CHARGE or TAX and a selected flag. Instances come from the Builder or
 * from a Parcel, and writeToParcel writes the fields in the same order the Parcel constructor
 * reads them. The display methods use isPercentage to choose between the percentage and the kyat
 * value. calculateFee and formatFee turn the fee into an amount for a given total, and formatFee
 * negates it for DISCOUNT. getSummary yields a type, colon, amount string of the same shape that
 * ExternalFeeRecord splits on its colon.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvonia.R;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;

public class ExternalFee extends AbstractModel implements Parcelable {
    private String name;
    private String type;
    /**
     * Any value above zero makes this a percentage fee. At zero or below, the kyat field is used
     * instead.
     */
    private double percentage;
    private double kyat;
    private boolean selected;

    protected ExternalFee(Parcel in) {
        super(in);
        name = in.readString();
        type = in.readString();
        percentage = in.readDouble();
        kyat = in.readDouble();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        selected = in.readByte() !=0;
    }


    private ExternalFee(Builder builder) {
        super(builder);
        percentage = builder.percentage;
        kyat = builder.kyat;
        name = builder.name;
        type = builder.type;
        selected = builder.selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPercentage() {
        return percentage;
    }

    public double getKyat() {
        return kyat;
    }

    public void setKyat(double kyat) {
        this.kyat = kyat;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAmountLabel() {
        // Fetches the string resource through the application context held by GlobalController and
        // fills it with the formatted percentage or kyat value.
        return isPercentage() ? GlobalController.getAppContext().getString(R.string.label_percentage_for_fee_amount, DataUtils.formatNumber(percentage)) : GlobalController.getAppContext().getString(R.string.label_kyat_for_fee_amount, DataUtils.formatNumber(kyat));
    }

    public String getDisplayName() {
        // Only percentage fees get the amount label in parentheses after the name; flat fees show
        // the bare name.
        return isPercentage() ? getName() + " ( " + getAmountLabel() + " ) " : getName();
    }

    public String getSummary() {
        // The result is the type, a colon, then the percent label or discount label, which is the
        // form ExternalFeeRecord parses with split(":").
        String amount = isPercentage() ? DataUtils.toPercentLabel(percentage) : DataUtils.toDiscountLabel(kyat);
        return getType() + ":" + amount;
    }

    /**
     * The fee is rounded to an int before formatting. For DISCOUNT it is negated first, so
     * discounts show as a negative amount.
     */
    public String formatFee(double total) {
        return isDiscount() ? DataUtils.formatAmount(DataUtils.roundToInt(-calculateFee(total))) : DataUtils.formatAmount(DataUtils.roundToInt(calculateFee(total)));
    }

    /**
     * Percentage fees scale with the total and are rounded to cents. Flat fees return kyat
     * unchanged whatever the total.
     */
    public double calculateFee(final double total) {
        return isPercentage() ? DataUtils.roundCents(DataUtils.applyPercent(total, percentage)) : kyat;
    }

    public String getFormattedAmount() {
        return isPercentage() ? DataUtils.formatNumber(percentage) : DataUtils.formatNumber(kyat);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDiscount() {
        // type must be non-null, since equals is called on it, and the match is case-sensitive;
        // the same holds for isCharge and isTax.
        return type.equals("DISCOUNT");
    }

    public boolean isCharge() {
        return type.equals("CHARGE");
    }

    public boolean isPercentage() {
        // A percentage of exactly zero counts as a flat fee.
        return percentage > 0;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super state is written first, as the Parcel constructor reads it through super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeDouble(percentage);
        dest.writeDouble(kyat);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<ExternalFee> CREATOR = new Creator<ExternalFee>() {
        @Override
        public ExternalFee createFromParcel(Parcel in) {
            return new ExternalFee(in);
        }

        @Override
        public ExternalFee[] newArray(int size) {
            return new ExternalFee[size];
        }
    };

    @Override
    public String toString() {
        return "ExternalFee{" +
                super.toString() +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", percentage=" + percentage +
                ", kyat=" + kyat +
                ", isSelected=" + selected +
                '}';
    }

    public boolean isSaved() {
        // Counts as saved once the base model reports an id.
        return hasId();
    }

    public boolean isTax() {
        return type.equals("TAX");
    }

    /**
     * Fields default to null, zero and false when their with-methods are not called, so an unset
     * percentage yields a flat fee.
     */
    public static class Builder extends AbstractModel.ModelBuilder {
        private String name;
        private String type;
        private double percentage;
        private double kyat;
        private boolean selected;

        @Override
        public Builder self() {
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return self();
        }

        public Builder withType(String type) {
            this.type = type;
            return self();
        }

        public Builder withPercentage(double percentage) {
            this.percentage = percentage;
            return self();
        }
        public Builder withKyat(double kyat) {
            this.kyat = kyat;
            return self();
        }
        public Builder withSelected(boolean selected) {
            this.selected = selected;
            return self();
        }
        public ExternalFee build() {
            return new ExternalFee(this);
        }
    }
}
