package com.telvonia.sync.progress;

/** An interface which receives progress status of a sync. */
public interface SyncCallback extends CompletionCallback {
  /** Event for when the sync has started. */
  void onStart();

  /**
   * Event for when the sync has progressed a step.
   * @param progress The amount of progress made.
   * @param status Status text.
   */
  void onProgress(int progress, String status);

  /** Event for when the sync has finished. */
  void onFinish();
}
