/*
 * Runs a three-level picker inside one RecyclerView: a two-column grid of categories, then a list
 * of the chosen category's products, then that product's SKUs, from which buildTransaction makes a
 * sale line. A click on a category or product records the pick, builds the next adapter, and then
 * calls showMode followed by updateModeViews. handleBack walks the levels in reverse and scrolls
 * back to the earlier pick. The search box, sort control and price switch feed applyFilter and the
 * totals, and the quantity field drives the add-button title. Title and edit-mode changes reach
 * the host through the ProductPickerListener, and both calls are skipped while no listener is set.
 */
package com.telvonia.ui.fragment.sale;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SKU;
import com.telvonia.models.local.SkuTran;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.mapper.CategoryPickerTable;
import com.telvonia.sync.mapper.CategoryProductTable;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.adapter.CategoryPickerAdapter;
import com.telvonia.ui.adapter.SkuPickerAdapter;
import com.telvonia.ui.adapter.editmode.ProductCursorAdapter;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.custom.SearchLayout;
import com.telvonia.utils.custom.SortLayout;
import com.telvonia.utils.custom.SpaceItemDecoration;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.List;

public class ProductPickerFragment extends TrackedFragment implements
        SearchLayout.SearchListener, SortLayout.SortController,
        SwitchLayout.SwitchController {

    @BindView(R.id.rv_picker)
    RecyclerView rvPicker;
    @BindView(R.id.layout_search)
    SearchLayout searchFieldLayout;
    @BindView(R.id.tv_input_quantity)
    TextView tvQuantity;
    @BindView(R.id.layout_adapter_header)
    GridLayout headerLayout;
    @BindView(R.id.layout_footer)
    RelativeLayout layoutFooter;
    @BindView(R.id.img_nav_indicator)
    ImageView imgNavIndicator;
    @BindView(R.id.tv_nav)
    TextView tvNav;
    @BindView(R.id.layout_navigation)
    RelativeLayout layoutNavigation;
    @BindView(R.id.switch_layout_product_picker)
    SwitchLayout switchLayout;
    @BindView(R.id.iv_sort_ui)
    SortLayout sortLayout;
    /**
     * Used as the screen name reported by getScreenName.
     */
    private String tag = ProductPickerFragment.class.getName();

    private Category selectedCategory;
    private Product selectedProduct = null;
    private CategoryPickerAdapter categoryAdapter;
    /**
     * productAdapter stays null until the first category click, and skuAdapter stays null until
     * the first accepted product click; showMode installs whatever these fields hold at that
     * moment.
     */
    private ProductCursorAdapter productAdapter;
    private SkuPickerAdapter skuAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.ItemDecoration categoryDecoration;
    private RecyclerView.ItemDecoration productDecoration;
    private ProductPickerListener listener;
    /**
     * The value -1 means there is no pending scroll. A click stores the row position, and
     * updateModeViews scrolls to it and resets it when the user comes back to that level.
     */
    private int selectedCategoryPosition = -1;
    private int selectedProductPosition = -1;
    /**
     * Ignores the valid flag: any SKU selection change recomputes the add-button title and reports
     * edit mode to the host.
     */
    SkuPickerAdapter.SelectionListener skuSelectionListener = valid -> {
        updateAddButton(computeTotal());
        notifyEditMode(true);
    };
    /**
     * showMode is the only writer, so mode always names the adapter that showMode last installed.
     */
    private Mode mode = Mode.CATEGORY;

    /**
     * The listener is kept in a field, not in the empty arguments Bundle.
     */
    public static ProductPickerFragment newInstance(ProductPickerListener listener) {
        ProductPickerFragment fragment = new ProductPickerFragment();
        fragment.setArguments(new Bundle());
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Gives 0 before any product has been accepted, so computeTotal yields 0 at the category and
     * product levels.
     */
    private int getSkuCount() {
        return (skuAdapter != null) ? skuAdapter.getSelectedQuantity() : 0;
    }

    /**
     * Re-attaches the shared listeners to the adapters that already exist and reports the current
     * edit mode, which is true only at the SKU level.
     */
    public void attachListeners() {
        if (skuAdapter != null)
            skuAdapter.setListener(skuSelectionListener);
        if (categoryAdapter != null)
            categoryAdapter.setListener(categoryClickListener);
        notifyEditMode(isEditMode());
    }

    private void notifyEditMode(boolean editMode) {
        if (listener != null) {
            listener.onEditModeChanged(editMode);
        }
    }

    private void updateAddButton(int total) {
        // For a total of 6 the title is formatCount(6), a space, and the add-transaction label.
        String title = DataUtils.formatCount(total) + " " + getString(R.string.label_btn_add_new_transaction);
        if (listener != null) {
            listener.onTitleChanged(title);
        }
    }

    public void setListener(ProductPickerListener listener) {
        this.listener = listener;
    }

    @Override protected String getScreenName() {
        return tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_picker, container, false);
        // The view fields are bound here, and the controllers are set before setupAdapters because
        // it reads sortLayout's sort order.
        ButterKnife.bind(this, rootView);
        switchLayout.setController(this);
        sortLayout.setController(this);
        searchFieldLayout.setController(this);
        rvPicker.setHasFixedSize(true);
        // The adapters and layout managers must exist before showMode hands them to rvPicker.
        setupAdapters();
        showMode(mode);
        updateModeViews();
        return rootView;
    }

    private void setupAdapters() {
        int topBottomOffset = getResources().getDimensionPixelSize(R.dimen.grid_view_top_botton_margin);
        int leftRightOffset = getResources().getDimensionPixelSize(R.dimen.grid_view_left_right_margin);
        // The same margin is used for top and bottom, and another for left and right, around each
        // category cell.
        categoryDecoration = new SpaceItemDecoration(topBottomOffset, topBottomOffset, leftRightOffset, leftRightOffset);
        productDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The category list is seeded from a query in the current sort order, with an
        // unnamed-database default category added through withDefaultCategory.
        categoryAdapter = new CategoryPickerAdapter(CategoryPickerTable
                .getInstance()
                .withDefaultCategory(
                        CategoryPickerTable.getInstance().queryCategories(sortLayout.getSortOrder()),
                        new Category.Builder()
                                .name(getString(R.string.default_category))
                                .build()), categoryClickListener);
    }

    /**
     * Fires after every change to the quantity text, including the resets in updateModeViews and
     * the plus and minus buttons, so the title follows the quantity.
     */
    @OnTextChanged(value = R.id.tv_input_quantity, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void watchQuantityText(Editable editable) {
        updateAddButton(computeTotal());
    }

    private void showMode(Mode newMode) {
        switch (newMode) {
            case CATEGORY: {
                // Both decorations are removed before one is added, so switching levels back and
                // forth never stacks decorations.
                rvPicker.removeItemDecoration(categoryDecoration);
                rvPicker.removeItemDecoration(productDecoration);
                rvPicker.setLayoutManager(gridLayoutManager);
                rvPicker.addItemDecoration(categoryDecoration);
                rvPicker.setAdapter(categoryAdapter);
            }
            break;
            case PRODUCT: {
                rvPicker.removeItemDecoration(categoryDecoration);
                rvPicker.removeItemDecoration(productDecoration);
                rvPicker.setLayoutManager(linearLayoutManager);
                rvPicker.addItemDecoration(productDecoration);
                rvPicker.setAdapter(productAdapter);
            }
            break;
            case SKU: {
                // Only the adapter changes: SKU mode is entered from PRODUCT, so it keeps the
                // linear layout manager and the divider decoration.
                rvPicker.setAdapter(skuAdapter);
            }
            break;
            default:
                break;
        }
        mode = newMode;
    }

    /**
     * Sets the title, visibility and totals for the current mode, so it must run after showMode
     * has updated mode.
     */
    private void updateModeViews() {
        searchFieldLayout.clearText();
        switch (mode) {
            case CATEGORY:
                tvNav.setText(getString(R.string.select_category));
                switchLayout.setVisibility(View.INVISIBLE);
                searchFieldLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                layoutFooter.setVisibility(View.GONE);
                notifyEditMode(false);
                updateAddButton(0);
                layoutNavigation.setVisibility(View.GONE);
                // Restores the grid position of the category picked earlier, once, when the user
                // returns from products.
                if (selectedCategoryPosition >= 0) {
                    gridLayoutManager.scrollToPosition(selectedCategoryPosition);
                    selectedCategoryPosition = -1;
                }
                // Re-queries categories with the now-cleared search text, because the adapter may
                // still hold a filtered cursor.
                applyFilter(searchFieldLayout.getSearchText(), sortLayout.getSortOrder());
                break;
            case PRODUCT:
                tvNav.setText(getProductTitle());
                searchFieldLayout.clearText();
                switchLayout.setVisibility(View.INVISIBLE);
                searchFieldLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                layoutFooter.setVisibility(View.GONE);
                layoutNavigation.setVisibility(View.VISIBLE);
                notifyEditMode(false);
                updateAddButton(0);
                // Setting "0" fires watchQuantityText, so the title is recomputed for a zero
                // quantity.
                tvQuantity.setText(String.valueOf(0));
                if (selectedProductPosition >= 0) {
                    linearLayoutManager.scrollToPosition(selectedProductPosition);
                    selectedProductPosition = -1;
                }
                break;
            case SKU:
                // selectedProduct is set by productClickListener before SKU mode is shown.
                tvNav.setText(selectedProduct.getName());
                switchLayout.setChecked(false);
                switchLayout.setVisibility(View.VISIBLE);
                searchFieldLayout.setVisibility(View.INVISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                layoutFooter.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        searchFieldLayout.showKeyboard();
    }

    @Override
    public String getNameField() {
        // At the product level, names are matched on the product preview column; at the other
        // levels they are matched on the generic name column.
        return Mode.PRODUCT.equals(mode) ? RetailSchema.ProductTable.productNamePreviewColumn : RetailSchema.nameColumn;
    }

    private CharSequence getProductTitle() {
        // A category that passes isValidModel shows its plain name, and any other category shows
        // its name as icon text.
        return AppUtils.isValidModel(selectedCategory) ? selectedCategory.getName() : DialogUtils.createIconText(selectedCategory.getName());
    }

    /**
     * Expects SKU mode with a selected SKU. The id is -1L, and the cast back to SkuTran.Builder
     * lets the SKU-specific setters be chained.
     */
    public ProductTran buildTransaction() {
        double price = skuAdapter.getSelectedQuantity();
        int viewId = R.id.tv_trans_quantity;
        // When the switch is on, price becomes 0 and the view id points at the price view instead
        // of the quantity view.
        if (switchLayout.isSwitchChecked()) {
            price = 0;
            viewId = R.id.tv_trans_price;
        }
        return ((SkuTran.Builder) new SkuTran.Builder()
                .id(-1L))
                .withSkuId(skuAdapter.getSelectedSku().getId())
                .withProductName(selectedProduct.getName())
                .withSkuName(skuAdapter.getSelectedSku().getSkuVariant())
                .withQuantity((double) getQuantity())
                .withPrice(price)
                .withViewId(viewId)
                .build();
    }

    /**
     * For a quantity of 3 with 2 selected, the total is 6; with the switch on, it is 0.
     */
    private int computeTotal() {
        return switchLayout.isSwitchChecked() ? 0 : (getQuantity() * getSkuCount());
    }

    private int getQuantity() {
        // parseInt throws NumberFormatException if the text is empty or not an integer.
        return Integer.parseInt(tvQuantity.getText().toString());
    }

    /**
     * Returns true at the category level, where it only re-shows the keyboard. Returns false after
     * stepping back from products to categories or from SKUs to products.
     */
    public boolean handleBack() {
        boolean handled = true;
        switch (mode) {
            case CATEGORY:
                searchFieldLayout.showKeyboard();
                break;
            case PRODUCT:
                showMode(Mode.CATEGORY);
                updateModeViews();
                handled = false;
                break;
            case SKU:
                showMode(Mode.PRODUCT);
                updateModeViews();
                handled = false;
                break;
            default:
                break;
        }
        return handled;
    }

    public boolean isEditMode() {
        return mode.equals(Mode.SKU);
    }

    @OnClick({R.id.btn_minus_quantity, R.id.btn_plus_quantity, R.id.img_nav_indicator})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_minus_quantity: {
                int quantity = getQuantity();
                // The minus button stops at 0: 1 becomes 0, and 0 stays 0. The plus button has no
                // upper bound.
                if (quantity != 0) {
                    tvQuantity.setText(String.valueOf(quantity - 1));
                }
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_picker_minus_quantity_pp));
            }
            break;
            case R.id.btn_plus_quantity: {
                int quantity = getQuantity();
                tvQuantity.setText(String.valueOf(quantity + 1));
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_picker_plus_quantity_pp));
            }
            break;
            case R.id.img_nav_indicator:
                // The result of handleBack is ignored here; the indicator just steps back one
                // level.
                handleBack();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_picker_nav_indicator_pp));
                break;
        }
    }

    @Override
    public void onSwitched(boolean switchOn) {
        if (switchOn) {
            Analytics.trackUiAction("VIEW_SWITCH", getString(R.string.ga_product_picker_category_product_edit_mode_cm));
            if (skuAdapter != null) {
                skuAdapter.setStrikeThrough(true);
            }
            updateAddButton(computeTotal());
        } else {
            if (skuAdapter != null) {
                skuAdapter.setStrikeThrough(false);
                skuAdapter.refreshPriceState();
            }
        }
        notifyEditMode(true);
    }

    @Override
    public String getOffText() {
        return getString(R.string.label_alert_to_enter_price_manually);
    }

    @Override
    public String getOnText() {
        return getString(R.string.label_alert_to_enter_price_manually);
    }

    @Override
    public void onSortOrderChanged(String oldOrder) {
        // Re-filters with the order passed into this callback and the current search text.
        applyFilter(searchFieldLayout.getSearchText(), oldOrder);
        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_picker_category_product_sort_cm, DataUtils.toKeyName(oldOrder)));
    }

    /**
     * Categories and products are re-queried and their cursor is swapped through
     * DialogUtils.applyCursor; the SKU level is not filtered.
     */
    public void applyFilter(String searchText, String sortOrder) {
        switch (mode) {
            case CATEGORY:
                DialogUtils.applyCursor(categoryAdapter, CategoryPickerTable.getInstance().queryByName(searchText, sortOrder));
                break;
            case PRODUCT:
                DialogUtils.applyCursor(productAdapter, CategoryProductTable.getInstance().queryItems(searchText, selectedCategory, sortOrder));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        applyFilter(searchText, sortLayout.getSortOrder());
        Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_product_picker_category_product_search_cm));
    }

    /**
     * Clicks move forward from CATEGORY to PRODUCT to SKU, and handleBack moves the other way.
     */
    public enum Mode {CATEGORY, PRODUCT, SKU}

    private ModelListener<Product> productClickListener = new ModelListener<Product>() {
        @Override
        public void onModelToggled(int position, boolean toggled) {
            // do nothing
        }

        @Override
        public void onModelAction(int position, Product item) {
            // The position is stored even if the product is rejected below.
            selectedProductPosition = position;
            // The product is read from the adapter's row at this position; the item argument is
            // not used.
            selectedProduct = (Product) ProductMapper.getInstance().readModel(productAdapter.getItem(position));
            // now fetch skus for the product
            List<SKU> skuList = SkuDao.getInstance().getSkusByProductId(selectedProduct.getId());
            // A product failing isValidModel or having no SKUs is ignored, and the level does not
            // change.
            if (AppUtils.isValidModel(selectedProduct) && DataUtils.isNotEmpty(skuList)) {
                // A new SKU adapter replaces any previous one, and the shared selection listener
                // is attached at creation.
                skuAdapter = new SkuPickerAdapter(skuSelectionListener, skuList);
                // push skus to product
                selectedProduct.replaceSkuList(skuList);
            } else {
                return;
            }
            // show sku mode
            showMode(Mode.SKU);
            updateModeViews();
        }
    };
    private CategoryPickerAdapter.OnCategoryClickListener categoryClickListener = new CategoryPickerAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position) {
            // Saved so that returning from products scrolls the grid back to this category.
            selectedCategoryPosition = position;
            if (categoryAdapter != null) {
                selectedCategory = (Category) CategoryPickerTable.getInstance().readCategory(categoryAdapter.getItem(position));
            }
            // Products are queried with the current search text and a fixed created-ascending
            // order, not sortLayout's order. A new adapter replaces any earlier one.
            productAdapter = new ProductCursorAdapter(CategoryProductTable.getInstance().queryItems(searchFieldLayout.getSearchText(), selectedCategory, ParseTableConstants.orderByCreatedAscClause), productClickListener);
            showMode(Mode.PRODUCT);
            updateModeViews();
            Analytics.trackUiAction("VIEW_LAYOUT", getString(R.string.ga_product_picker_category_list_item_click_pp));
        }
    };

    /**
     * The host receives the add-button title and whether the picker is in edit mode.
     */
    public interface ProductPickerListener {
        void onTitleChanged(String title);

        void onEditModeChanged(boolean editMode);
    }
}
