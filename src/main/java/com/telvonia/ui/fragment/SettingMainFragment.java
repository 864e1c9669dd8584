/*
 * Settings landing screen that inflates its layout, binds its views and handles taps on four
 * buttons. Two of the buttons open another screen through the inherited replaceFragmentHost, and
 * one opens the system app settings; each of these logs a UI action. The update button shows an
 * up-to-date dialog only when the update check returns true. The fragment always returns true from
 * handleBackPressed.
 */
package com.telvonia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DialogUtils;

public class SettingMainFragment extends BackHandlingFragment {

    private static final String TAG = SettingMainFragment.class.getName();
    @BindView(R.id.img_cloud)
    ImageView mImageView;

    public SettingMainFragment() {
    }

    public static SettingMainFragment newInstance() {
        return new SettingMainFragment();
    }

    /**
     * One handler serves all four buttons, and the switch tells them apart by view id; ids not
     * listed here never reach it.
     */
    @OnClick({R.id.btn_browse_archieve, R.id.btn_about, R.id.btn_go_to_settings, R.id.btn_install_app_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_about:
                openFragment(AboutFragment.newInstance(), AboutFragment.class.getName());
                Analytics.trackUiAction("VIEW_BUTTON",getString(R.string.ga_go_to_about_sem ));
                break;
            case R.id.btn_browse_archieve:
                // Despite the button's id, this opens the printer finder screen.
                openFragment(PrinterFinderFragment.newInstance(), PrinterFinderFragment.class.getName());
                Analytics.trackUiAction("VIEW_BUTTON",getString(R.string.ga_go_to_printer_finder_sem ));
                break;
            case R.id.btn_go_to_settings:
                AppUtils.openAppSettings();
                Analytics.trackUiAction("VIEW_BUTTON",getString(R.string.ga_go_to_app_setting_sem ));
                break;
            case R.id.btn_install_app_update:
                // The dialog appears only when checkForUpdate returns true. No analytics event is
                // sent in this case, unlike the other three.
                if (Analytics.checkForUpdate(this.getContext())) {
                    showUpToDateDialog();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_main, container, false);
        // Binding fills mImageView and attaches the click listeners that route to onClick, so taps
        // only work after this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public boolean handleBackPressed() {
        // The fragment always reports true here, whatever its state.
        return true;
    }

    /**
     * Builds the dialog from getContext(), so it must run while the fragment is attached.
     */
    private void showUpToDateDialog() {
        DialogUtils.createOkayIconDialog(getContext(), getString(R.string.version_up_to_date_message),
                getString(R.string.alert_choice_okay), null).show();
    }

    /**
     * Every screen opened from here is keyed by its class name and gets the same null and false
     * arguments.
     */
    public void openFragment(Fragment fragment, String key){
        replaceFragmentHost.replaceFragment(fragment, key, null, false);
    }

    @Override
    protected String getScreenName() {
        // The screen name is the fully qualified class name, for example
        // com.telvonia.ui.fragment.SettingMainFragment.
        return TAG;
    }
}
