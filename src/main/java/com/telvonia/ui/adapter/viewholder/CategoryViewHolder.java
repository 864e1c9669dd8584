/*
 * Shows one category row, and turns taps, checkbox changes and reorder-handle presses into
 * listener callbacks carrying the row position. The constructor fixes which controls are visible
 * for the holder's lifetime. bind must run before any click, because the click callbacks send the
 * category that bind stored. Touch, click and checked-change events arrive through the matching
 * view binding, which ButterKnife.bind installs.
 */
package com.telvonia.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.helper.DialogUtils;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cate_name)
    TextView cateName;

    @BindView(R.id.layout_footer)
    RelativeLayout layoutFooter;

    @BindView(R.id.iv_reorder_category)
    ImageView ivReorder;

    @BindView(R.id.cb_category)
    CheckBox mCheckBox;

    @BindView(R.id.layout_update_delete)
    RelativeLayout layoutUpdateDelete;

    /**
     * Set by bind and sent with click callbacks. It is null before the first bind.
     */
    private Category category;
    private boolean selectionMode;
    private CategoryListener actionListener;
    private ViewHolderListener dragListener;

    public CategoryViewHolder(View itemView, boolean selectionMode, CategoryListener actionListener, ViewHolderListener dragListener) {
        super(itemView);
        // Must come before the visibility calls below, which use the fields that this assigns.
        ButterKnife.bind(this, itemView);
        this.selectionMode = selectionMode;

        // Selection mode shows the checkbox and reorder handle and hides the update and delete
        // controls; otherwise the reverse. This is set once per holder, not per bind.
        if (selectionMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            ivReorder.setVisibility(View.VISIBLE);
            layoutUpdateDelete.setVisibility(View.GONE);
        } else {
            layoutUpdateDelete.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            ivReorder.setVisibility(View.GONE);
        }
        this.actionListener = actionListener;
        this.dragListener = dragListener;
    }

    @OnClick({R.id.cardview, R.id.cate_name_update, R.id.cate_name_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cate_name_delete:
                actionListener.onCategoryAdded(getLayoutPosition(), category);
                break;
            case R.id.cate_name_update:
                actionListener.onCategoryChanged(getLayoutPosition(), category);
                break;
            // A tap on the card reports onModelAction with the bound category in either mode.
            case R.id.cardview:
                actionListener.onModelAction(getLayoutPosition(), category);
                break;
        }
    }

    @OnTouch(R.id.iv_reorder_category)
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first press starts a drag. Returning false leaves the event unconsumed, so
        // other touch handling still runs.
        if (dragListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragListener.onViewHolderBound(this);
        }
        return false;
    }

    @OnCheckedChanged(R.id.cb_category)
    public void onChecked(CheckBox view) {
        // bind's setChecked also lands here whenever it changes the state, so rebinding a recycled
        // row can report a toggle.
        actionListener.onModelToggled(getAdapterPosition(), view.isChecked());
    }

    public void bind(Category category, boolean isChecked) {
        this.category = category;
        // Custom categories show their own name and the footer. Any other category shows the
        // localized default label, run through createIconText, with the footer hidden.
        if (category.isCustom()) {
            cateName.setText(category.getName());
            layoutFooter.setVisibility(View.VISIBLE);
        } else {
            cateName.setText(DialogUtils.createIconText(cateName.getContext().getString(R.string.default_category)));
            layoutFooter.setVisibility(View.GONE);
        }
        mCheckBox.setChecked(isChecked);
    }
}
