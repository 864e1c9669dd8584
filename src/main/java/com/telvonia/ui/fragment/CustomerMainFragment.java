/*
 * Shows the customer list through cursor loader 80, filtered by the search text and ordered by the
 * sort control, and opens InputDialogFragment to create or edit customers. The switch toggles a
 * selection mode that swaps in CustomerEditAdapter with all customers for selecting, dragging and
 * batch deleting. Turning it off saves the moves, notifies the customer content URI, restores the
 * cursor adapter, resets sort and search, and restarts the loader. Dialog results return through
 * onActivityResult and are written according to their ITEM_INPUT_STATUS. A back press first leaves
 * selection mode.
 */
package com.telvonia.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.ui.adapter.editmode.CustomerEditAdapter;
import com.telvonia.ui.adapter.editmode.CustomerCursorAdapter;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.ui.fragment.product.InputDialogFragment;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.custom.SearchLayout;
import com.telvonia.utils.custom.SortKeys;
import com.telvonia.utils.custom.SortLayout;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.SyncWriter;
import com.telvonia.utils.task.CustomerRowUpdater;

import mm.technomation.mmtext.MMTextView;

public class CustomerMainFragment extends BackHandlingFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    ViewHolderListener, ModelListener<Customer>, SearchLayout.SearchListener, SortLayout.SortController,
    SwitchLayout.SwitchController {

  private final static String LOG_TAG = CustomerMainFragment.class.getName();
  @BindView(R.id.rv_customers_list)
  RecyclerView rvCustomersList;
  @BindView(R.id.btn_customer_create)
  Button btnCreate;
  @BindView(R.id.layout_footer)
  RelativeLayout layoutFooter;
  @BindView(R.id.tv_footer)
  MMTextView tvFooter;
  @BindView(R.id.layout_search)
  SearchLayout searchLayout;
  @BindView(R.id.cardview_switch)
  SwitchLayout switchLayout;
  @BindView(R.id.iv_sort_ui)
  SortLayout sortLayout;
  /**
   * Cursor adapter fed by the loader for normal browsing.
   */
  CustomerCursorAdapter customerAdapter;
  /**
   * Adapter shown in selection mode; it holds the selected positions and the moves made by
   * dragging. Created in onViewCreated, so it is null before then.
   */
  CustomerEditAdapter selectionAdapter;
  /**
   * Attached to the list in onViewCreated and used by onViewHolderBound to start drags.
   */
  private ItemTouchHelper itemTouchHelper;

  @Override
  protected String getScreenName() {
    return LOG_TAG;
  }

  public static CustomerMainFragment newInstance() {
    CustomerMainFragment customerMainFragment = new CustomerMainFragment();
    customerMainFragment.setArguments(new Bundle());
    return customerMainFragment;
  }


  /**
   * Toggle from current mode -> the selection mode
   */
  protected void setSelectionMode(boolean selected) {
    if (selected) {
      searchLayout.setVisibility(View.GONE);
      btnCreate.setVisibility(View.GONE);
      // This text counts whatever is already selected; the footer itself is only made visible by
      // onModelToggled when the count reaches 1.
      tvFooter.setMyanmarText(selectionAdapter.getSelectedPositions().size() + " Selected");
      rvCustomersList.setAdapter(selectionAdapter);
      //Load all customers into the selection adapter
      Cursor cursor = CustomerTable.getInstance().queryAll(ParseTableConstants.orderByCreatedAscClause);
      selectionAdapter.setItems(CustomerTable.getInstance().readList(cursor));
    } else {
      // Selections are cleared before the moves are saved, so selection mode starts with none the
      // next time.
      selectionAdapter.getSelectedPositions().clear();

      searchLayout.setVisibility(View.VISIBLE);
      btnCreate.setVisibility(View.VISIBLE);
      layoutFooter.setVisibility(View.GONE);
      //Save the order changes
      CustomerRowUpdater.updateRows(selectionAdapter.getMoves()).subscribe(new ErrorLoggingSubscriber() {
        @Override
        public void onComplete() {
          // Notifying the content URI tells observers of the customer table that rows changed, so
          // cursors built on it can reload.
          GlobalController.getAppContext().getContentResolver().notifyChange(CustomerTable.getInstance().getContentUri(), null);

          rvCustomersList.setAdapter(customerAdapter);

          sortLayout.resetSort();

          searchLayout.clearText();

          // Runs after resetSort and clearText, so it reloads with the reset values read back from
          // the controls.
          restartLoader(searchLayout.getSearchText(), sortLayout.getSortOrder());
        }
      });
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = new Bundle();
    String SORT_Customer_ORDER = ParseTableConstants.orderByCreatedAscClause;
    // The first load passes no keyword and orders by creation, ascending.
    bundle.putString("KEYWORD_ARG", null);
    bundle.putString("SORT_ORDER_ARG", SORT_Customer_ORDER);
    // initLoader reuses a loader already registered under 80, for example after rotation, and
    // builds one from these args only when none exists; restartLoader uses the same id.
    getLoaderManager().initLoader(80, bundle, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_customer_main, container, false);
    ButterKnife.bind(this, rootView);

    switchLayout.setController(this);
    sortLayout.setController(this);
    searchLayout.setController(this);

    // Starts with no cursor; onLoadFinished supplies one.
    customerAdapter = new CustomerCursorAdapter(null, this);

    //Set customer list view
    rvCustomersList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    rvCustomersList.setHasFixedSize(true);

    //creating  layout manager for rvCustomersList
    rvCustomersList.setLayoutManager(new LinearLayoutManager(getActivity()));

    rvCustomersList.setAdapter(customerAdapter);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //BindingMode View Holder
    selectionAdapter = new CustomerEditAdapter(this, this);

    SwipeTouchCallback callback = new SwipeTouchCallback(selectionAdapter);
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(rvCustomersList);
  }

  @OnClick({R.id.btn_customer_create, R.id.btn_selector_customer_delete})
  public void onClick(View btn) {
    switch (btn.getId()) {
      case R.id.btn_customer_create:
        // New customers open the dialog with id -1L and the create request code; onActivityResult
        // treats both request codes alike and goes only by status.
        InputDialogFragment pInputDialog = InputDialogFragment.newInstance(RequestType.TYPE_ID_CUSTOMER
            .ordinal(), -1L);
        pInputDialog.setTargetFragment(this, RequestType
            .REQUEST_CODE_CALLBACK_INPUT_CUSTOMER_D_F_CREATE_NEW_CUSTOMER.ordinal());
        pInputDialog.show(getActivity().getSupportFragmentManager(), InputDialogFragment.class.getName());
        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_create_customer_cm));
        break;
      case R.id.btn_selector_customer_delete:
        // Removes all selected ids from the _id column in one call, skipped when nothing is
        // selected, then turns the switch off.
        String[] ids = selectionAdapter.getSelectedIdStrings();
        if (ids.length > 0) {
          CustomerTable.getInstance().getDatabase().deleteIn("_id", ids, false);
        }
        switchLayout.setChecked(false);

        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_batch_delete_customer_ci));
        break;
      default:
        break;
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

    String keyword = bundle.getString("KEYWORD_ARG");
    // Falls back to creation-ascending order when none was given; the keyword may be null.
    String sortOrder = bundle.getString("SORT_ORDER_ARG", ParseTableConstants.orderByCreatedAscClause);
    return CustomerTable.getInstance().createCustomersLoader(keyword, sortOrder);
  }

  private Bundle buildLoaderArgs(String keyword, String order) {
    Bundle args = new Bundle();
    args.putString("KEYWORD_ARG", keyword);
    args.putString("SORT_ORDER_ARG", order);
    return args;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    DialogUtils.applyCursor(customerAdapter, cursor);
  }

  /**
   * Start loading
   */
  public void restartLoader(String keyword, String order) {
    getLoaderManager().restartLoader(80,
        buildLoaderArgs(keyword, order), this);
  }


  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    // The loader is about to close its cursor, so the adapter drops its reference first.
    customerAdapter.changeCursor(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Results that are not OK by AppUtils.isResultOk, and results without a customer, are ignored.
    if (AppUtils.isResultOk(resultCode, intent)) {
      Bundle bundle = intent.getExtras();

      Customer customer = bundle.getParcelable(Customer.class.getName());

      if (customer != null) {

        // A missing status defaults to "", which matches no case, so nothing is written.
        String status = bundle.getString("ITEM_INPUT_STATUS", "");

        switch (status) {
          case "INSERT":
            // Inserts go through SyncWriter, while updates and deletes go straight to
            // CustomerTable.
            SyncWriter.saveCustomer(customer);
            break;
          case "UPDATE":
            CustomerTable.getInstance().update(customer);
            break;
          case "DELETE":
            CustomerTable.getInstance().delete(customer);
            break;
        }
      }
    }
  }

  @Override
  public boolean handleBackPressed() {
    boolean nextHandle;
    // When the switch is on, the press only turns it off and false is returned; otherwise true is
    // returned.
    if (switchLayout.isSwitchChecked()) {
      switchLayout.setChecked(false);
      nextHandle = false;
    } else {
      nextHandle = true;
    }
    return nextHandle;
  }

  @Override
  public void onSwitched(boolean on) {
    if (on) {
      Analytics.trackUiAction("VIEW_SWITCH", getString(R.string.ga_customer_main_customer_edit_mode_cm));
    }
    // Search text is cleared before switching modes in either direction.
    searchLayout.clearText();
    setSelectionMode(on);
  }

  @Override
  public String getOffText() {
    return getString(R.string.label_alert_to_use_multi_selection_customer);
  }

  @Override
  public String getOnText() {
    return getString(R.string.label_please_select_customer);
  }

  @Override
  public void onModelToggled(int position, boolean checked) {
    selectionAdapter.setSelected(position, checked);
    // Example: selecting two items shows the footer at the first and only updates the text at the
    // second; deselecting both hides it at 0.
    if (selectionAdapter.getSelectedPositions().size() < 1) {
      layoutFooter.setVisibility(View.GONE);
    } else {
      if (selectionAdapter.getSelectedPositions().size() == 1) {
        layoutFooter.setVisibility(View.VISIBLE);
      }
      tvFooter.setMyanmarText(getString(R.string.label_x_customers_selected, selectionAdapter.getSelectedPositions().size()));
    }
  }

  @Override
  public void onModelAction(int position, Customer model) {
    //open customer info
    InputDialogFragment inputDialog = InputDialogFragment.newInstance(RequestType.TYPE_ID_CUSTOMER.ordinal(), model.getId());
    inputDialog.setTargetFragment(this, RequestType.REQUEST_CODE_CALLBACK_INPUT_CUSTOMER_D_F_CLICK_OLD_CUSTOMER.ordinal());
    inputDialog.show(getActivity().getSupportFragmentManager(), InputDialogFragment.class.getName());
  }

  @Override
  public void onViewHolderBound(RecyclerView.ViewHolder vh) {
    // Starts an ItemTouchHelper drag for the holder the adapter reports.
    itemTouchHelper.startDrag(vh);
  }

  @Override
  public void onSortOrderChanged(String newOrder) {
    // Each change combines the new value with the other control's current value, so search and
    // sort always apply together.
    restartLoader(searchLayout.getSearchText(), newOrder);
    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_customer_main_customer_sort_cm, DataUtils.toKeyName(newOrder)));
  }

  @Override
  public void onSearchTextChanged(String keyword) {
    restartLoader(keyword, sortLayout.getSortOrder());
    Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_customer_main_customer_search_cm));
  }

  @Override
  public String getNameField() {
    return SortKeys.getSortKey(this);
  }
}
