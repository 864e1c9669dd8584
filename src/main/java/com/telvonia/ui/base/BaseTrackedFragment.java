/*
 * Tracked fragment that also must handle host back presses.
 */
package com.telvonia.ui.base;

public abstract class BaseTrackedFragment extends TrackedFragment implements BackPressListener {
}
