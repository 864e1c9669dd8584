/*
 * Shows a dialog that hosts a category picker and passes the user's choice back to the fragment
 * that opened it. onCreateView puts a CategoryInputFragment, loaded with the categories queried in
 * creation order, into the child container. The add button asks the shown child to refresh. The
 * picker then calls this fragment's onActivityResult as its parent, which copies the extras to
 * this fragment's own target and dismisses. A target fragment must be set before showing, since it
 * is used without a null check.
 */
package com.telvonia.ui.fragment.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.ui.base.RefreshListener;
import com.telvonia.ui.base.TrackedSupportFragment;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;

public class BatchDialogFragment extends TrackedSupportFragment {

    private static final String TAG = BatchDialogFragment.class.getName();
    @BindView(R.id.toolbar_batch)
    Toolbar mToolbar;

    public static BatchDialogFragment newInstance() {
        Bundle args = new Bundle();

        BatchDialogFragment fragment = new BatchDialogFragment();

        fragment.setArguments(args);

        // Phones show the dialog full screen with the light theme
        if (!DialogUtils.isTablet()) {
            // Style 0 is DialogFragment.STYLE_NORMAL; tablets keep the default dialog theme.
            fragment.setStyle(0, android.R.style.Theme_Light);
        }

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the window gets content, which happens
        // only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The close icon dismisses without calling the target fragment, so the caller gets no
        // result at all.
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_black_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_dialog, container, false);
        ButterKnife.bind(this, view);
        // The child gets no target fragment, so its sendResult falls back to this parent's
        // onActivityResult; -1 matches the child's own default selected id.
        showFragment(CategoryInputFragment.newInstance(CategoryTable.getInstance().queryList(ParseTableConstants.orderByCreatedAscClause), -1),
                CategoryInputFragment.class.getName(), getResources().getString(R.string.ab_bulk_edit_category));
        return view;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Intent intent = null;

        // When isResultOk rejects the code or data, null is forwarded with the unchanged result
        // code.
        if (AppUtils.isResultOk(resultCode, data)) {
            intent = new Intent(getContext(), BatchDialogFragment.class);
            intent.putExtras(data.getExtras());
        }

        // Pass the result of the inner fragment on to the target fragment
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);

        // Any forwarded result, ok or not, closes the dialog.
        dismiss();

    }

    public Fragment getContainerFragment() {
        return getChildFragmentManager().findFragmentById(R.id.fragment_container_batch_dialog);
    }

    protected void showFragment(Fragment fragment, String backStackTag, String toolbarTitle) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_batch_dialog, fragment, backStackTag);
        transaction.addToBackStack(backStackTag);
        transaction.commit();
    }

    @OnClick(R.id.btn_add)
    public void onClick() {

        // Only a RefreshListener child reacts; the category picker sends its result, which ends in
        // onActivityResult above.
        if (getContainerFragment() instanceof RefreshListener) {
            ((RefreshListener) getContainerFragment()).onRefresh();
        }
    }
}
