/*
 * Declares what every drawer entry provides: a FastAdapter item that can expand and nest, whose
 * sub-items and parent are again DrawerItems. It can create its own View and report a type. T is
 * the item's own type, which withEnabled returns for chaining.
 */
package com.mikepenz.materialdrawer.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISubItem;

public interface DrawerItem<T, VH extends RecyclerView.ViewHolder> extends IExpandable<T, DrawerItem>, IItem<T, VH>, ISubItem<DrawerItem, DrawerItem> {
    public View createView(Context ctx, ViewGroup parent);

    /**
     * @return the type
     */
    public int getType();

    @Override
    public boolean isEnabled();
    @Override
    public boolean isSelectable();

    @Override
    public boolean isSelected();

    /**
     * sets if the item is enabled
     */
    @Override
    public T withEnabled(boolean enabled);
}
