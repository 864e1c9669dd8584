/*
 * Connects SettingMainFragment's image field and four buttons to its layout. Each button gets a
 * debouncing listener that forwards to the fragment's single onClick, which tells the buttons
 * apart by view id. The button views are kept in fields only so unbind can detach their listeners
 * after the target has been cleared. unbind throws if it is called a second time.
 */
package com.telvonia.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SettingMainFragment_ViewBinding implements Unbinder {
  private SettingMainFragment target;

  /**
   * None of these buttons has a matching field on the fragment, so these references are the only
   * way to reach them again in unbind.
   */
  private View viewBrowseArchive;
  private View viewAbout;
  private View viewGoToSettings;
  private View viewInstallAppUpdate;

  public SettingMainFragment_ViewBinding(final SettingMainFragment target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_cloud, "field 'mImageView'", ImageView.class);
    // The description names only the method because the fragment has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_browse_archieve, "method 'onClick'");
    viewBrowseArchive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_to_settings, "method 'onClick'");
    viewGoToSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install_app_update, "method 'onClick'");
    viewInstallAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingMainFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    // Each listener captures the fragment, so clearing the listeners stops the buttons from
    // keeping it reachable.
    viewBrowseArchive.setOnClickListener(null);
    viewBrowseArchive = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewGoToSettings.setOnClickListener(null);
    viewGoToSettings = null;
    viewInstallAppUpdate.setOnClickListener(null);
    viewInstallAppUpdate = null;
  }
}
