/*
 * A customer record with a contact id, name, township, address and a list of phones, built through
 * Customer.Builder or from a Parcel. Emptiness is checked two ways. The static isEmptyOrSame
 * family compares against a freshly built default customer (id 0) and also accepts a null name.
 * The instance isEmpty instead looks at the text fields and the first phone. The Parcel holds
 * contactId, name, township, address and phones after the base fields, read back in the same
 * order.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvonia.utils.helper.DialogUtils;

import java.util.List;

public class Customer extends AbstractModel implements Parcelable {
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
    private int contactId;
    private String name;
    private String township;
    private String address;
    private List<String> phones;

    private Customer(Builder builder) {
        super(builder);
        contactId = builder.contactId;
        name = builder.name;
        township = builder.township;
        address = builder.address;
        phones = builder.phones;
    }

    protected Customer(Parcel in) {
        super(in);
        contactId = in.readInt();
        name = in.readString();
        township = in.readString();
        address = in.readString();
        this.phones = in.createStringArrayList();
    }

    /**
     * Returns an empty customer
     */
    public static Customer createEmpty(){
        return new Builder().build();
    }

    /**
     * True for null, for an id equal to the default customer's id of 0, or for a null name.
     * Example: id 7 with name "A" gives false, while id 7 with a null name gives true.
     */
    public static boolean isEmptyOrSame(Customer cus) {
        Customer customer = createEmpty();
        return cus == null || cus.getId() == customer.getId() || cus.getName() == null;
    }

    /**
     * getDefault, isEmpty(Customer) and isNullOrEmpty are aliases of createEmpty and
     * isEmptyOrSame.
     */
    public static Customer getDefault() {
        return createEmpty();
    }

    public static boolean isEmpty(Customer cus) {
        return isEmptyOrSame(cus);
    }

    public static boolean isNullOrEmpty(Customer cus) {
        return isEmptyOrSame(cus);
    }

    public int getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    /**
     * The phone is kept in the township field (see CustomerTable).
     */
    public String getPhone() {
        return getTownship();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this customer.
     */
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getFirstPhone() {
        // Returns null for a missing or empty list; otherwise returns the first entry passed
        // through DialogUtils.nullStringToEmpty.
        return phones == null || phones.size() <= 0 ? null : DialogUtils.nullStringToEmpty(phones.get(0));
    }

    /**
     * Check if this customer has phones list containing first value.
     * @return true if has, else false.
     */
    private boolean hasFirstPhone(){
        // TextUtils.isEmpty treats null and "" alike, so a first entry of either kind counts as no
        // phone.
        return this.getPhones() != null && this.getPhones().size() > 0 && !TextUtils.isEmpty(this.getPhones().get(0));
    }

    @Override
    public boolean isEmpty() {
        // Ignores id and contactId. A customer is empty only when name, address and township are
        // all null and there is no non-empty first phone. Example: with only phones [""] set, this
        // returns true.
        return this.getName() == null && this.getAddress() == null && this.getTownship() == null && !hasFirstPhone();
    }

    @Override
    public String toString() {
        return "Customer{" +
                super.toString() +
                "contactId=" + contactId +
                ", name='" + name + '\'' +
                ", township='" + township + '\'' +
                ", address='" + address + '\'' +
                ", phones=" + phones +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.contactId);
        dest.writeString(this.name);
        dest.writeString(this.township);
        dest.writeString(this.address);
        // The list is written as a string list and read back with createStringArrayList, so it
        // returns as an ArrayList.
        dest.writeStringList(this.phones);
    }

    public static class Builder extends ModelBuilder<Builder>{
        private int contactId;
        private String name;
        private String township;
        private String address;
        private List<String> phones;

        public Builder selfBuilder(){
            return this;
        }

        @Override
        public Builder self() {
            return selfBuilder();
        }

        public Builder contactId(int mContactId) {
            this.contactId = mContactId;
            return selfBuilder();
        }

        public Builder name(String mCusName) {
            this.name = mCusName;
            return selfBuilder();
        }

        /**
         * The argument goes into township, which getPhone also returns.
         */
        public Builder township(String mCusAddress) {
            this.township = mCusAddress;
            return selfBuilder();
        }

        public Builder address(String mCusPhone) {
            this.address = mCusPhone;
            return selfBuilder();
        }

        public Builder phones(List<String> mCusPhones) {
            this.phones = mCusPhones;
            return selfBuilder();
        }

        public Builder setName(String name) {
            return name(name);
        }

        /**
         * Customers keep no e-mail (no column or server field for it); the value is not stored.
         */
        public Builder setEmail(String email) {
            return selfBuilder();
        }

        public Builder setAddress(String address) {
            return address(address);
        }

        public Builder setPhoneNumbers(List<String> phones) {
            return phones(phones);
        }

        /**
         * Unset fields keep their defaults: contactId 0, and null strings and phones.
         */
        public Customer build() {
            return new Customer(this);
        }
    }
}
