/*
 * Shows the saved products as a cursor-backed list and switches to an edit mode where rows can be
 * selected, dragged, deleted in bulk or categorized. Two adapters share one RecyclerView.
 * listAdapter gets its cursor first from a direct query in onCreateView and then from the loader
 * started in onActivityCreated. editModeAdapter is built in onViewCreated together with the drag
 * helper and is swapped in when the switch turns on. Turning the switch off clears selections,
 * writes the recorded row moves, notifies the product content URI and puts listAdapter back. The
 * create, edit and bulk-category dialogs deliver their results to the parent fragment, not to this
 * one.
 */
package com.telvonia.ui.fragment.product;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Product;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CategoryProductDao;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.adapter.editmode.ProductEditAdapter;
import com.telvonia.ui.adapter.editmode.ProductCursorAdapter;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.task.CustomerRowUpdater;

import mm.technomation.mmtext.MMTextView;

public class ProductByListFragment
        extends TrackedFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ViewHolderListener, ModelListener<Product>,
        SwitchLayout.SwitchController {

    private static final String TAG = ProductByListFragment.class.getName();

    @BindView(R.id.rv_product) RecyclerView rvProduct;
    @BindView(R.id.product_main_layout) RelativeLayout productMainLayout;
    @BindView(R.id.btn_create) Button btnCreate;
    @BindView(R.id.btn_selector_delete) ImageButton btnSelectorDelete;
    @BindView(R.id.btn_selector_categorized) ImageButton btnSelectorCategorized;
    @BindView(R.id.layout_footer) RelativeLayout layoutFooter;
    @BindView(R.id.tv_footer) MMTextView tvFooter;
    @BindView(R.id.cardview_switch)
    SwitchLayout switchLayout;

    /**
     * Read-only list adapter; each loader delivery replaces its cursor, and a loader reset clears
     * it.
     */
    private ProductCursorAdapter listAdapter;
    /**
     * Selection and reordering adapter; it stays null until onViewCreated, so the click and toggle
     * handlers assume the view already exists.
     */
    private ProductEditAdapter editModeAdapter;
    /**
     * Drives drags on rvProduct through SwipeTouchCallback; it is created in onViewCreated and
     * onViewHolderBound needs it.
     */
    private ItemTouchHelper touchHelper;

    public static ProductByListFragment newInstance() {
        return new ProductByListFragment();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader results arrive in onLoadFinished; the id only has to be unique within this
        // fragment's LoaderManager.
        getLoaderManager().initLoader(78, buildArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_product_by_list, container, false);
        ButterKnife.bind(this, view);

        switchLayout.setController(this);

        // The first cursor is queried here in creation order, so rows show before the loader's
        // first delivery replaces it.
        listAdapter = new ProductCursorAdapter(
                ProductMapper.getInstance()
                        .queryCursor(ParseTableConstants.orderByCreatedAscClause),
                this);
        rvProduct.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvProduct.setHasFixedSize(true);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setAdapter(listAdapter);

        return view;
    }

    public RecyclerView getRvProduct() {
        return rvProduct;
    }

    public ProductCursorAdapter getListAdapter() {
        return listAdapter;
    }

    public ProductEditAdapter getEditModeAdapter() {
        return editModeAdapter;
    }

    @OnClick({R.id.btn_create, R.id.btn_selector_delete, R.id.btn_selector_categorized, R.id.img_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:

                // -1 is passed as the product id, where onModelAction passes a real row id; the
                // dialog reports to the parent fragment under REQUEST_CODE_CALLBACK_INPUT_PRODUCT.
                InputDialogFragment f = InputDialogFragment.newInstance(RequestType.TYPE_ID_PRODUCT.ordinal(), -1L);
                f.setTargetFragment(getParentFragment(), RequestType.REQUEST_CODE_CALLBACK_INPUT_PRODUCT.ordinal());
                f.show(getActivity().getSupportFragmentManager(), InputDialogFragment.class.getName());

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_create_pbl));
                break;

            case R.id.btn_selector_delete:

                // Product rows are removed by _id, then their SKUs and category links by product
                // id, all with the same id strings; nothing is deleted when no row is selected.
                String[] selectedIds = editModeAdapter.getSelectedIdStrings();
                if (selectedIds.length > 0) {
                    ProductMapper.getInstance().getWriter().deleteWhereIn("_id", selectedIds, false);
                    SkuDao.getInstance().getWriter().deleteWhereIn(RetailSchema.SkuProductTable.productIdColumn, selectedIds, false);
                    CategoryProductDao.getInstance().getWriter().deleteWhereIn(RetailSchema.CategoryProductTable.productIdColumn, selectedIds, false);

                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_batch_delete_pbl));
                }
                // Unchecks the switch whether or not anything was deleted.
                switchLayout.setChecked(false);
                break;

            case R.id.btn_selector_categorized:

                BatchDialogFragment d = BatchDialogFragment.newInstance();
                // Bulk categorizing happens in BatchDialogFragment, and its result goes to the
                // parent fragment, not here.
                d.setTargetFragment(getParentFragment(), RequestType.REQUEST_CODE_CALLBACK_INPUT_PRODUCT_DIALOG_FRAGMENT_BULK_ACTION_CATEGORY.ordinal());
                d.show(getActivity().getSupportFragmentManager(), BatchDialogFragment.class.getName());

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_batch_categorize_pbl));
                break;

            default:
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Screen tracking fires each time the fragment becomes visible to the user, not only on
        // creation.
        if (isVisibleToUser)
            Analytics.openScreenTrack("CONST_POSITION_PRODUCT_LIST");
    }

    /**
     * Returns true only when the switch is already off, so the caller can handle back normally;
     * otherwise it unchecks the switch and returns false to mark the press as consumed.
     */
    public boolean handleBackPress() {
        if (switchLayout.isSwitchChecked())
            switchLayout.setChecked(false);
        else
            return true;

        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Neither id nor args is read; every loader comes from ProductMapper.createLoader.
        return ProductMapper.getInstance().createLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        listAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        listAdapter.changeCursor(null);
    }

    /**
     * Unlike handleBackPress, reports nothing and does nothing when the switch is already off.
     */
    public void clearSwitch() {
        if (switchLayout.isSwitchChecked())
            switchLayout.setChecked(false);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so rvProduct is already bound when the touch helper attaches to
        // it.
        editModeAdapter = new ProductEditAdapter(this, this);
        SwipeTouchCallback myCb = new SwipeTouchCallback(editModeAdapter);
        touchHelper = new ItemTouchHelper(myCb);
        touchHelper.attachToRecyclerView(rvProduct);
    }

    @Override public void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
        // Called through ViewHolderListener with a holder to drag; touchHelper must already exist,
        // which onViewCreated ensures.
        touchHelper.startDrag(viewHolder);
    }

    @Override public void onModelToggled(int holdingPosition, boolean isSelected) {
        editModeAdapter.setSelected(holdingPosition, isSelected);

        // With 0 selected the footer hides. When the count reaches 1 the footer is shown; counts
        // above 1 only refresh the label and rely on it having been shown at 1. Example: selecting
        // two rows shows the footer on the first and relabels it on the second; deselecting both
        // hides it.
        if (editModeAdapter.getSelectedPositions().size() < 1) {
            layoutFooter.setVisibility(View.GONE);
        } else {
            if (editModeAdapter.getSelectedPositions().size() == 1)
                layoutFooter.setVisibility(View.VISIBLE);

            tvFooter.setMyanmarText(getString(
                    R.string.label_x_products_selected,
                    editModeAdapter.getSelectedPositions().size()
            ));
        }
    }

    @Override public void onModelAction(int holdingPosition, Product model) {

        // The edited id comes from the list adapter at that position, not from the passed model.
        InputDialogFragment f = InputDialogFragment.newInstance(
                RequestType.TYPE_ID_PRODUCT.ordinal(), listAdapter.getItemId(holdingPosition));
        f.setTargetFragment(getParentFragment(), RequestType.REQUEST_CODE_CALLBACK_INPUT_PRODUCT.ordinal());
        f.show(getActivity().getSupportFragmentManager(), InputDialogFragment.class.getName());
    }

    // region - Edit Mode

    @Override public void onSwitched(boolean enabled) {
        if (enabled) {

            Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_by_list_product_edit_mode_cm));

            btnCreate.setVisibility(View.GONE);
            // The adapter is swapped first, then filled with a fresh product list in creation
            // order, so edit rows follow the list's order.
            rvProduct.setAdapter(editModeAdapter);
            editModeAdapter.setItems(ProductMapper.getInstance().queryList(ParseTableConstants.orderByCreatedAscClause));
        } else {
            // Clears selections so the next edit session starts with none.
            editModeAdapter.getSelectedPositions().clear();
            btnCreate.setVisibility(View.VISIBLE);
            layoutFooter.setVisibility(View.GONE);

            // Row moves recorded while dragging are written first. Only on completion is the
            // content URI notified, which lets observers such as the list loader reload, and
            // listAdapter is reattached. If the update ends in an error instead, onComplete does
            // not run and the edit adapter stays attached.
            CustomerRowUpdater.updateRows(editModeAdapter.getMoves()).subscribe(new ErrorLoggingSubscriber() {

                @Override public void onComplete() {

                    GlobalController.getAppContext().getContentResolver().notifyChange(
                            ProductMapper.getInstance().getContentUri(), null
                    );

                    rvProduct.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Text for the switch's off state; getOnText supplies the on-state text.
     */
    @Override public String getOffText() {
        return getString(R.string.label_alert_to_use_multi_selection_product);
    }

    @Override public String getOnText() {
        return getString(R.string.label_please_select_product);
    }

    // endregion

    private Bundle buildArguments() {
        // A null keyword and a creation-order sort, matching the order used by both adapters'
        // queries.
        Bundle args = new Bundle();
        args.putString("KEYWORD_ARG", null);
        args.putString("SORT_ORDER_ARG", ParseTableConstants.orderByCreatedAscClause);
        return args;
    }
}
