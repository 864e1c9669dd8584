/*
 * Sort orders; fromString turns any unknown or null name into POSITION.
 */
package com.telvonia.ui.fragment;

public enum SortOrder {
    POSITION, NAME,DATE;
    public static SortOrder fromString(String str) {
        SortOrder order;
        try {
            order = SortOrder.valueOf(str);
        } catch (Exception e) {
            order = POSITION;
        }
        return order;
    }
}
