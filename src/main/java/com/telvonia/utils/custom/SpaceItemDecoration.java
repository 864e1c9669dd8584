package com.telvonia.utils.custom;

/**
 * The same spacing decoration under the name the product picker uses.
 */
public class SpaceItemDecoration extends SpacingItemDecoration {

    public SpaceItemDecoration(int top, int bottom, int left, int right) {
        super(top, bottom, left, right);
    }
}
