/*
 * Lets a user enter or change one customer's name, township, address and phones inside a dialog
 * owned by the parent fragment. onCreateView starts from an empty customer when the id argument is
 * below 1. Otherwise it loads the customer from CustomerTable and fills the fields, adding one
 * phone row for each phone after the first. Focusing a phone field adds a row while fewer than
 * five phone fields exist. Results go straight to the parent fragment's onActivityResult as an
 * Intent carrying an ITEM_INPUT_STATUS string and the parcelled customer. The host must set the
 * validity and close listeners before the name watcher or back handling calls them.
 */
package com.telvonia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.ui.base.BaseDialogFragment;
import com.telvonia.ui.base.BaseTrackedFragment;
import com.telvonia.ui.base.HostBackListener;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one customer inside a host dialog. Results go back to the host dialog (which passes them on) through
 * onActivityResult. ITEM_INPUT_STATUS is set to INSERT, UPDATE or DELETE, and the customer is
 * stored under the Customer class name.
 */
public class CustomerInputFragment extends BaseTrackedFragment implements HostBackListener {
    /**
     * Bundle key under which newInstance stores the id and onCreateView reads it back.
     */
    private static String CUSTOMER_ID_KEY = "CUSTOMER_ID"; //argument key for the customer id
    private final static String LOG_TAG = CustomerInputFragment.class.getName();
    /**
     * Id taken from the arguments; a value below 1 marks a new customer.
     */
    long customerId;
    /**
     * The customer being edited; copyInputsToCustomer writes the view values into it and the send
     * methods parcel it, while sendInsertResult swaps in a new object first.
     */
    Customer customer;
    /**
     * Set only in onCreateView, from the id; later decisions such as onHostBack and isNewCustomer
     * go by customer.hasId() instead.
     */
    boolean isNew;



    @BindView(R.id.etv_customer_name)
    EditText etvCustomerName;

    @BindView(R.id.etv_customer_township)
    EditText etvCustomerTownship;

    @BindView(R.id.etv_customer_address)
    EditText etvCustomerAddress;

    @BindView(R.id.etv_customer_first_phone)
    EditText etvCustomerFirstPhone;


    @BindView(R.id.btn_delete_customer)
    Button btnDeleteCustomer;

    @BindView(R.id.layout_customer_phone_container)
    LinearLayout phoneContainer;

    /**
     * Told true or false by NameTextWatcher as the name field becomes non-empty or empty.
     */
    private BaseDialogFragment.ConfirmCallback validityListener;
    /**
     * Called by onBackPressed to close the host dialog.
     */
    private BaseDialogFragment.DismissCallback closeListener;


    @Override
    protected String getScreenName() {
        return LOG_TAG;
    }

    /**
     * The id travels in the arguments, so onCreateView can still read it when the system recreates
     * the fragment.
     */
    public static CustomerInputFragment newInstance(long customerId) {
        Bundle args = new Bundle();
        args.putLong(CUSTOMER_ID_KEY, customerId);
        CustomerInputFragment inputFragment = new CustomerInputFragment();
        inputFragment.setArguments(args);
        return inputFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_customer_input, container, false);
        ButterKnife.bind(this, view);

        // Requires the arguments set by newInstance; if the key is absent getLong returns 0, which
        // counts as a new customer.
        customerId = getArguments().getLong(CUSTOMER_ID_KEY);
        //If customerId<1,do create new customer
        if (customerId < 1) {

            isNew = true;
        }

        // The watcher also fires on the setText calls below, so validityListener must already be
        // set when an existing customer is loaded.
        etvCustomerName.addTextChangedListener(new NameTextWatcher(etvCustomerName));

        // Only the first phone gets its listener here; extra rows get theirs in addPhoneField.
        etvCustomerFirstPhone.setOnFocusChangeListener(new PhoneFocusListener());


        if (isNew) {

            // A new customer has nothing stored to delete, so the delete button is removed from
            // the layout.
            btnDeleteCustomer.setVisibility(View.GONE);

            customer = Customer.createEmpty();



        } else {

            btnDeleteCustomer.setVisibility(View.VISIBLE);

            // The result is used without a null check, so the id must exist in the table.
            customer = CustomerTable.getInstance().findById(customerId);

            etvCustomerName.setText(customer.getName());
            etvCustomerTownship.setText(customer.getTownship());
            etvCustomerAddress.setText(customer.getAddress());

            List<String> customerPhones = customer.getPhones();
            if ((customerPhones != null) && (customerPhones.size() > 0)) {
                etvCustomerFirstPhone.setText(customerPhones.get(0));

                // Example: with 3 phones, two rows are added, then rows 0 and 1 receive phones 1
                // and 2; this mapping assumes the container starts with no rows.
                if (customerPhones.size() > 1) {

                    // addPhoneField is called directly here without canAddPhone, so a customer
                    // with more than five phones gets one row for each extra phone.
                    for (int i = 0; i < (customerPhones.size() - 1); i++) {
                        addPhoneField();
                    }

                    for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                        EditText etvPhone = (EditText) phoneContainer.getChildAt(i)
                                .findViewById(R.id.etv_biz_phone);
                        etvPhone.setText(String.valueOf(customerPhones.get(i + 1)));
                    }
                }
            }
        }

        return view;
    }

    /**
     * True while the held customer has no id; unlike isNew, this follows the object that
     * sendInsertResult replaces.
     */
    public boolean isNewCustomer() {
        return (!customer.hasId()) ? true : false;
    }

    /**
     * Send to caller for update dataSource
     */
    public void sendUpdateResult() {
        Bundle customerBundle = new Bundle();

        // Inputs are copied first so the parcelled customer carries the edits and keeps the id it
        // was loaded with.
        copyInputsToCustomer();
        //Attach status to intent
        customerBundle.putString("ITEM_INPUT_STATUS", "UPDATE");

        //Wrap the customer object
        customerBundle.putParcelable(Customer.class.getName(), customer);

        Intent customerIntent = new Intent(getActivity().getBaseContext(), CustomerInputFragment.class);
        customerIntent.putExtras(customerBundle);

        // Delivery is a direct, synchronous call on the parent fragment with this fragment's
        // target request code and RESULT_OK.
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, customerIntent);
    }

    public void sendInsertResult() {
        Bundle customerBundle = new Bundle();
        // Replaces the held customer with a freshly built one, so the insert carries only what
        // copyInputsToCustomer writes into it.
        customer = new Customer.Builder().build();

        copyInputsToCustomer();
        //Wrap the customer object
        customerBundle.putParcelable(Customer.class.getName(), customer);

        //Attach status to intent
        customerBundle.putString("ITEM_INPUT_STATUS", "INSERT");

        Intent customerIntent = new Intent(getActivity().getBaseContext(), CustomerInputFragment.class);
        customerIntent.putExtras(customerBundle);

        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, customerIntent);
    }

    /**
     * Copy user inputs to the customer object.
     * Assumed the new customer object is already created
     */
    private void copyInputsToCustomer() {
        // Text fields are read with DataUtils.readText, while collectPhones uses readTextOrEmpty.
        customer.setName(DataUtils.readText(etvCustomerName));
        customer.setTownship(DataUtils.readText(etvCustomerTownship));
        customer.setAddress(DataUtils.readText(etvCustomerAddress));

        customer.setPhones(collectPhones());
    }

    /**
     * Notify the caller that the customer is to be deleted
     */
    protected void sendDeleteResult() {
        //Send to caller

        Bundle customerBundle = new Bundle();

        //Attach status to intent
        customerBundle.putString("ITEM_INPUT_STATUS", "DELETE");
        // Sends the customer as held, without copying the current inputs, so unsaved edits are not
        // included.
        customerBundle.putParcelable(Customer.class.getName(), customer);

        Intent customerIntent = new Intent(getContext(), CustomerInputFragment.class);
        customerIntent.putExtras(customerBundle);

        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, customerIntent);
    }

    public void setValidityListener(BaseDialogFragment.ConfirmCallback listener) {
        validityListener = listener;
    }

    /**
     * Counts the first phone plus each row. Example: 3 rows make 4 fields and 4 < 5, so one more
     * may be added; 4 rows make 5 and the result is false.
     */
    public boolean canAddPhone() {
        int totalParentCount = (phoneContainer.getChildCount() + 1);

        boolean canAdd = (totalParentCount < 5) ? true : false;

        return canAdd;
    }

    /**
     * Appends one phone row, then walks every row so each one, old or new, has a focus listener,
     * is enabled, and shows a clear button tagged with its current index.
     */
    public void addPhoneField() {
        //create slot
        View.inflate(getContext(), R.layout.layout_inner_customer_phone, phoneContainer);


        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            View layoutInnerPhone = phoneContainer.getChildAt(i);

            //set FocusListener for add slot
            EditText etvPhone = (EditText) layoutInnerPhone.findViewById(R.id.etv_biz_phone);
            // Every row gets a fresh focus listener on each call, so focusing any row can add
            // another row.
            etvPhone.setOnFocusChangeListener(new PhoneFocusListener());
            etvPhone.setEnabled(true);

            //attach tag for passing the index and set OnClick to each clear button
            View ivClearBizPhone = layoutInnerPhone.findViewById(R.id.iv_clear_biz_phone);
            // The tag is the row's position as a string; deletePhoneListener parses it back to
            // find the row to remove.
            ivClearBizPhone.setTag(String.valueOf(i));

            ivClearBizPhone.setVisibility(View.VISIBLE);
            ivClearBizPhone.setOnClickListener(deletePhoneListener);

        }
    }

    @OnClick(R.id.btn_delete_customer)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete_customer:
                sendDeleteResult();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_delete_customer_ci));
                break;
        }
    }

    /**
     * One entry per phone field in display order, first field then each row, so the size is always
     * 1 plus the row count.
     */
    public List<String> collectPhones() {
        List<String> phones = new ArrayList<>();

        //Add the main phone
        phones.add(DataUtils.readTextOrEmpty(etvCustomerFirstPhone));

        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            View layoutInnerPhone = phoneContainer.getChildAt(i);
            EditText etvPhone = (EditText) layoutInnerPhone.findViewById(R.id.etv_biz_phone);
            phones.add(DataUtils.readTextOrEmpty(etvPhone));
        }

        return phones;
    }

    //Removes the phone row whose clear button was clicked
    View.OnClickListener deletePhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with rows tagged 0, 1 and 2, clicking the button tagged 1 removes that row,
            // and the loop below retags the old row 2 as 1 so later clicks still match positions.
            int idx = Integer.parseInt(String.valueOf(v.getTag()));
            phoneContainer.removeViewAt(idx);
            //reset index about tags
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                phoneContainer.getChildAt(i).findViewById(R.id.iv_clear_biz_phone)
                        .setTag(String.valueOf(i));
            }
        }
    };

    /**
     * Leaving through the host saves: a customer with an id is sent as UPDATE, one without as
     * INSERT.
     */
    @Override
    public void onHostBack() {
        if (customer.hasId()) {
            sendUpdateResult();
        } else {
            sendInsertResult();
        }
    }

    public void setCloseListener(BaseDialogFragment.DismissCallback listener) {
        closeListener = listener;
    }

    /**
     * Returns the result of AppUtils.isEmptyModel after copying the inputs, so true means the
     * inputs count as empty; the held customer is changed as a side effect.
     */
    public boolean validateCustomer() {
        //Collect input to validate
        copyInputsToCustomer();
        return AppUtils.isEmptyModel(customer);
    }

    @Override
    public void onBackPressed() {
        //ask before closing when a new customer already has input
        if (isNewCustomer() && !validateCustomer()) {
            // Only a new customer with some input asks for confirmation; No leaves the dialog
            // open, Yes closes it through closeListener.
            DialogUtils.YesNoListener listener = new DialogUtils.YesNoListener() {
                @Override
                public void onYes() {
                    //YES
                    closeListener.onDismiss();
                }

                @Override
                public void onNo() {
                    //NO
                }
            };
            Dialog dialog = DialogUtils.createYesNoDialog(getActivity(), getActivity()
                    .getResources().getString(R.string.alert_are_you_sure_to_close_dialog), getActivity()
                    .getResources().getString(R.string.alert_choice_yes), getActivity()
                    .getResources().getString(R.string.alert_choice_no), listener);
            dialog.show();

        } else {
            //Customer is already exist,or cleared, it's safe to close.
            closeListener.onDismiss();
        }
    }


    /**
     * Adds a row whenever a phone field gains focus and canAddPhone allows it, so new rows keep
     * appearing as fields are used until five exist.
     */
    private class PhoneFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if ((hasFocus) && (canAddPhone())) {
                addPhoneField();
            }
        }
    }

    /**
     * On every change, reports to validityListener whether the name is non-empty. It reads
     * etvCustomerName itself rather than the passed text, and ignores any other view.
     */
    protected class NameTextWatcher implements TextWatcher {
        private View watchedView;

        private NameTextWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (watchedView.getId()) {
                case R.id.etv_customer_name:
                    String name = etvCustomerName.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        validityListener.onConfirm(true);
                    } else {
                        validityListener.onConfirm(false);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
