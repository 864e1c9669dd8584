/*
 * Lets the user view and edit a business profile (name, type, address, footer and a list of phone
 * numbers) with a live preview, gated by a switch. populateFields loads the stored detail into the
 * inputs, the text watchers mirror edits into the preview views, and onSwitched toggles editing.
 * When switched off, onSwitched copies every input back into userDetail and saves it off the main
 * thread. Phone numbers live in one fixed field plus extra rows inflated into phoneContainer. Each
 * row's clear button carries the row's index as a string tag, and every path that adds or removes
 * rows rewrites these tags so they match the row positions.
 */
package com.telvonia.ui.fragment.account;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import io.reactivex.Observable;

import com.telvonia.R;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.BadgeView;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.task.FeatureCheckTask;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class UserBusinessInputFragment extends BackHandlingFragment implements SwitchLayout.SwitchController {
    private static final String TAG = UserBusinessInputFragment.class.getName();
    @BindView(R.id.tv_biz_name)
    TextView tvBNamePreview;
    @BindView(R.id.btn_add_new_phone)
    Button btnAddNewPhone;
    @BindView(R.id.input_biz_footer)
    TextInputLayout inputFooter;
    @BindView(R.id.etv_biz_footer)
    EditText etvBizFooter;
    @BindView(R.id.tv_biz_type)
    TextView tvBTypePreview;
    @BindView(R.id.tv_address)
    TextView tvBAddressPreview;
    @BindView(R.id.tv_biz_phone)
    TextView tvBPhonePreview;
    @BindView(R.id.etv_biz_name)
    EditText etvBizName;
    @BindView(R.id.etv_biz_phone)
    EditText etvBizPhone;
    @BindView(R.id.etv_biz_type)
    EditText etvBizType;
    @BindView(R.id.etv_address)
    EditText etvAddress;
    @BindView(R.id.switch_layout_user_business_input)
    SwitchLayout switchLayout;
    @BindView(R.id.layout_phone_container)
    LinearLayout phoneContainer;
    @BindView(R.id.badge_pro)
    BadgeView badgeView;
    /**
     * Loaded by populateFields and written back by onSwitched; it is null until onCreateView has
     * run.
     */
    ParseUserDetail userDetail;
    View.OnClickListener phoneClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's position in phoneContainer. Removing a row shifts the later
            // rows down by one, so the loop below rewrites every tag; e.g. deleting row 1 of rows
            // 0..2 leaves the old row 2 at position 1 with tag "1".
            int index = Integer.parseInt(String.valueOf(v.getTag()));
            phoneContainer.removeViewAt(index);
            // update tag
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                View child = phoneContainer.getChildAt(i);
                View clear = child.findViewById(R.id.iv_clear_biz_phone);
                int newIndex = i;
                clear.setTag(String.valueOf(newIndex));
            }
            updatePhonePreview();
            updateAddPhoneButton();
        }
    };

    public static UserBusinessInputFragment newInstance() {
        UserBusinessInputFragment fragment = new UserBusinessInputFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_business_input, container, false);
        ButterKnife.bind(this, v);

        // Fields are filled before the watchers are attached, so loading saved values fires
        // neither the preview watchers nor their analytics events; the previews are set directly
        // inside populateFields instead.
        populateFields();
        etvBizName.addTextChangedListener(new PreviewTextWatcher(etvBizName));
        etvBizType.addTextChangedListener(new PreviewTextWatcher(etvBizType));
        etvAddress.addTextChangedListener(new PreviewTextWatcher(etvAddress));
        // The fixed phone field only refreshes the combined phone preview, which lists every
        // number rather than just this one.
        etvBizPhone.addTextChangedListener(new PhoneTextWatcher());
        switchLayout.setController(this);
        DialogUtils.setTextInputFont(new TextInputLayout[]{inputFooter});
        inputFooter.setHint(DialogUtils.createIconText(getString(R.string.label_business_footer)));

        return v;
    }

    /**
     * Extra phone rows are reached through phoneContainer; their clear buttons become INVISIBLE
     * rather than GONE, so each row keeps its space while editing is off.
     */
    public void setInputEnabled(boolean enable) {
        etvBizType.setEnabled(enable);
        etvBizName.setEnabled(enable);
        etvAddress.setEnabled(enable);
        etvBizPhone.setEnabled(enable);
        btnAddNewPhone.setEnabled(enable);
        etvBizFooter.setEnabled(enable);


        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            View child = phoneContainer.getChildAt(i);
            EditText etvPhone = (EditText) child.findViewById(R.id.etv_biz_phone);
            etvPhone.setEnabled(enable);

            if (enable)
                child.findViewById(R.id.iv_clear_biz_phone).setVisibility(View.VISIBLE);
            else
                child.findViewById(R.id.iv_clear_biz_phone).setVisibility(View.INVISIBLE);
        }
    }

    @OnFocusChange(R.id.etv_biz_footer)
    public void onFocusChange(View v, boolean hasfocus) {
        switch (v.getId()) {
            case R.id.etv_biz_footer:
                // Only gaining focus starts the check. A false callback result takes focus away
                // again so the footer cannot be typed into, and a true result shows the badge.
                if (hasfocus) {
                    //check if has permission to edit footer
                    new FeatureCheckTask(getContext(), "isFooterEditable", getString(R.string.label_is_footer_editable_message), true, result -> {
                        if (result) {
                            badgeView.show();
                        } else {
                            v.clearFocus();
                        }
                    }).execute();
                }
                break;
        }
    }

    public void updateAddPhoneButton() {
        // Counts the fixed field plus the extra rows: with 3 rows the total is 4 and the button
        // stays visible; after a 4th row the total is 5 and the button is hidden, so the button
        // allows at most 5 numbers.
        if (phoneContainer.getChildCount() + 1 < 5)
            btnAddNewPhone.setVisibility(View.VISIBLE);
        else
            btnAddNewPhone.setVisibility(View.INVISIBLE);
    }

    public void populateFields() {
        userDetail = Analytics.getUserDetail();

        tvBTypePreview.setText(userDetail.getBizType());
        tvBNamePreview.setText(userDetail.getBizName());
        tvBAddressPreview.setText(userDetail.getAddress());

        etvBizName.setText(userDetail.getBizName());
        etvBizType.setText(userDetail.getBizType());
        etvAddress.setText(userDetail.getAddress());

        // The first stored number goes into the fixed field and each further number gets an
        // inflated row, so number i lands in row i - 1; this holds as long as phoneContainer has
        // no rows when this runs. When DataUtils reports the list as empty, the single getBizPhone
        // value is used instead.
        List<String> numberList = userDetail.getBizPhones();
        if (DataUtils.isNotEmpty(numberList)) {
            String firstNum = numberList.get(0);
            etvBizPhone.setText(firstNum);

            for (int i = 1; i < numberList.size(); i++) {
                String num = numberList.get(i);
                View.inflate(getContext(), R.layout.layout_inner_user_detail_phone, phoneContainer);

                View childView = phoneContainer.getChildAt(i - 1);
                //child EditText
                EditText etvPhone = (EditText) childView.findViewById(R.id.etv_biz_phone);
                // The watcher is attached before setText, so filling the row also refreshes the
                // phone preview.
                etvPhone.addTextChangedListener(new PhoneTextWatcher());
                etvPhone.setText(num);

                //child clear button
                View ivClear = childView.findViewById(R.id.iv_clear_biz_phone);
                ivClear.setTag(String.valueOf(i - 1));
                ivClear.setOnClickListener(phoneClearListener);
            }
        } else {
            String biPN = userDetail.getBizPhone();
            etvBizPhone.setText(biPN);
        }

        etvBizFooter.setText(userDetail.getBizFooter());
        updatePhonePreview();
        updateAddPhoneButton();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public boolean handleBackPressed() {
        // while editing, turning the switch off saves the input
        if (switchLayout.isSwitchChecked())
            switchLayout.setChecked(false);
        else
            backHandler.navigateBack();
        // Back is reported as unhandled in both branches.
        return false;
    }

    @OnClick({R.id.btn_add_new_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_new_phone:
                //inflate a new layout into container
                View.inflate(getContext(), R.layout.layout_inner_user_detail_phone, phoneContainer);
                //assign listeners and tags to every phone row
                for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                    // Every row, old and new, is enabled and shows its clear button, and the tags
                    // are rewritten from 0, so the appended row gets index childCount - 1.
                    View child = phoneContainer.getChildAt(i);
                    EditText etvPhone = (EditText) child.findViewById(R.id.etv_biz_phone);
                    etvPhone.setEnabled(true);
                    etvPhone.addTextChangedListener(new PhoneTextWatcher());

                    View clear = child.findViewById(R.id.iv_clear_biz_phone);
                    int index = i;
                    clear.setTag(String.valueOf(index));
                    clear.setVisibility(View.VISIBLE);
                    clear.setOnClickListener(phoneClearListener);
                }
                updateAddPhoneButton();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_add_new_phone_ubi));
                break;
        }
    }

    /**
     * Holds one entry per phone field: index 0 is the fixed field and row i of phoneContainer is
     * at i + 1, so two rows give an array of 3. Empty fields are kept as empty strings.
     */
    public String[] getPhoneNumbers() {

        String[] numbers = new String[phoneContainer.getChildCount() + 1];
        numbers[0] = etvBizPhone.getText().toString();

        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            View childView = phoneContainer.getChildAt(i);
            EditText etvPhone = (EditText) childView.findViewById(R.id.etv_biz_phone);
            numbers[i + 1] = etvPhone.getText().toString();
        }
        return numbers;
    }

    private void updatePhonePreview() {

        StringBuilder sb = new StringBuilder();
        String[] numbers = getPhoneNumbers();

        for (int i = 0; i < numbers.length; i++) {
            String number = numbers[i];
            sb.append(number);

            // A newline follows each non-empty number except the last, so empty fields add no
            // blank lines: ["a", "", "b"] gives "a\nb". A trailing empty field still leaves the
            // newline after the number before it, as ["a", ""] gives "a\n".
            if (i != numbers.length - 1 && !TextUtils.isEmpty(number))
                sb.append("\n");
        }
        tvBPhonePreview.setText(sb.toString());
    }

    /**
     * Only the extra rows are checked; an empty fixed field stays and still appears in
     * getPhoneNumbers.
     */
    private void removeEmptyPhones() {
        List<Integer> phoneIndexes = new ArrayList<>();
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            //collect the indexes of empty phone rows
            View childView = phoneContainer.getChildAt(i);
            EditText etvPhone = (EditText) childView.findViewById(R.id.etv_biz_phone);
            String number = etvPhone.getText().toString();
            if (TextUtils.isEmpty(number))
                phoneIndexes.add(i);
        }
        //remove the empty rows, shifting each index by the rows already removed
        int adjust = 0;
        for (Integer index : phoneIndexes) {
            // Indexes were collected in ascending order; e.g. with empty rows at 1 and 3, row 1 is
            // removed first, and the old row 3 is then at 2.
            index -= adjust;
            phoneContainer.removeViewAt(index);
            adjust++;
        }
        //keep the clear button tags in line with the remaining rows
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            phoneContainer.getChildAt(i).findViewById(R.id.iv_clear_biz_phone).setTag(String.valueOf(i));
        }

        updateAddPhoneButton();
    }

    @Override
    public void onSwitched(boolean on) {
        if (on) {
            setInputEnabled(true);
        } else {
            setInputEnabled(false);
            // Empty rows are removed before getPhoneNumbers is read, so the saved list holds no
            // blank entries from extra rows.
            removeEmptyPhones();

            userDetail.setAddress(etvAddress.getText().toString());
            userDetail.setBizPhones(Arrays.asList(getPhoneNumbers()));
            userDetail.setBizType(etvBizType.getText().toString());
            userDetail.setBizName(etvBizName.getText().toString());
            userDetail.setOwner(ParseUser.getCurrentUser());
            userDetail.setBizFooter(etvBizFooter.getText().toString());
            // Up to here everything runs on the main thread and only changes the in-memory object.
            userDetail.setDraft(true);
            // On an io thread this pins under the "ALL_USER_DETAIL" label, rebuilds the header
            // bitmap and syncs, in that order. toList().ignoreElement() drops the returned string
            // and turns the result into a Completable, so only success or failure reaches the
            // observer on the main thread.
            Observable.fromCallable((Callable<String>) () -> {
                userDetail.pin("ALL_USER_DETAIL");
                AppPreferences.createHeaderBitmap();
                Analytics.syncUserDetail();
                return GlobalController.getAppContext().getString(R.string.message_save_profile);
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .toList()
                    .ignoreElement()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            mm.technomation.mmtext.ToastUtils.makeText(GlobalController.getAppContext(),
                                    GlobalController.getAppContext().getString(R.string.message_save_profile), 0).show();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Any exception from pinning, the bitmap or the sync ends here and is
                            // only reported; no message is shown and the inputs stay disabled.
                            Analytics.reportError(throwable);
                        }
                    });
        }
    }

    /**
     * Supply the hint texts that SwitchLayout shows for its off and on states.
     */
    @Override
    public String getOffText() {
        return getResources().getString(R.string.tips_off_state_turn_on_swithc_to_start_edit_business_info);
    }

    @Override
    public String getOnText() {
        return getResources().getString(R.string.tips_on_state_turn_off_swithc_to_save_business_info);
    }

    /**
     * Mirrors one EditText into its matching preview TextView, chosen by the watched view's id,
     * and logs a UI action on every change, that is, on each keystroke.
     */
    private class PreviewTextWatcher implements TextWatcher {
        private View view;

        private PreviewTextWatcher(View view1) {
            this.view = view1;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etv_biz_name:
                    tvBNamePreview.setText(s.toString());
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_biz_name_ubi));
                    break;
                case R.id.etv_biz_type:
                    tvBTypePreview.setText(s.toString());
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_biz_type_ubi));
                    break;
                case R.id.etv_biz_phone:
                    tvBPhonePreview.setText(s.toString());
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_biz_phone_ubi));
                    break;
                case R.id.etv_address:
                    tvBAddressPreview.setText(s.toString());
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_biz_address_ubi));
                    break;
            }
        }
    }

    /**
     * Rebuilds the whole phone preview on any change, because that preview joins all the phone
     * fields rather than showing one.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePhonePreview();
        }
    }
}
