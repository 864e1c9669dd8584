/*
 * Binds the annotated fields of BrochureDialogFragment to views in the inflated layout and sends
 * clicks on the balance text, Save, Cancel and the print icon to its onClick. The constructor
 * looks up every view once and fills the fields. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMButtonView;

public class BrochureDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private BrochureDialogFragment target;

    /**
     * The four clickable views are kept so unbind can remove their listeners after the fragment's
     * fields have been nulled.
     */
    private View tvBalanceView;
    private View btnSaveView;
    private View btnCancelView;
    private View ivPrintTriggerView;

    public BrochureDialogFragment_ViewBinding(final BrochureDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted text names the field in that message.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.layout_biz_header, "field 'cardView'", CardView.class);
        target.rvBrochure = Utils.findRequiredViewAsType(source, R.id.rv_brochure, "field 'rvBrochure'", RecyclerView.class);
        View view;
        // A view that is both a field and a click target is found once, cast for the field, stored
        // for unbind and then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_b_balance, "field 'tvBalance' and method 'onClick'");
        target.tvBalance = Utils.castView(view, R.id.tv_b_balance, "field 'tvBalance'", TextView.class);
        tvBalanceView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, then forwards the clicked view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", MMButtonView.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBizName = Utils.findRequiredViewAsType(source, R.id.tv_biz_name, "field 'tvBizName'", TextView.class);
        target.tvBizType = Utils.findRequiredViewAsType(source, R.id.tv_biz_type, "field 'tvBizType'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvBizPhone = Utils.findRequiredViewAsType(source, R.id.tv_biz_phone, "field 'tvBizPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", MMButtonView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBroucherDate = Utils.findRequiredViewAsType(source, R.id.tv_broucher_date, "field 'tvBroucherDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_print_trigger, "field 'ivPrintTrigger' and method 'onClick'");
        // The print icon gets the same forwarding listener; onClick sends it down the same print
        // path as the balance text.
        target.ivPrintTrigger = Utils.castView(view, R.id.iv_print_trigger, "field 'ivPrintTrigger'", ImageView.class);
        ivPrintTriggerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_township, "field 'tvCustomerTownship'", TextView.class);
        target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        BrochureDialogFragment target = this.target;
        // A second unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every bound field is nulled, so the fragment no longer holds the layout's views.
        target.cardView = null;
        target.rvBrochure = null;
        target.tvBalance = null;
        target.btnSave = null;
        target.tvBizName = null;
        target.tvBizType = null;
        target.tvAddress = null;
        target.tvBizPhone = null;
        target.btnCancel = null;
        target.tvBroucherDate = null;
        target.ivPrintTrigger = null;
        target.tvCustomerName = null;
        target.tvCustomerTownship = null;
        target.tvCustomerPhone = null;

        // The listeners are removed before the references are dropped, so these views no longer
        // call back into the fragment.
        tvBalanceView.setOnClickListener(null);
        tvBalanceView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        ivPrintTriggerView.setOnClickListener(null);
        ivPrintTriggerView = null;
    }
}
