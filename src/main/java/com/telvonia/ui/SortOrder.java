/*
 * Parses exact constant names; null or unknown names fall back to ASC.
 */
package com.telvonia.ui;

public enum SortOrder {
    ASC,
    DESC;

    public static SortOrder fromString(String action) {
        try {
            return valueOf(action);
        } catch (Exception e) {
            return ASC;
        }
    }

}
