/*
 * Hosts a ProductPickerFragment inside a dialog and returns the transaction it builds to the
 * target fragment. newInstance stores the selected position in the arguments, and on phones it
 * also applies a full-screen light theme. onCreateView adds the picker as a child fragment under
 * its class name, and that tag is how onBackRequested and the add button find it again. The add
 * button's enabled state and label follow the picker through ProductPickerListener callbacks.
 * Pressing add delivers SELECTED_TRAN and SELECTED_POSITION with RESULT_OK through the target
 * fragment's onActivityResult and then dismisses the dialog.
 */
package com.telvonia.ui.fragment.sale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.ProductTran;
import com.telvonia.ui.base.TrackedSupportFragment;
import com.telvonia.utils.helper.DialogUtils;

import mm.technomation.mmtext.MMButtonView;

public class PickerDialogFragment extends TrackedSupportFragment {
	private static final String tag = PickerDialogFragment.class.getName();

	@BindView(R.id.toolbar_base_picker)
	Toolbar mToolbar;

	@BindView(R.id.btn_add)
	MMButtonView btnAdd;


	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @param selectedPosition selected transaction position
	 * @return A new instance of fragment PickerDialogFragment.
	 */
	public static PickerDialogFragment newInstance(int selectedPosition) {
		PickerDialogFragment fragment = new PickerDialogFragment();
		Bundle args = new Bundle();
		// The position is returned unchanged as SELECTED_POSITION when add is pressed.
		args.putInt("ARG_PARAM_SELECTED_TRANSACTION_POSITION", selectedPosition);
		fragment.setArguments(args);

		// On tablets the default dialog style is kept; on other devices the style is set to
		// Theme_Light with style 0.
		if (!DialogUtils.isTablet()) {
			fragment.setStyle(0, android.R.style.Theme_Light);
		}

		return fragment;
	}

	@Override

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back is sent to the picker instead of closing the dialog right away.
		Dialog dialog = new Dialog(getActivity(), getTheme()) {
			/**
			 * Override onBackPressed to detect back button press
			 */
			@Override
			public void onBackPressed() {
				onBackRequested();
			}
		};
		// The title feature must be requested before the dialog gets its content; the toolbar
		// takes the place of the title bar.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the dialog does not close it, so it only closes through back, close or
		// add.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private void onBackRequested() {
		// The dialog closes only when the picker's handleBack returns true; otherwise the picker
		// handles the back press itself.
		ProductPickerFragment pickerFragment = (ProductPickerFragment) getChildFragmentManager().findFragmentByTag(ProductPickerFragment.class.getName());
		if (pickerFragment.handleBack()) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_picker_dialog, container, false);
		ButterKnife.bind(this, view);

		// Toolbar
		mToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});

		// Show the current picker fragment
		showPickerFragment(ProductPickerFragment.newInstance(new ProductPickerFragment.ProductPickerListener() {
			@Override
			public void onEditModeChanged(boolean isEnable) {
				btnAdd.setEnabled(isEnable);
			}

			@Override
			public void onTitleChanged(String myanmarText) {
				btnAdd.setMyanmarText(myanmarText);
			}
		}),
				ProductPickerFragment.class.getName(), ProductPickerFragment.class.getName(), false);

		return view;
	}

	public void showPickerFragment(
			final Fragment targetFragment, final String FRAG_TAG,
			String fragmentBakcStackTag, boolean hasAnimation) {
		// This runs inside the child fragment manager, so the picker lives and is looked up within
		// this dialog.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Animation is optional; the first picker is shown with hasAnimation false.
		if (hasAnimation) {
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		}
		ft.replace(R.id.fragment_container_picker_dialog, targetFragment, FRAG_TAG);
		// Each call adds a back-stack entry named by the given tag.
		ft.addToBackStack(fragmentBakcStackTag);
		ft.commit();
	}


	@OnClick(R.id.btn_add)
	public void onClick() {
		// Pick Transaction from ProductPickerFragment
		ProductPickerFragment pickerFrag = (ProductPickerFragment)
				getChildFragmentManager().findFragmentByTag(ProductPickerFragment.class.getName());

		// The transaction comes from whichever picker fragment currently holds the class-name tag.
		ProductTran selectedTran = pickerFrag.buildTransaction();

		// The keys SELECTED_TRAN and SELECTED_POSITION must match what the target fragment reads
		// in onActivityResult.
		Intent intent = new Intent()
				// Put selected product transaction
				.putExtra("SELECTED_TRAN", selectedTran)
				// Put current selected position
				.putExtra("SELECTED_POSITION", getArguments().getInt("ARG_PARAM_SELECTED_TRANSACTION_POSITION"));
		// Result back to the target fragment
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

		// Close the Fragment Dialog
		dismiss();
	}

	private void dismissDialog() {
		// The toolbar close button dismisses directly, without asking the picker about back
		// handling first.
		dismiss();
	}

	@Override
	protected String getScreenName() {
		return null;
	}
}
