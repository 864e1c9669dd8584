package com.telvonia.ui.base;

/**
 * One reorder of two rows of a table: each row's id with the position value it holds after the
 * move. Edit-mode adapters log one per move, and CustomerRowUpdater writes both rows back.
 */
public class ProfileRecord {
  private final String table;
  private final long firstId;
  private final long secondId;
  private final long firstBalance;
  private final long secondBalance;

  public ProfileRecord(String table, long firstId, long secondId, long firstBalance, long secondBalance) {
    this.table = table;
    this.firstId = firstId;
    this.secondId = secondId;
    this.firstBalance = firstBalance;
    this.secondBalance = secondBalance;
  }

  public String getTable() {
    return table;
  }

  public long getFirstId() {
    return firstId;
  }

  public long getFirstBalance() {
    return firstBalance;
  }

  public long getSecondId() {
    return secondId;
  }

  public long getSecondBalance() {
    return secondBalance;
  }
}
