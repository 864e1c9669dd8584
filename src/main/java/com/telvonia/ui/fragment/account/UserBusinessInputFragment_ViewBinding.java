/*
 * Connects a UserBusinessInputFragment to its inflated layout. The constructor looks up each
 * annotated view by id, stores it in the fragment's field, and wires the add-phone button to
 * onClick and the footer field's focus changes to onFocusChange. unbind undoes this by clearing
 * the fields and removing the two listeners, and may run only once per binding.
 */
package com.telvonia.ui.fragment.account;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.BadgeView;
import com.telvonia.utils.custom.SwitchLayout;

public class UserBusinessInputFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private UserBusinessInputFragment target;

  /**
   * Kept only so unbind can detach the listeners set on these views.
   */
  private View viewBtnAddNewPhone;

  private View viewEtvBizFooter;

  public UserBusinessInputFragment_ViewBinding(final UserBusinessInputFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another type, so the layout and the field types must stay in step.
    target.tvBNamePreview = Utils.findRequiredViewAsType(source, R.id.tv_biz_name, "field 'tvBNamePreview'", TextView.class);
    target.inputFooter = Utils.findRequiredViewAsType(source, R.id.input_biz_footer, "field 'inputFooter'", TextInputLayout.class);
    target.tvBTypePreview = Utils.findRequiredViewAsType(source, R.id.tv_biz_type, "field 'tvBTypePreview'", TextView.class);
    target.tvBAddressPreview = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvBAddressPreview'", TextView.class);
    target.tvBPhonePreview = Utils.findRequiredViewAsType(source, R.id.tv_biz_phone, "field 'tvBPhonePreview'", TextView.class);
    target.etvBizName = Utils.findRequiredViewAsType(source, R.id.etv_biz_name, "field 'etvBizName'", EditText.class);
    target.etvBizPhone = Utils.findRequiredViewAsType(source, R.id.etv_biz_phone, "field 'etvBizPhone'", EditText.class);
    target.etvBizType = Utils.findRequiredViewAsType(source, R.id.etv_biz_type, "field 'etvBizType'", EditText.class);
    target.etvAddress = Utils.findRequiredViewAsType(source, R.id.etv_address, "field 'etvAddress'", EditText.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_user_business_input, "field 'switchLayout'", SwitchLayout.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.layout_phone_container, "field 'phoneContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_phone, "field 'btnAddNewPhone' and method 'onClick'");
    target.btnAddNewPhone = Utils.castView(view, R.id.btn_add_new_phone, "field 'btnAddNewPhone'", Button.class);
    viewBtnAddNewPhone = view;
    // DebouncingOnClickListener drops a click that follows right after another, so quick repeated
    // taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.etv_biz_footer, "field 'etvBizFooter' and method 'onFocusChange'");
    target.etvBizFooter = Utils.castView(view, R.id.etv_biz_footer, "field 'etvBizFooter'", EditText.class);
    viewEtvBizFooter = view;
    // Passes on both gaining and losing focus; onFocusChange in the fragment acts only on gaining
    // it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onFocusChange(focused, hasFocus);
      }
    });
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge_pro, "field 'badgeView'", BadgeView.class);
  }

  @Override
  public void unbind() {
    UserBusinessInputFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBNamePreview = null;
    target.inputFooter = null;
    target.tvBTypePreview = null;
    target.tvBAddressPreview = null;
    target.tvBPhonePreview = null;
    target.etvBizName = null;
    target.etvBizPhone = null;
    target.etvBizType = null;
    target.etvAddress = null;
    target.switchLayout = null;
    target.phoneContainer = null;
    target.btnAddNewPhone = null;
    target.etvBizFooter = null;
    target.badgeView = null;

    // Listeners are removed through the views kept in this object, because the fragment's fields
    // were nulled just above.
    viewBtnAddNewPhone.setOnClickListener(null);
    viewBtnAddNewPhone = null;
    viewEtvBizFooter.setOnFocusChangeListener(null);
    viewEtvBizFooter = null;
  }
}
