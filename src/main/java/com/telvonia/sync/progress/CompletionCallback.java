package com.telvonia.sync.progress;

/** Sends a completion callback. */
public interface CompletionCallback {
  /**
   * Event for when some action is completed.
   * @param result Whether or not the action was a success.
   */
  void onResult(boolean result);
}
