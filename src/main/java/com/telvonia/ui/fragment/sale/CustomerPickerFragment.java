/*
 * Lets the user pick an existing customer from a searchable list or create one from the typed
 * name, in a dialog shown by a parent fragment. The starting customer comes in through the
 * arguments and pre-fills the name field. Every edit of that field re-queries the list and enables
 * Save only when the text is not empty. Picking a row or a successful save puts the customer in
 * selectedCustomer, and returnResultAndDismiss sends it in an Intent to the parent's
 * onActivityResult before closing.
 */
package com.telvonia.ui.fragment.sale;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.ui.adapter.CustomerDialogAdapter;
import com.telvonia.ui.base.TrackedSupportFragment;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.SyncWriter;

public class CustomerPickerFragment extends TrackedSupportFragment {

    /**
     * Used both as the argument key for the starting customer and as the extra key of the result
     * Intent; its value is the literal in lower case.
     */
    public static final String EXTRA_CREATED_CUSTOMER = "CREATED_CUSTOMER".toLowerCase();

    private static final String TAG = CustomerPickerFragment.class.getName();
    @BindView(R.id.etv_dialog_customer_name) EditText etvCustomerName;
    @BindView(R.id.rv_customers_list) RecyclerView rvCustomersList;
    @BindView(R.id.btn_customer_save) Button btnCustomerSave;
    CustomerDialogAdapter customerAdapter;
    /**
     * Starts as the argument customer and is replaced by a picked or newly created customer before
     * the result is sent.
     */
    Customer selectedCustomer;

    public CustomerPickerFragment() {
        // Required empty public constructor
    }

    public static CustomerPickerFragment newInstance(Customer customer) {
        CustomerPickerFragment fragment = new CustomerPickerFragment();
        Bundle args = new Bundle();
        // A non-null customer is required. onCreate(Bundle) reads it back, and its name is read without a
        // null check when the view is built.
        args.putParcelable(EXTRA_CREATED_CUSTOMER, customer);
        fragment.setArguments(args);
        if (!DialogUtils.isTablet()) {
            //  set this on small screen devices for True-FullScreen Dialog
            fragment.setStyle(0, android.R.style.Theme_Light);
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Outside taps are blocked only when a window exists, together with the title feature.
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used as given, so the fragment must be created through newInstance.
        selectedCustomer = getArguments().getParcelable(EXTRA_CREATED_CUSTOMER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_dialog, container, false);
        ButterKnife.bind(this, view);

        // The first list shows all customers, most recently updated first; searches later use
        // created-ascending order.
        customerAdapter = new CustomerDialogAdapter(
                CustomerTable.getInstance().queryCursor(ParseTableConstants.orderByUpdatedDescClause));

        customerAdapter.setSelectionListener((position, id) -> {
            // The row's id is read back through CustomerTable to get the full Customer, and the
            // dialog closes at once.
            selectedCustomer = (Customer) CustomerTable.getInstance().readById(id);
            returnResultAndDismiss();
        });

        rvCustomersList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvCustomersList.setHasFixedSize(true);
        rvCustomersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCustomersList.setAdapter(customerAdapter);

        AppUtils.showKeyboard(etvCustomerName);
        // customerAdapter must already exist here: the text watcher bound by ButterKnife calls
        // watchSearchText, which re-queries the list with the pre-filled name and sets the Save
        // button state.
        etvCustomerName.setText(selectedCustomer.getName());
        if (!TextUtils.isEmpty(etvCustomerName.getText())) {
            // Moves the cursor to the end of the pre-filled name.
            etvCustomerName.setSelection(etvCustomerName.getText().length());
        }
        return view;
    }

    @OnTextChanged(value = R.id.etv_dialog_customer_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void watchSearchText(Editable editable) {
        updateSaveButtonState();

        // The adapter's cursor is replaced by the customers matching the typed text, oldest
        // created first.
        customerAdapter.changeCursor(CustomerTable.getInstance()
                .queryCustomers(editable.toString(), ParseTableConstants.orderByCreatedAscClause));
    }

    private void updateSaveButtonState() {
        String savedText = etvCustomerName.getText().toString();
        // the customer name should not be empty
        if (!TextUtils.isEmpty(savedText)) {
            btnCustomerSave.setEnabled(true);
        } else {
            btnCustomerSave.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_customer_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_customer_save:
                // A customer is created from the typed name; on null the dialog stays open and
                // keeps the text.
                final Customer customer = SyncWriter.createCustomer(etvCustomerName.getText().toString());
                if (customer != null) {
                    selectedCustomer = customer;
                    returnResultAndDismiss();
                }
                break;
        }
    }

    private void returnResultAndDismiss() {
        Intent i = new Intent().putExtra(EXTRA_CREATED_CUSTOMER, selectedCustomer);
        // This dialog must be shown by a parent fragment. The result goes to the parent's
        // onActivityResult with request code 5 and result code -1, the value of
        // Activity.RESULT_OK.
        getParentFragment().onActivityResult(5, -1, i);
        // Clearing the text runs watchSearchText once more, which disables Save and re-queries
        // with empty text before the dismiss.
        etvCustomerName.setText(null);
        dismiss();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }
}
