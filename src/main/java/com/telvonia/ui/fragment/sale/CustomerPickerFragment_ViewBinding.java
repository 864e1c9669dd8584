/*
 * Binds the name field, the list and the Save button of CustomerPickerFragment. It forwards each
 * change of the name text to watchSearchText and sends Save clicks to onClick. unbind undoes all
 * of this and may run only once.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CustomerPickerFragment_ViewBinding implements Unbinder {
    private CustomerPickerFragment target;

    private View etvView;
    private TextWatcher textWatcher;
    private View btnSaveView;

    public CustomerPickerFragment_ViewBinding(final CustomerPickerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.etv_dialog_customer_name, "field 'etvCustomerName' and method 'watchSearchText'");
        target.etvCustomerName = Utils.castView(view, R.id.etv_dialog_customer_name, "field 'etvCustomerName'", EditText.class);
        etvView = view;
        // Only afterTextChanged forwards, so watchSearchText sees the whole text after each edit,
        // including text set by the fragment itself.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.watchSearchText(p0);
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.rvCustomersList = Utils.findRequiredViewAsType(source, R.id.rv_customers_list, "field 'rvCustomersList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_customer_save, "field 'btnCustomerSave' and method 'onClick'");
        target.btnCustomerSave = Utils.castView(view, R.id.btn_customer_save, "field 'btnCustomerSave'", Button.class);
        btnSaveView = view;
        // The Save button's debouncing listener drops rapid repeat clicks before forwarding to
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerPickerFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etvCustomerName = null;
        target.rvCustomersList = null;
        target.btnCustomerSave = null;

        ((TextView) etvView).removeTextChangedListener(textWatcher);
        // The watcher has just been removed from the name field, so later text changes no longer
        // reach the fragment.
        textWatcher = null;
        etvView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
