/*
 * Binds the six view fields of UserExternalFeeEditFragment and routes both checkboxes' check
 * changes to its onCheckedChanged. unbind clears the fields and removes both listeners.
 */
package com.telvonia.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SwitchLayout;

public class UserExternalFeeEditFragment_ViewBinding implements Unbinder {
  private UserExternalFeeEditFragment target;

  /**
   * The two checkbox views are kept so unbind can remove the listeners set on them.
   */
  private View kyatListener;
  private View percentageListener;

  public UserExternalFeeEditFragment_ViewBinding(final UserExternalFeeEditFragment target,
      View source) {
    this.target = target;

    target.etvName = Utils.findRequiredViewAsType(source, R.id.etv_input_external_fee_name, "field 'etvName'", EditText.class);
    target.etvAmount = Utils.findRequiredViewAsType(source, R.id.etv_input_external_fee_amount, "field 'etvAmount'", EditText.class);
    View view;
    // castView checks the view found by id is a CheckBox; the message names both the field and the
    // method it feeds.
    target.cbKyat = Utils.castView(view = Utils.findRequiredView(source, R.id.cb_kyat, "field 'cbKyat' and method 'onCheckedChanged'"), R.id.cb_kyat, "field 'cbKyat'", CheckBox.class);
    kyatListener = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.cbPercentage = Utils.castView(view = Utils.findRequiredView(source, R.id.cb_percentage, "field 'cbPercentage' and method 'onCheckedChanged'"), R.id.cb_percentage, "field 'cbPercentage'", CheckBox.class);
    percentageListener = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tvLabelType = Utils.findRequiredViewAsType(source, R.id.tv_label_external_fee_amount, "field 'tvLabelType'", TextView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_user_external_fee_edit, "field 'switchLayout'", SwitchLayout.class);
  }

  @Override
  public void unbind() {
    UserExternalFeeEditFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvName = null;
    target.etvAmount = null;
    target.cbKyat = null;
    target.cbPercentage = null;
    target.tvLabelType = null;
    target.switchLayout = null;

    ((CompoundButton) kyatListener).setOnCheckedChangeListener(null);
    kyatListener = null;
    ((CompoundButton) percentageListener).setOnCheckedChangeListener(null);
    percentageListener = null;
  }
}
