/*
 * Defines the callbacks for category rows: the generic model action is narrowed to Category, and
 * notifications for a changed or added category are added.
 */
package com.telvonia.ui.adapter.viewholder;

import com.telvonia.models.local.Category;

public interface CategoryListener extends ModelListener<Category> {

    @Override
    void onModelAction(int pos, Category child);

    void onCategoryChanged(int pos, Category category);

    /**
     * Called from the row's delete action.
     */
    void onCategoryAdded(int pos, Category category);
}
