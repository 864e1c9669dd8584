/*
 * Binds UserDisplayFragment's list, balance and count views and routes footer clicks, debounced,
 * to its onClick. unbind nulls those fields, detaches the footer listener and throws if called a
 * second time.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class UserDisplayFragment_ViewBinding implements Unbinder {
    private UserDisplayFragment target;

    private View mainFooterLayoutView;

    public UserDisplayFragment_ViewBinding(final UserDisplayFragment target, View source) {
        this.target = target;

        View view;
        target.rvSKU = Utils.findRequiredViewAsType(source, R.id.rv_transaction, "field 'rvSKU'", RecyclerView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // The footer is bound only for its click, with no field, so this binding keeps the only
        // reference needed to detach its listener later.
        view = Utils.findRequiredView(source, R.id.main_footer_layout, "method 'onClick'");
        mainFooterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserDisplayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target first makes any repeat unbind throw IllegalStateException.
        this.target = null;

        target.rvSKU = null;
        target.tvBalance = null;
        target.tvCount = null;

        mainFooterLayoutView.setOnClickListener(null);
        mainFooterLayoutView = null;
    }
}
