/*
 * Drawer entry with a custom layout holding a pro badge, which is shown or hidden each time the
 * item is bound.
 */
package com.telvonia.utils.custom;

import com.telvonia.R;

public class ProBadgeDrawerItem extends com.mikepenz.materialdrawer.model.PrimaryDrawerItem {

    private boolean badgeVisible = false;

    /**
     * The change takes effect at the next bind; returns this for chaining.
     */
    public ProBadgeDrawerItem setBadgeVisible(boolean badgeVisible){
        this.badgeVisible = badgeVisible;
        return this;
    }

    // layout resource of the item
    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_custom;
    }

    // binds the item and toggles the pro badge
    @Override
    protected void bindViewHelper(com.mikepenz.materialdrawer.model.BaseViewHolder viewHolder) {
        super.bindViewHelper(viewHolder);
        // The layout must contain a BadgeView with id badge_pro.
        BadgeView badgeView = (BadgeView) viewHolder.itemView.findViewById(R.id.badge_pro);
        if (badgeVisible) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }
}
