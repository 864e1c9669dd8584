/*
 * Gives a report entry one number; TransactionItem returns amount plus profit.
 */
package com.telvonia.ui.b;

public interface Valued {
    double getValue();
}
