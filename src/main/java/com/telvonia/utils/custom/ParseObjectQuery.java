/*
 * Wraps a Parse query so that each constraint returns the ParseObjectQuery itself for chaining,
 * and adds date filters built from millisecond timestamps. The overridden ParseQuery methods
 * forward to same-purpose methods here, which call the superclass versions, so either spelling
 * adds exactly one constraint.
 */
package com.telvonia.utils.custom;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

public class ParseObjectQuery<T extends ParseObject> extends ParseQuery<T> {
    @Override
    public ParseQuery<T> setLimit(int num) {
        return limit(num);
    }

    @Override
    public ParseQuery<T> whereEqualTo(String property, Object value) {
        // The chain ends at super.whereEqualTo inside whereEqual; calling this.whereEqualTo there
        // would loop back into this method.
        return whereEqual(property, value);
    }

    @Override
    public ParseQuery<T> whereGreaterThanOrEqualTo(String property, Object o) {
        return whereGreaterOrEqual(property, o);
    }

    @Override
    public ParseQuery<T> whereNotEqualTo(String property, Object o) {
        return whereNotEqual(property, o);
    }

    public ParseObjectQuery(Class<T> className) {
        super(className);
    }

    public static <T extends ParseObject> ParseObjectQuery<T> forClass(Class<T> classClass){
        return new ParseObjectQuery<>(classClass);
    }

    public ParseObjectQuery<T> whereEqual(String property, Object value){
        super.whereEqualTo(property, value);
        return this;
    }

    public ParseObjectQuery<T> limit(int num){
        super.setLimit(num);
        return this;
    }

    public ParseObjectQuery<T> whereGreaterOrEqual(String property, Object o){
        super.whereGreaterThanOrEqualTo(property, o);
        return this;
    }

    public ParseObjectQuery<T> whereNotEqual(String property, Object o){
        super.whereNotEqualTo(property, o);
        return this;
    }

    /**
     * Inclusive lower bound that keeps rows whose key is at or after the time. A timestamp of 0 or
     * less adds no constraint, so whereAfter(key, 0) leaves the query unfiltered.
     */
    public ParseObjectQuery<T> whereAfter(String key, long lasEditedAt) {
        if (lasEditedAt > 0) {
            super.whereGreaterThanOrEqualTo(key, new Date(lasEditedAt));
        }
        return this;
    }

    /**
     * Exclusive upper bound on the key, skipped for timestamps of 0 or less.
     */
    public ParseObjectQuery<T> whereBefore(String key, long lasEditedAt){
        if (lasEditedAt > 0) {
            super.whereLessThan(key, new Date(lasEditedAt));
        }
        return this;
    }
}
