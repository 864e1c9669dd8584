/*
 * Binds the three MMTextView fields of an AboutFragment from its inflated view and clears them
 * again on unbind. The constructor fails in findRequiredViewAsType if an id is missing or has
 * another view type. unbind may run only once: a second call finds target null and throws.
 */
package com.telvonia.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.tvCompanyDetail = Utils.findRequiredViewAsType(source, R.id.tv_company_detail, "field 'tvCompanyDetail'", MMTextView.class);
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", MMTextView.class);
    target.tvContactWebsite = Utils.findRequiredViewAsType(source, R.id.tv_contact_website, "field 'tvContactWebsite'", MMTextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw instead of silently
    // running twice.
    this.target = null;

    target.tvCompanyDetail = null;
    target.tvContactPhone = null;
    target.tvContactWebsite = null;
  }
}
