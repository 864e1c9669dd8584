/*
 * A named category with a description, built through Category.Builder or rebuilt from a Parcel.
 * Name and description follow the base fields in the Parcel, in the same order on write and read.
 * Whether a category counts as custom depends only on its id being above 0.
 */
package com.telvonia.models.local;

import android.os.Parcel;
import android.os.Parcelable;

public class Category extends AbstractModel implements Parcelable {
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private String name;
    private String description;

    /**
     * Private, so new categories come only from Builder.build().
     */
    private Category(Builder builder) {
        super(builder);
        description = builder.description;
        name = builder.name;
    }

    protected Category(Parcel in) {
        super(in);
        // The name is read before the description, matching writeToParcel.
        name = in.readString();
        description = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A stored category has its own name; the built-in default rows (no id) show the default label.
     */
    public boolean isCustom() {
        return isValid();
    }

    /**
     * isPlainName and isPlainText give the same answer as isCustom.
     */
    public boolean isPlainName() {
        return isCustom();
    }

    public boolean isPlainText() {
        return isCustom();
    }

    public String getDescription() {
        return description;
    }

    @Override public String toString() {
        return "Category{" +
                super.toString() +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder extends ModelBuilder<Builder>{
        private String name;
        private String description;

        public Builder selfBuilder(){
            return this;
        }

        @Override
        public Builder self() {
            return selfBuilder();
        }

        public Builder() {

        }

        public Builder name(String name) {
            this.name = name;
            return selfBuilder();
        }

        public Builder description(String description) {
            this.description = description;
            return selfBuilder();
        }

        public Builder setName(String name) {
            return name(name);
        }

        /**
         * Each call makes a new Category from the builder's current values. The version number is
         * taken at this moment, from AbstractModel's constructor.
         */
        public Category build() {
            return new Category(this);
        }
    }
}
