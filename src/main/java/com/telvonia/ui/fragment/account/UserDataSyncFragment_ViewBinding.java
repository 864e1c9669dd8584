/*
 * Binds the seven view fields of UserDataSyncFragment by id from the inflated root, and unbind
 * sets them back to null. ButterKnife.bind in the fragment's onCreateView creates this binding.
 */
package com.telvonia.ui.fragment.account;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

public class UserDataSyncFragment_ViewBinding implements Unbinder {
  private UserDataSyncFragment target;

  public UserDataSyncFragment_ViewBinding(UserDataSyncFragment target, View source) {
    this.target = target;

    // This call throws if the id is missing or the view has another type; the string names the
    // field in that error.
    target.tvProgressPercentage = Utils.findRequiredViewAsType(source, R.id.tv_progress_percentage, "field 'tvProgressPercentage'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_percentage_product, "field 'tvProduct'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_percentage_tran, "field 'tvSale'", TextView.class);
    target.tvGeneral = Utils.findRequiredViewAsType(source, R.id.tv_percentage_other_data, "field 'tvGeneral'", TextView.class);
    target.pgbProduct = Utils.findRequiredViewAsType(source, R.id.pgb_product, "field 'pgbProduct'", ProgressBar.class);
    target.pgbTrans = Utils.findRequiredViewAsType(source, R.id.pgb_trans, "field 'pgbTrans'", ProgressBar.class);
    target.pgbOtherData = Utils.findRequiredViewAsType(source, R.id.pgb_other_data, "field 'pgbOtherData'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserDataSyncFragment target = this.target;
    // A second unbind throws. The target reference is cleared first, so the binding stops holding
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgressPercentage = null;
    target.tvProduct = null;
    target.tvSale = null;
    target.tvGeneral = null;
    target.pgbProduct = null;
    target.pgbTrans = null;
    target.pgbOtherData = null;
  }
}
