/*
 * Hosts an editing screen for either a product or a customer inside one dialog, picked by the type
 * stored in its arguments. The child is wired with callbacks. A validity callback turns the save
 * button on or off, and a close callback reports RESULT_CANCELED to the target fragment and
 * dismisses. For products, a navigator also pushes further child screens. Pushed screens that do
 * not implement HostBackListener hide the save button until dismissWithResult pops them and
 * restores the close icon and button.
 */
package com.telvonia.ui.fragment.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.BaseDialogFragment;
import com.telvonia.ui.base.HostBackListener;
import com.telvonia.ui.fragment.CustomerInputFragment;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;

public class InputDialogFragment extends BaseDialogFragment {


  private static final String TAG = InputDialogFragment.class.getName();
  @BindView(R.id.toolbar_base_input)
  Toolbar mToolbar;
  @BindView(R.id.btn_add)
  Button btnSave;
  /**
   * btnSave is read when the callback fires, not when the lambda is made, so it sees the bound
   * button.
   */
  private ConfirmCallback saveEnabledListener = savePermission -> btnSave.setEnabled(savePermission);
  private FragmentReplaceCallback fragmentChangeListener = (_fragment, tag, backStackName, animate) -> {
    // The save button is shown only for screens that implement HostBackListener.
    if (_fragment instanceof HostBackListener) {
      setButtonVisible(true);
    }else{
      setButtonVisible(false);
    }
    replaceFragment(_fragment, tag, backStackName, animate);
  };
  private DismissCallback cancelListener = () -> {
    // Needs a target fragment; the cancel path sends no data.
    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    dismiss();
  };
  int type;

  /**
   * Dialog creator
   */
  public static InputDialogFragment newInstance(int typeId, long entityId) {

    Bundle args = new Bundle();

    // Both values are read back in onCreateView under the same keys.
    args.putInt("TYPE_ID", typeId);
    args.putLong("ITEM_ID", entityId);

    InputDialogFragment fragment = new InputDialogFragment();

    fragment.setArguments(args);

    if (!DialogUtils.isTablet()) {
      fragment.setStyle(0, android.R.style.Theme_Light);
    }

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_base_input, container, false);

    ButterKnife.bind(this, view);

    type = getArguments().getInt("TYPE_ID");
    long id = getArguments().getLong("ITEM_ID");

    // type indexes RequestType.values(), so it must be a valid ordinal or
    // ArrayIndexOutOfBoundsException is thrown; types other than the two below add no child.
    switch (RequestType.values()[type]) {
      case TYPE_ID_PRODUCT:

        ProductInputFragment productInputFragment = ProductInputFragment.newInstance(id);
        productInputFragment.setNameListener(saveEnabledListener);
        productInputFragment.setNavigator(fragmentChangeListener);
        productInputFragment.setCloseListener(cancelListener);
        // An empty title keeps replaceFragment below from setting a back arrow.
        replaceFragment(productInputFragment, ProductInputFragment.class.getName(), "", false);

        break;
      case TYPE_ID_CUSTOMER:

        CustomerInputFragment customerInputFragment = CustomerInputFragment.newInstance(id);
        customerInputFragment.setValidityListener(saveEnabledListener);
        // Customers get no navigator, so this screen cannot push further child screens through it.
        customerInputFragment.setCloseListener(cancelListener);
        replaceFragment(customerInputFragment, CustomerInputFragment.class.getName(), "", false);
        break;
      default:
        break;
    }

    return view;
  }

  @OnClick({R.id.btn_add})
  public void onClick() {

    AppUtils.hideKeyboard(btnSave);
    notifyHostBack();

  }

  @Override
  public void replaceFragment(Fragment sFragment, String backStackTag, String toolbarTitle, boolean animate) {


    super.replaceFragment(sFragment, backStackTag, toolbarTitle, animate);

    // A titled fragment is shown on top, so offer a back arrow
    if (!TextUtils.isEmpty(toolbarTitle)) {
      mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }
  }

  @Override
  public Fragment getHostFragment() {
    return getChildFragmentManager().findFragmentById(R.id.fragment_input_container);
  }

  @Override
  public void dismissWithResult() {
    super.dismissWithResult();

    // The host is checked before popping: a pushed screen that is not a HostBackListener is
    // removed, and the close icon and save button return.
    if (!(getHostFragment() instanceof HostBackListener)) {
      getChildFragmentManager().popBackStack();

      mToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);

        setButtonVisible(true);
    }
  }

  @Override
  public Button getActionButton() {
    return btnSave;
  }

  @Override
  public Toolbar getToolbar() {
    return mToolbar;
  }


}
