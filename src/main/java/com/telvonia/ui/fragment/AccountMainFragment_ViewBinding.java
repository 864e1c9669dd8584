/*
 * Wires an AccountMainFragment to its inflated view. It fills the five view fields and attaches
 * debounced click listeners to the sign-in button and both Facebook views. All of them forward to
 * the fragment's single onClick, which switches on the view id. The clicked views are kept so
 * unbind can detach their listeners; unbind clears fields and listeners once and throws on a
 * second call.
 */
package com.telvonia.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import me.relex.circleindicator.CircleIndicator;

public class AccountMainFragment_ViewBinding implements Unbinder {
  private AccountMainFragment target;

  private View viewBtnSignIn;

  private View viewImgFbSignUp;

  private View viewBtnFbSignUp;

  /**
   * target is final because the anonymous listeners capture it; a missing view or a view of the
   * wrong type fails here rather than at first use.
   */
  public AccountMainFragment_ViewBinding(final AccountMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignin' and method 'onClick'");
    target.btnSignin = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignin'", Button.class);
    viewBtnSignIn = view;
    // The debouncing listener lets a fast double tap reach onClick only once, so one tap cannot
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fb_sign_up, "field 'imgFbSignUp' and method 'onClick'");
    target.imgFbSignUp = Utils.castView(view, R.id.img_fb_sign_up, "field 'imgFbSignUp'", ImageView.class);
    viewImgFbSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fb_sign_up, "field 'btnFbSignUp' and method 'onClick'");
    target.btnFbSignUp = Utils.castView(view, R.id.btn_fb_sign_up, "field 'btnFbSignUp'", Button.class);
    viewBtnFbSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager and indicator are bound without listeners, so no view reference is kept for them.
    target.landingViewPager = Utils.findRequiredViewAsType(source, R.id.landing_viewpager, "field 'landingViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    AccountMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignin = null;
    target.imgFbSignUp = null;
    target.btnFbSignUp = null;
    target.landingViewPager = null;
    target.indicator = null;

    // Listeners are removed before the references are dropped, so these views can no longer call
    // into the fragment.
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewImgFbSignUp.setOnClickListener(null);
    viewImgFbSignUp = null;
    viewBtnFbSignUp.setOnClickListener(null);
    viewBtnFbSignUp = null;
  }
}
