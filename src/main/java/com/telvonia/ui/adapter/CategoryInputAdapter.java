/*
 * Shows categories as a single-choice list of check boxes and remembers the choice by category id
 * rather than by row. Each bind compares a category's id with selectedCategoryId, checks only the
 * matching row and makes that row unclickable, so a checked row can't be unchecked by tapping.
 * Checking another row stores its id at once, then a posted runnable redraws the row at the old
 * selectedPosition and records the new one. After setting the id from outside, call
 * updateSelectedPosition so the next old-row refresh targets the right row.
 */
package com.telvonia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.utils.helper.AppUtils;

import java.util.List;

public class CategoryInputAdapter extends RecyclerView.Adapter<CategoryInputAdapter.ViewHolder> {

    /**
     * Bound to the looper of the thread that builds the adapter; used to defer the list refresh
     * out of the check-change callback.
     */
    private Handler handler;
    /**
     * Defaults to 0, so until it is set, any category whose id is 0 shows as selected.
     */
    private long selectedCategoryId;
    private final Context context;
    /**
     * Row index of the previously checked item; starts at 0 and changes only in
     * updateSelectedPosition or the posted runnable.
     */
    private int selectedPosition;
    private final List<Category> categories;

    public CategoryInputAdapter(Context context, List<Category> categories)  {
        this.categories = categories;
        this.context = context;
        handler = new Handler();
    }

    public long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public void setSelectedCategoryId(long selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    private boolean isSelected(Category category) {
        return category.getId() == selectedCategoryId;
    }

    /**
     * Finds the first category whose id equals selectedCategoryId; for ids [4, 9, 12] and a
     * selected id of 9 it sets 1. If no id matches, selectedPosition keeps its old value.
     */
    public void updateSelectedPosition() {
        for (Category category : categories) {
            if (isSelected(category)) {
                selectedPosition = categories.indexOf(category);
                break; // stop iteration only if we find the selected position
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_category_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categories.get(position);
        AppUtils.hideKeyboard(holder.checkBox);
        holder.bind(category);
    }

    /**
     * A checked row turns off clicks on both the box and the row layout, so the choice only
     * changes by checking another row; unchecked rows get clicks back because holders are reused.
     */
    private void setCheckState(CheckBox checkBox, RelativeLayout layout, boolean status) {
        checkBox.setChecked(status);
        checkBox.setClickable(!status);
        layout.setClickable(!status);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox) CheckBox checkBox;
        @BindView(R.id.cate_name) TextView cateName;
        @BindView(R.id.layout_category_adapter) RelativeLayout layoutCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.checkbox)
        public void checkChanged(CheckBox checkBox) {
            AppUtils.hideKeyboard(checkBox);
            if (checkBox.isChecked()) {
                checkBox.setClickable(false);
                layoutCategory.setClickable(false);
                // The id is recorded right away so any bind that runs before the runnable already
                // shows this row as checked.
                selectedCategoryId = categories.get(getAdapterPosition()).getId();
                Runnable runnable = () -> {
                    // update only the only the previous view not entire list.
                    notifyItemChanged(selectedPosition);
                    // update the current selected position
                    selectedPosition = ViewHolder.this.getAdapterPosition();
                };
                // setChecked(true) in bind fires this callback during a bind pass, when
                // RecyclerView does not accept change notifications, so the refresh is posted; the
                // old row then rebinds, fails the id match and shows unchecked.
                handler.post(runnable);
            }
        }

        // change check box state only if the user pressed on the layout
        @OnClick(R.id.layout_category_adapter)
        public void onClick() {
            // Tapping the row is routed through the check box so it takes the same checkChanged
            // path; a checked row's layout is unclickable, so taps on it never get here.
            checkBox.performClick();
        }

        public void bind(Category category) {
            if (isSelected(category)) {
                setCheckState(checkBox, layoutCategory, true);
            } else {
                setCheckState(checkBox, layoutCategory, false);
            }
            // A null or empty name clears the text and leaves the background as this recycled
            // holder last had it.
            if (!TextUtils.isEmpty(category.getName())) {
                cateName.setBackgroundColor(ContextCompat.getColor(context, R.color.edit_text_background));
                cateName.setText(category.getName());
            } else {
                cateName.setText("");
            }
        }
    }
}
