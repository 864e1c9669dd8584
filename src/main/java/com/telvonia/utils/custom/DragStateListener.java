/*
 * View holders implementing this hear from SwipeTouchCallback when they are picked up and
 * released.
 */
package com.telvonia.utils.custom;

public interface DragStateListener {
    void onItemSelected();
    void onItemCleared();
}
