/*
 * Shows one sale transaction as a printable brochure and lets the user send it to a printer.
 * onCreate loads the product lines, external fees, customer and a data-corruption flag, looking up
 * each with the id passed to newInstance. onCreateView then renders the business header, customer
 * details, line items and a balance that includes the fees. A print click builds a brochure image
 * file from the same data and passes its result to the host activity.
 */
package com.telvonia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.sync.mapper.SkuTransactionDao;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.ui.adapter.BrochureAdapter;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.printing.BasePrintRenderer;
import com.telvonia.utils.printing.BrochureBuilder;

import java.util.List;

public class SaleTransactionItemFragment extends TrackedFragment {

    private static final String LOG_TAG = SaleTransactionItemFragment.class.getName();

    @BindView(R.id.rv_brochure)
    RecyclerView rvBrochure;
    @BindView(R.id.tv_b_balance)
    TextView tvBalance;
    @BindView(R.id.iv_print_trigger)
    ImageView ivPrintTrigger;
    @BindView(R.id.tv_brochure_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_brochure_customer_township)
    TextView tvCustomerTownship;
    @BindView(R.id.tv_brochure_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.header_margin)
    View headerMargin;
    @BindView(R.id.layout_biz_header)
    CardView cardView;
    @BindView(R.id.tv_biz_name)
    TextView tvBizName;
    @BindView(R.id.tv_biz_type)
    TextView tvBizType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_biz_phone)
    TextView tvBizPhone;
    @BindView(R.id.tv_broucher_date)
    TextView tvBroucherDate;

    private List<ProductTran> productTrans;
    private List<ExternalFee> externalFees;
    private BrochureAdapter brochureAdapter;
    private SaleTransactionItemFragment.PrintRequestListener listener;
    private boolean dataCorrupt;

    Customer customer = null;

    public SaleTransactionItemFragment() {
        // Required empty public constructor
    }

    /**
     * The id is stored under "param1", which onCreate reads back.
     */
    public static SaleTransactionItemFragment newInstance(long id) {
        SaleTransactionItemFragment fragment = new SaleTransactionItemFragment();
        Bundle args = new Bundle();
        args.putLong("param1", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the product lines, fees and customer stay null and are passed on to
        // rendering as they are.
        if (getArguments() != null) {
            long id = getArguments().getLong("param1");
            productTrans =
                    SaleTransactionDao
                            .getInstance()
                            .getProductTrans(id);
            // When set, onCreateView shows a warning that stays until dismissed.
            dataCorrupt =
                    SkuTransactionDao
                            .getInstance()
                            .isDataCorrupt(id);
            // The customer is looked up with the same id as the transaction.
            customer = CustomerTable.getInstance().getCustomerById(id);
            externalFees =
                ExternalFeeRecordMapper
                        .getInstance()
                        .getExternalFees(id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PrintRequestListener; any other host makes attaching
        // throw.
        if (context instanceof SaleTransactionItemFragment.PrintRequestListener) {
            listener = (SaleTransactionItemFragment.PrintRequestListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_sale_transaction_item, container, false);
        ButterKnife.bind(this, fragmentView);
        headerMargin.setVisibility(View.GONE);
        if(dataCorrupt) {
            // LENGTH_INDEFINITE keeps the warning on screen until the user taps the okay action,
            // which dismisses it. The layout must contain a view with the coordinatorLayout id.
            Snackbar snackbar = Snackbar.make(fragmentView.findViewById(R.id.coordinatorLayout),
                    DialogUtils.toSpannable(getString(R.string.msg_warning_data_corrupt)),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.alert_choice_okay, view -> snackbar.dismiss());

            snackbar.show();
        }
        // The date label comes from formatToday, so it shows the day the screen is opened.
        tvBroucherDate.setText(DataUtils.formatToday());

        ParseUserDetail userDetail = Analytics.getUserDetail();

        // The business card is hidden when there is no user detail or the business name is empty.
        // The other header fields are shown even when they are empty.
        if (userDetail == null || TextUtils.isEmpty(userDetail.getBusinessName())) {
            cardView.setVisibility(View.GONE);
        } else {
            tvBizType.setText(userDetail.getBusinessType());
            tvBizName.setText(userDetail.getBusinessName());
            tvAddress.setText(userDetail.getAddress());
            tvBizPhone.setText(userDetail.getPhone());
        }

        // The line total is computed once and used twice. For lines of 1000 and 500, the adapter
        // gets 1500, while the balance shows what totalWithFees returns for 1500 plus the fees.
        double lineTotalAmount = DataUtils.sumLineTotals(productTrans);
        tvBalance.setText(
                DataUtils.formatAmount(
                        DataUtils.totalWithFees(lineTotalAmount, externalFees)));

        brochureAdapter = new BrochureAdapter(productTrans, externalFees, lineTotalAmount, null);
        rvBrochure.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBrochure.setAdapter(brochureAdapter);
        // Preferences decide whether the print icon is visible.
        AppPreferences.setPrinterIconVisible(ivPrintTrigger);
        // The three customer lines are shown only when isNullOrEmpty rejects the customer.
        // Otherwise they are hidden.
        if (!Customer.isNullOrEmpty(customer)) {
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerTownship.setVisibility(View.VISIBLE);
            tvCustomerPhone.setVisibility(View.VISIBLE);
            SpannableString nameLabel = DialogUtils.toSpannable(getString(R.string.label_customer_name));
            SpannableString townLabel = DialogUtils.toSpannable(getString(R.string.label_customer_township));
            SpannableString phoneLabel = DialogUtils.toSpannable(getString(R.string.label_customer_phone));

            CharSequence names = TextUtils.concat(nameLabel, customer.getName());
            tvCustomerName.setText(names);

            // Without a township, the line shows the label alone.
            if (customer.getTownship() != null) {
                CharSequence townShip = TextUtils.concat(townLabel, customer.getTownship());
                tvCustomerTownship.setText(townShip);
            } else {
                tvCustomerTownship.setText(townLabel);
            }

            // Only the first phone is shown. A null or empty list, or a null first entry, leaves
            // the label alone.
            if (customer.getPhones() != null && customer.getPhones().size() > 0
                    && customer.getPhones().get(0) != null) {

                CharSequence phones = TextUtils.concat(phoneLabel, customer.getPhones().get(0));
                tvCustomerPhone.setText(phones);
            } else {
                tvCustomerPhone.setText(phoneLabel);
            }
        } else {
            tvCustomerName.setVisibility(View.GONE);
            tvCustomerTownship.setVisibility(View.GONE);
            tvCustomerPhone.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    @Override
    protected String getScreenName() {
        return LOG_TAG;
    }

    @OnClick(R.id.iv_print_trigger)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_print_trigger:
                // The print is tracked before the image is built.
                Analytics.trackPrintBrochure();
                // The brochure image is built from the same customer, fees and product lines that
                // are shown on screen and saved to a file. The returned string goes to the host.
                String image = BrochureBuilder
                        .createPage(BasePrintRenderer.PrintType.BROCHURE)
                        .withCustomer(customer)
                        .withExternalFees(externalFees)
                        .withProductTrans(productTrans)
                        .saveToFile();

                listener.onPrinterSelected(image);
                break;
        }
    }


    /**
     * Implemented by the host activity, which receives the string returned by saveToFile.
     */
    public interface PrintRequestListener {
        void onPrinterSelected(String image);
    }


}
