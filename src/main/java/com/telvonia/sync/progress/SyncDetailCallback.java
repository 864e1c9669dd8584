package com.telvonia.sync.progress;

/** An interface which receives details about the progress of a sync. */
public interface SyncDetailCallback extends SyncCallback {
  /** Event for when all sync operations have completed. */
  void onComplete();

  /**
   * Event for when a count is reported for a sync type.
   * @param syncType The type of sync.
   * @param progress The amount of units added.
   */
  void onItemProgress(String syncType, int progress);

  /** Event for when the sync was cancelled; it ends like a finished sync. */
  default void onCancel() {
    onFinish();
  }
}
