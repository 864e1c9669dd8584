/*
 * Shows product categories in a two-column grid and, once one is tapped, that category's products
 * in a list, with both modes sharing one RecyclerView and the currentMode string deciding which
 * adapters, decorations and loader are active. Two cursor loaders feed the cursor adapters, taking
 * the keyword and sort order read from the search and sort layouts, and switchMode ties mode
 * changes to adapter setup and loading. Turning the edit switch on swaps in a selectable,
 * draggable adapter; turning it off hands the recorded moves to CustomerRowUpdater and restores
 * the cursor list once that completes. The print button renders a title page and product pages in
 * the background and passes the resulting strings to the host activity.
 */
package com.telvonia.ui.fragment.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;

import com.telvonia.R;
import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.Category;
import com.telvonia.models.local.Product;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CategoryProductTable;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.ui.adapter.editmode.CateProdEditAdapter;
import com.telvonia.ui.adapter.editmode.CateProdItem;
import com.telvonia.ui.adapter.editmode.CategoryEditAdapter;
import com.telvonia.ui.adapter.editmode.CategoryCursorAdapter;
import com.telvonia.ui.adapter.editmode.ProductCursorAdapter;
import com.telvonia.ui.adapter.viewholder.CategoryListener;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.custom.ErrorLoggingSubscriber;
import com.telvonia.utils.custom.SearchLayout;
import com.telvonia.utils.custom.SortLayout;
import com.telvonia.utils.custom.SpacingItemDecoration;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.printing.BasePrintRenderer;
import com.telvonia.utils.printing.BrochureBuilder;
import com.telvonia.utils.task.CustomerRowUpdater;
import com.telvonia.utils.db.RetailSchema;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mm.technomation.mmtext.MMTextView;

/**
 * Acts as the listener for its own view holders, search box, sort control and edit switch, so
 * those widgets call back into this class rather than into separate handlers.
 */
public class ProductByCategoryFragment extends TrackedFragment implements ViewHolderListener, ModelListener<Product>, SearchLayout.SearchListener, SortLayout.SortController, SwitchLayout.SwitchController {
    private static final String TAG = ProductByCategoryFragment.class.getName();
    @BindView(R.id.rv_picker) RecyclerView rvPicker;
    @BindView(R.id.layout_search)SearchLayout searchLayout;
    @BindView(R.id.layout_navigation)RelativeLayout layoutNavigation;
    @BindView(R.id.tv_nav)TextView tvNav;
    @BindView(R.id.cardview_switch_product_by_category)SwitchLayout switchLayout;
    @BindView(R.id.layout_category_footer)RelativeLayout layoutFooter;
    @BindView(R.id.tv_category_footer)MMTextView tvFooter;
    @BindView(R.id.iv_print_trigger)ImageView ivPrintTrigger;
    @BindView(R.id.iv_sort_ui)SortLayout sortLayout;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private ProductCursorAdapter productAdapter;
    private CateProdEditAdapter productEditAdapter;
    private CategoryCursorAdapter categoryAdapter;
    /**
     * itemDecoration spaces the category grid and secondItemDecoration draws list dividers;
     * setupAdapter removes both before adding one, so decorations never stack when modes change.
     */
    private RecyclerView.ItemDecoration itemDecoration,secondItemDecoration;
    private CategoryEditAdapter categorySelectAdapter;
    /**
     * Set only by selectCategory; the product loader, the edit item query and the print title all
     * read it, so it must be set before product mode is shown.
     */
    private Category selectedCategory;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    /**
     * A value of -1 means nothing is pending; each value is consumed and reset once its scroll has
     * been applied.
     */
    private int pendingCategoryPosition =-1,pendingProductPosition=-1;
    /**
     * Either "category" or "product"; every switch on it matches these exact strings, so any other
     * value leaves the UI unchanged.
     */
    private String currentMode="category";
    private OnProductsExportListener exportListener;
    private Handler handler;
    private LoaderManager.LoaderCallbacks<Cursor> categoryLoaderCallbacks =new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Bundle.getString with a default returns that default when the key is missing or
            // holds null, so a null sort order from the sort layout falls back to creation-time
            // ascending.
            String keyword=args.getString("KEYWORD_ARG");
            String sortOrder=args.getString("SORT_ORDER_ARG", ParseTableConstants.orderByCreatedAscClause);
            return CategoryTable.getInstance().createLoader(keyword,sortOrder);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The synthetic default category is added only when the search box is empty, so a
            // search never shows it among the matches.
            Cursor finalCursor = TextUtils.isEmpty(searchLayout.getSearchText())?CategoryTable.getInstance()
                    .withDefaultCategory(data,new Category.Builder().setName(ProductByCategoryFragment.this.getString(R.string.default_category)).build()) : data;
            DialogUtils.applyCursor(categoryAdapter, finalCursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    private LoaderManager.LoaderCallbacks<Cursor> productLoaderCallbacks =new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String keyword=args.getString("KEYWORD_ARG");
            String sortOrder=args.getString("SORT_ORDER_ARG", ParseTableConstants.orderByCreatedAscClause);
            return CategoryProductTable.getInstance().createItemsLoader(keyword,selectedCategory,sortOrder);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The print icon's visibility follows the row count of the freshly loaded product
            // cursor.
            AppPreferences.setPrinterIconVisibleFor(ivPrintTrigger,data.getCount());
            DialogUtils.applyCursor(productAdapter, data);
            // Posted to the handler so the pending scroll runs on a later main-loop pass, after
            // the adapter has taken the new cursor.
            handler.post(() -> scrollToPendingProduct());
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Only the product adapter is cleared on reset; the category callbacks leave their
            // cursor in place.
            DialogUtils.applyCursor(productAdapter, null);
        }
    };

    public static ProductByCategoryFragment newInstance(){
        return new ProductByCategoryFragment();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)Analytics.openScreenTrack("CONST_POSITION_PRODUCT_CATEGORY");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_product_by_category, container,false);
        ButterKnife.bind(this,root);
        switchLayout.setController(this);
        sortLayout.setController(this);
        searchLayout.setController(this);
        // The handler is created here, so the product loader callback must not fire before
        // onCreateView has run.
        handler=new Handler();
        initLayoutManagers();
        setupAdapter();
        return root;
    }

    /**
     * Detaching the previous touch helper first keeps exactly one helper attached to rvPicker.
     * Category adapters are created once and reused, while product adapters are rebuilt on every
     * call from a query run on the calling thread with the current search text, selected category
     * and sort order.
     */
    private void setupAdapter() {
        if(itemTouchHelper!=null) itemTouchHelper.attachToRecyclerView(null);
        switch (currentMode){
            case "category":

                if(categoryAdapter==null) categoryAdapter =new CategoryCursorAdapter(null,categoryListener,this);
                if(categorySelectAdapter==null)categorySelectAdapter=new CategoryEditAdapter(ProductByCategoryFragment.this,categoryListener);

                rvPicker.removeItemDecoration(itemDecoration);
                rvPicker.removeItemDecoration(secondItemDecoration);

                rvPicker.setLayoutManager(gridLayoutManager);
                rvPicker.addItemDecoration(itemDecoration);
                rvPicker.setAdapter(categoryAdapter);

                // Returning from product mode restores the grid to the category that was tapped,
                // then clears the pending position.
                if(pendingCategoryPosition>=0){
                    gridLayoutManager.scrollToPosition(pendingCategoryPosition);
                    pendingCategoryPosition =-1;
                }

                // Swipes and drags act on the edit adapter even while the cursor adapter is
                // displayed, so the edit adapter must exist before the helper is attached.
                SwipeTouchCallback touchCallback=new SwipeTouchCallback(categorySelectAdapter);
                itemTouchHelper=new android.support.v7.widget.helper.ItemTouchHelper(touchCallback);
                itemTouchHelper.attachToRecyclerView(rvPicker);
                break;
            case "product":
                productAdapter=new ProductCursorAdapter(CategoryProductTable.getInstance().queryItems(searchLayout.getSearchText(),selectedCategory,sortLayout.getSortOrder()),this);
                productEditAdapter=new CateProdEditAdapter(this, new ModelListener<CateProdItem>() {
                    @Override
                    public void onModelToggled(int position, boolean isSelect) {

                    }

                    @Override
                    public void onModelAction(int position, CateProdItem model) {
                        // Opening an item in the product edit list leads to the same input dialog
                        // as tapping a product in the normal list.
                        showProductInputDialog(position, model.getId());
                    }
                });
                rvPicker.removeItemDecoration(itemDecoration);
                rvPicker.removeItemDecoration(secondItemDecoration);
                rvPicker.addItemDecoration(secondItemDecoration);
                rvPicker.setLayoutManager(linearLayoutManager);
                rvPicker.setAdapter(productAdapter);
                SwipeTouchCallback touchCallback1=new SwipeTouchCallback(productEditAdapter);
                itemTouchHelper=new android.support.v7.widget.helper.ItemTouchHelper(touchCallback1);
                itemTouchHelper.attachToRecyclerView(rvPicker);
                break;
        }
    }


    /**
     * The null checks keep the decorations and layout managers across view recreation; a fresh
     * view only receives the existing instances again.
     */
    private void initLayoutManagers() {
        int itemSpacingTopBottom =getResources().getDimensionPixelSize(R.dimen.grid_view_top_botton_margin);
        int itemSpacingLeftRight =getResources().getDimensionPixelSize(R.dimen.grid_view_left_right_margin);
        if ( itemDecoration == null )  itemDecoration =new SpacingItemDecoration(itemSpacingTopBottom, itemSpacingTopBottom, itemSpacingLeftRight, itemSpacingLeftRight);
        if (secondItemDecoration==null) secondItemDecoration=new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
        if (gridLayoutManager==null) gridLayoutManager=new GridLayoutManager(getContext(),2);
        if (linearLayoutManager==null) linearLayoutManager=new LinearLayoutManager(getContext());
        rvPicker.setHasFixedSize(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not silent, so the first view of the current mode also starts its loader.
        switchMode(currentMode,false);
    }

    @Override protected String getScreenName() {
        return TAG;
    }

    /**
     * The search box is reset before setupAdapter reads its text, so the product query and loader
     * arguments use the cleared keyword. When isSilent is true the adapters are swapped but no
     * loader is started, so the category grid shows whatever cursor its adapter already holds.
     */
    private void switchMode(String toMode,boolean isSilent) {
        searchLayout.reset();
        currentMode=toMode;
        switch (currentMode){
            case "product":
                layoutNavigation.setVisibility(View.VISIBLE);
                break;
            case "category":
                layoutNavigation.setVisibility(View.GONE);
                break;
        }
        setupAdapter();
        if(!isSilent) {
            loadMode(currentMode);
        }
    }
    private boolean isProductMode(){
        return currentMode.equals("product");
    }

    /**
     * Returns true only when the edit switch is already off and the mode is category, telling the
     * caller to leave the screen. With the switch on it just turns it off, and in product mode it
     * returns silently to the category grid.
     */
    public boolean handleBackPress() {
        boolean isToMainIntent=false;
        if (switchLayout.isSwitchChecked()){
            switchLayout.setChecked(false);
        }else{
            switch (currentMode){
                case "category":
                default:
                    isToMainIntent=true;
                    break;
                case "product":
                    switchMode("category",true);
                    break;
            }
        }
        return isToMainIntent;
    }

    @OnClick({ R.id.btn_selector_category_delete,R.id.img_nav_indicator,R.id.img_search,R.id.iv_print_trigger})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_nav_indicator:
                handleBackPress();
                searchLayout.collapse();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_by_category_nav_indicator_pbc));
                break;
            case R.id.iv_print_trigger:
                generatePdf();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_by_category_print_category_by_product_pbc));
                break;
            case R.id.btn_selector_category_delete:
                // With at least one category selected, the category rows and every link row for
                // those ids are deleted; with none selected, only the edit switch is turned off.
                String []ids=categorySelectAdapter.getSelectedIdStrings();
                if (ids.length>0) {
                    CategoryTable.getInstance().getWriter().deleteWhereIn("_id",ids,false);
                    CategoryProductTable.getInstance().getWriter().deleteWhereIn(RetailSchema.CategoryProductTable.cateIdColumn, ids,false);
                    Analytics.trackUiAction("VIEW_BUTTON",getString(R.string.ga_category_batch_delete_pbc));
                }
                switchLayout.setChecked(false);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_by_category_category_list_item_batch_delete_pbc));
                break;
        }
    }

    /**
     * If the loader with this id exists and has started it is restarted with fresh arguments;
     * otherwise initLoader creates it, or reuses an existing one with its last data. Id 79 serves
     * categories and 80 serves products.
     */
    public void loadMode(String mode){
        switch (mode){
            case "category":
                if (getLoaderManager().getLoader(79)!=null && getLoaderManager().getLoader(79).isStarted()){
                    getLoaderManager().restartLoader(79, createArguments(), categoryLoaderCallbacks);
                }else{
                    getLoaderManager().initLoader(79, createArguments(), categoryLoaderCallbacks);
                }

                break;
            case "product":

                if (getLoaderManager().getLoader(80)!=null && getLoaderManager().getLoader(80).isStarted()){
                    getLoaderManager().restartLoader(80,createArguments(),productLoaderCallbacks);
                }else{
                    getLoaderManager().initLoader(80,createArguments(),productLoaderCallbacks);
                }
                break;
        }
    }
    /**
     * The loader arguments come from createArguments, which reads the search and sort layouts at
     * call time.
     */
    public void restartLoader(String keyword,String orderBy){
        switch (currentMode){
            case "product":
                getLoaderManager().restartLoader(80,createArguments(),productLoaderCallbacks);
                break;
            case "category":
                getLoaderManager().restartLoader(79,createArguments(),categoryLoaderCallbacks);
                break;
        }
    }
    private Bundle createArguments(){
        Bundle args=new Bundle();
        args.putString("KEYWORD_ARG",searchLayout.getSearchText());
        args.putString("SORT_ORDER_ARG",sortLayout.getSortOrder());
        return args;
    }

    public ProductCursorAdapter getProductAdapter(){
        return productAdapter;
    }
    /**
     * Receives taps, long actions, rename requests and selection toggles from the category view
     * holders.
     */
    CategoryListener categoryListener=new CategoryListener() {
        @Override
        public void onModelAction(int position, Category category) {
            selectCategory(position, (Category) category);

        }

        @Override
        public void onCategoryAdded(int position, Category category) {
            // Deletion happens only if the user confirms; choosing no leaves both tables
            // untouched.
            DialogUtils.YesNoListener listener=new DialogUtils.YesNoListener() {
                @Override
                public void onYes() {

                    // Confirming removes the category's product links before the category row is
                    // deleted.
                    CategoryProductTable.getInstance().getWriter().deleteWhereIn(RetailSchema.CategoryProductTable.cateIdColumn,new String[]{String.valueOf(category.getId())},false);
                    CategoryTable.getInstance().delete(category);
                }

                @Override
                public void onNo() {

                }
            };
            DialogUtils.createYesNoDialog(getContext(), getString(R.string.delete_category_confirm_message),getString(R.string.alert_choice_yes),getString(R.string.alert_choice_no), listener).show();

        }

        @Override
        public void onCategoryChanged(int position, Category category) {
           // Renaming is handled entirely by the dialog helper, which receives the category
           // itself.
           DialogUtils.showRenameCategoryDialog(getContext(), category);
        }

        @Override
        public void onModelToggled(int position, boolean isSelect) {
            // The footer appears while one or more categories are selected and shows the count;
            // for example, three selected categories put 3 into the label.
            categorySelectAdapter.setSelected(position, isSelect);
            if (categorySelectAdapter.getSelectedPositions().size()<1){
                layoutFooter.setVisibility(View.GONE);
            }else{
                layoutFooter.setVisibility(View.VISIBLE);
            }
            tvFooter.setMyanmarText(getString(R.string.label_x_categories_selected,categorySelectAdapter.getSelectedPositions().size()));
        }

        // Leaves edit mode first, records the tapped position for the return trip, titles the
        // navigation bar after the category and then loads its products.
        public void selectCategory(int position, Category category) {
            switchLayout.setChecked(false);
            selectedCategory=category;
            pendingCategoryPosition=position;
            tvNav.setText(DialogUtils.getCategoryTitle(selectedCategory));
            switchMode("product",false);
        }
    };

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
        // Dragging starts through whichever helper setupAdapter attached last, so this callback
        // depends on setupAdapter having run.
        itemTouchHelper.startDrag(viewHolder);

    }

    @Override
    public void onModelToggled(int position, boolean isSelect) {

    }

    private void showProductInputDialog(int position,long productId) {
        // Remembering the position lets the product list scroll back to this row after the next
        // product load finishes. The dialog reports to the parent fragment under the request
        // code's ordinal.
        pendingProductPosition=position;
        InputDialogFragment inputDialogFragment = InputDialogFragment.newInstance(RequestType.TYPE_ID_PRODUCT.ordinal(), productId);
        inputDialogFragment.setTargetFragment(getParentFragment(), RequestType.REQUEST_CODE_CALLBACK_INPUT_PRODUCT.ordinal());
        inputDialogFragment.show(getActivity().getSupportFragmentManager(), InputDialogFragment.class.getName());
    }
    @Override
    public void onModelAction(int position, Product product) {
        showProductInputDialog(position, product.getId());
    }
    public void showCategories(){
        switchMode("category",false);
    }

    public RecyclerView getRecyclerView(){
        return rvPicker;
    }
    /**
     * Switching on hides the search box and shows an edit adapter filled by a synchronous query.
     * Switching off clears the selection, hides the footer and passes the recorded moves to
     * CustomerRowUpdater; only when that completes are observers of the content URI notified, the
     * cursor adapter restored, sort and search reset and the loader restarted.
     */
    @Override
    public void onSwitched(boolean isUserIntended) {
        if (isUserIntended) {
            Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_by_category_category_product_edit_mode_cm));
        }
        searchLayout.reset();
        if (isProductMode()) {
            if (isUserIntended) {
                searchLayout.setVisibility(View.GONE);
                rvPicker.setAdapter(productEditAdapter);
                productEditAdapter.setItems(CategoryProductTable.getInstance().getCategoryItems(selectedCategory));
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                productEditAdapter.getSelectedPositions().clear();
                layoutFooter.setVisibility(View.GONE);
                CustomerRowUpdater.updateRows(productEditAdapter.getMoves()).subscribe(new ErrorLoggingSubscriber() {
                    @Override public void onComplete() {
                        GlobalController.getAppContext().getContentResolver().notifyChange(ProductMapper.getInstance().getContentUri(),null);
                        rvPicker.setAdapter(productAdapter);
                        sortLayout.resetSort();
                        searchLayout.reset();
                        restartLoader(searchLayout.getSearchText(),sortLayout.getSortOrder());
                    }
                });
            }

        }//categories
        else {
            if (isUserIntended) {
                searchLayout.setVisibility(View.GONE);
                rvPicker.setAdapter(categorySelectAdapter);
                categorySelectAdapter.setItems(CategoryTable.getInstance().queryList(ParseTableConstants.orderByCreatedAscClause));
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                categorySelectAdapter.getSelectedPositions().clear();
                layoutFooter.setVisibility(View.GONE);
                CustomerRowUpdater.updateRows(categorySelectAdapter.getMoves()).subscribe(new ErrorLoggingSubscriber() {
                    @Override public void onComplete() {
                        GlobalController.getAppContext().getContentResolver().notifyChange(CategoryTable.getInstance().getContentUri(), null);
                        rvPicker.setAdapter(categoryAdapter);
                        sortLayout.resetSort();
                        searchLayout.reset();
                        restartLoader(searchLayout.getSearchText(), sortLayout.getSortOrder());
                    }
                });

            }
        }//category
    }
    /**
     * Texts shown by the switch layout for its off and on states.
     */
    @Override
    public String getOffText() {
        return getString(R.string.label_alert_to_use_multi_selection_category);
    }

    @Override
    public String getOnText() {
        return getString(R.string.label_please_select_category);
    }
    /**
     * The host must implement OnProductsExportListener; attaching to any other context throws
     * immediately.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnProductsExportListener){
            exportListener=(OnProductsExportListener)context;
        }else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        exportListener=null;
    }
    /**
     * Receives the strings returned by saveToFile for each rendered page, with the title page
     * first.
     */
    public interface OnProductsExportListener {
        void onProductsExported(List<String> pngPages);
    }

    /**
     * Does nothing until product mode has been set up at least once, because productAdapter is
     * null before then.
     */
    private void generatePdf() {
        if (productAdapter!=null){
            // The progress dialog cannot be cancelled by the user; it is dismissed only in
            // exportPdfPages once all pages have been collected.
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Generating...");
            progressDialog .show();
            // Ten products per page, read from the adapter's current cursor here on the UI thread.
            // For example, 23 products give pages of 10, 10 and 3.
            List<List<Product>> partition = DataUtils.partition(ProductMapper.getInstance().listProducts(productAdapter.getCursor()), 10);
            // Writes the title page from selectedCategory on a background scheduler, then builds
            // the product pages.
            Observable.just(selectedCategory).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(e->
                
                    BrochureBuilder.createPage(BasePrintRenderer.PrintType.PRODUCTS_BY_CATEGORY).withTitle(DialogUtils.getCategoryTitle(e)).withCompact(true).saveToFile()
                    ).firstOrError().subscribe(headTitle->{
                        // Product pages are rendered only after the title page string has been
                        // produced, so the title always comes first.
                        exportPdfPages(headTitle,progressDialog,partition);
            });
        }
    }

    /**
     * Each non-empty chunk becomes one page saved on an io thread; every result is then delayed by
     * two seconds, empty strings are dropped and the rest are collected in order. With 23 products
     * the list becomes title, page one, page two, page three.
     */
    private void exportPdfPages(String headTitle,ProgressDialog progressDialog,List<List<Product>> partition) {
        Observable.fromIterable(partition).subscribeOn(io.reactivex.schedulers.Schedulers.io()).filter((io.reactivex.functions.Predicate<List>) DataUtils::isNotEmpty).map(e->BrochureBuilder.createPage(BasePrintRenderer.PrintType.PRODUCTS_BY_CATEGORY).withProducts(e).saveToFile())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).delay(2L, TimeUnit.SECONDS).filter((io.reactivex.functions.Predicate<String>) e->!TextUtils.isEmpty(e)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toList().subscribe((io.reactivex.functions.Consumer<List>) e->{
                    e.add(0,headTitle);
                    // The dialog is dismissed whether or not export is enabled or a listener is
                    // still attached.
                    if (AppSettings.getConfig().isExportEnabled() && exportListener!=null) {
                        exportListener.onProductsExported(e);
                    }
                    DialogUtils.dismissDialog(progressDialog);
        });
    }

    /**
     * Scrolls using whichever layout manager rvPicker currently has, then clears the pending
     * position so a later load does not repeat the scroll.
     */
    public void scrollToPendingProduct() {
        if(pendingProductPosition>=0){
            rvPicker.getLayoutManager().scrollToPosition(pendingProductPosition);
            pendingProductPosition =-1;
        }
    }
    /**
     * Reports the column that search and sort apply to: the product preview name in product mode,
     * otherwise the shared name column.
     */
    @Override public String getNameField() {
        return isProductMode()?RetailSchema.ProductTable.productNamePreviewColumn :RetailSchema.nameColumn;
    }
    /**
     * The restart reads the sort order from sortLayout through createArguments; the value received
     * here is used for the analytics label.
     */
    @Override public void onSortOrderChanged(String sortOrder) {
        restartLoader(searchLayout.getSearchText(),sortOrder);
        Analytics.trackUiAction("VIEW_BUTTON",getString(R.string.ga_product_by_category_category_product_sort_cm,DataUtils.toKeyName(sortOrder)));
    }

    /**
     * Each change to the search text restarts the current mode's loader and logs one analytics
     * event.
     */
    @Override public void onSearchTextChanged(String keyword) {
        restartLoader(keyword,sortLayout.getSortOrder());
        Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_product_by_category_category_product_search_cm));
    }
}
