/*
 * Binds SaleMainFragment's view fields to views in the inflated layout, wires both click targets
 * to the fragment's onClick, and undoes all of it in unbind. Each required lookup throws if the id
 * is missing or the view has the wrong type, and the message names the field. The constructor must
 * run after inflation. unbind can run once; a second call throws IllegalStateException.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.LockableViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;

public class SaleMainFragment_ViewBinding implements Unbinder {
    private SaleMainFragment target;

    /**
     * Kept separately because unbind needs these views to remove their click listeners after the
     * target's fields have been nulled.
     */
    private View currentSaleLayoutView;
    private View btnAddView;

    public SaleMainFragment_ViewBinding(final SaleMainFragment target, View source) {
        this.target = target;

        View view;
        target.tabs = Utils.findRequiredViewAsType(source, R.id.segmented_tab, "field 'tabs'", SegmentedGroup.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_sale_main, "field 'mToolbar'", Toolbar.class);
        // One lookup serves both the field and the click binding, which is why the error message
        // names both.
        view = Utils.findRequiredView(source, R.id.current_sale_layout, "field 'currentSaleLayout' and method 'onClick'");
        target.currentSaleLayout = Utils.castView(view, R.id.current_sale_layout, "field 'currentSaleLayout'", RelativeLayout.class);
        currentSaleLayoutView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // posted re-enable has run, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", MMButtonView.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
        target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.transaction_view_pager_sale, "field 'mViewPager'", LockableViewPager.class);
        target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tv_placeholder, "field 'tvPlaceholder'", MMTextView.class);
    }

    @Override
    public void unbind() {
        SaleMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first is what makes a second unbind hit the IllegalStateException above.
        this.target = null;

        target.tabs = null;
        target.mToolbar = null;
        target.currentSaleLayout = null;
        target.btnAdd = null;
        target.tvCount = null;
        target.tvBalance = null;
        target.radio1 = null;
        target.radio2 = null;
        target.mViewPager = null;
        target.tvPlaceholder = null;

        // Detaching the listeners stops views that outlive the binding from calling back into the
        // fragment.
        currentSaleLayoutView.setOnClickListener(null);
        currentSaleLayoutView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}
