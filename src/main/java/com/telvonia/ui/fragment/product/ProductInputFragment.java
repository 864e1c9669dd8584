/*
 * Edits or creates one product with its SKUs and category, and hands the outcome back by calling
 * the parent fragment's onActivityResult. The product comes from the arguments when earlier state
 * was saved there; otherwise it is read from the database by id or created as a new default.
 * Before moving to the category or SKU screen through navigator, the form is copied into the
 * product and saved into the arguments. onActivityResult restores that state, applies the returned
 * SKUs or category id and writes it back, so the next onCreateView rebuilds from it. On host back,
 * saved products return an update with a SKU diff against the SKUs loaded at start, and new ones
 * return an insert.
 */
package com.telvonia.ui.fragment.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.SKU;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.base.BaseDialogFragment;
import com.telvonia.ui.base.BaseTrackedFragment;
import com.telvonia.ui.base.HostBackListener;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductInputFragment extends BaseTrackedFragment implements HostBackListener {

    public static final String TAG = ProductInputFragment.class.getName();
    /**
     * Key for the product, both in the saved arguments and in the result extras.
     */
    public static String PRODUCT_OBJECT_KEY = "PRODUCT_OBJECT";
    private static String PRODUCT_ID_KEY = "PRODUCT_ID";
    /**
     * Keeps the SKU baseline across view recreation.
     */
    private static String EXISTING_SKUS_KEY = "EXISTING_SKUS";

    @BindView(R.id.etv_name) EditText etvName;
    @BindView(R.id.img_preview) ImageButton imgPreview;
    @BindView(R.id.add_sku_layout) RelativeLayout layoutAddSku;
    @BindView(R.id.layout_pricing_1) LinearLayout layoutPricing_1;
    @BindView(R.id.label_2_pricing) TextView tvLabelPricing;
    @BindView(R.id.layout_pricing_2) RelativeLayout layoutPricing_2;
    @BindView(R.id.btn_sku_count) Button btnSkuCount;
    @BindView(R.id.layout_set_cate) RelativeLayout layoutSetCate;
    @BindView(R.id.etv_sku_price) EditText etvSkuPrice;
    @BindView(R.id.etv_sku_unit) EditText etvSkuUnit;
    @BindView(R.id.btn_add_price) TextView btnAddPrice;
    @BindView(R.id.btn_add_category) Button btnAddCategory;
    @BindView(R.id.btn_delete_product) Button btnDeleteProduct;


    /**
     * The host must set navigator and closeListener before the buttons or back are used;
     * nameListener is optional and is null-checked.
     */
    private BaseDialogFragment.FragmentReplaceCallback navigator;
    private BaseDialogFragment.ConfirmCallback nameListener;
    private BaseDialogFragment.DismissCallback closeListener;

    private Product product;
    private List<Category> categories;
    /**
     * SKUs stored for the product when it was read by id, used as the baseline for diffSkus; it
     * stays null for a new product.
     */
    private List<SKU> existingSkus;

    /**
     * Filled by diffSkus and sent with the update result.
     */
    List<SKU> insertedSkus;
    List<SKU> updatedSkus;
    List<SKU> deletedSkus;

    /**
     * Stays 0 until a category is restored, looked up or chosen.
     */
    private long selectedCategoryId = 0L;

    /**
     * Ids below 1 make onCreateView start a new default product.
     */
    public static ProductInputFragment newInstance(long productId) {

        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);

        ProductInputFragment f = new ProductInputFragment();
        f.setArguments(args);
        return f;
    }

    private void loadCategories() {
        categories = CategoryTable.getInstance().getAllCategories();
    }

    public void setCloseListener(BaseDialogFragment.DismissCallback closeListener) {
        this.closeListener = closeListener;
    }

    public void setNameListener(BaseDialogFragment.ConfirmCallback nameListener) {
        this.nameListener = nameListener;
    }

    public void setNavigator(BaseDialogFragment.FragmentReplaceCallback navigator) {
        this.navigator = navigator;
    }

    /**
     * The baseline is copied into a new ArrayList because putParcelableArrayList takes an
     * ArrayList; when it is null it is not written, so it restores as null.
     */
    private void saveStateToArguments() {
        getArguments().putParcelable(PRODUCT_OBJECT_KEY, product);
        getArguments().putLong(CategoryInputFragment.selectedIdKey, selectedCategoryId);
        if (existingSkus != null)
            getArguments().putParcelableArrayList(EXISTING_SKUS_KEY, new ArrayList<SKU>(existingSkus));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If the fields are still empty, the state saved by saveStateToArguments is restored
        // before any result is applied.
        if (product == null) {
            product = getArguments().getParcelable(PRODUCT_OBJECT_KEY);
            existingSkus = getArguments().getParcelableArrayList(EXISTING_SKUS_KEY);
            selectedCategoryId = getArguments().getLong(CategoryInputFragment.selectedIdKey);
        }

        if (AppUtils.isResultOk(resultCode, data)) {
            Bundle bundles = data.getExtras();

            // The request code is read as a RequestType ordinal, matching the codes set in
            // onClick; a code outside the enum's range would throw.
            switch (RequestType.values()[requestCode]) {

                case REQUEST_CODE_CALLBACK_SKU_INPUT:

                    List<SKU> skus = bundles.getParcelableArrayList(SKU.class.getName());
                    // The SKU screen's list replaces the product's SKUs as a whole.
                    product.setSkuList(skus);
                    break;

                case REQUEST_CODE_CALLBACK_CATEGORY_DIALOG:

                    selectedCategoryId = bundles.getLong(CategoryInputFragment.selectedIdKey);
                    break;
            }
        }
        // Written back whether or not the result was OK, so onCreateView reads the latest product
        // and category.
        getArguments().putLong(CategoryInputFragment.selectedIdKey, selectedCategoryId);
        getArguments().putParcelable(PRODUCT_OBJECT_KEY, product);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_input, container, false);
        ButterKnife.bind(this, view);

        // A saved product takes precedence over the id argument; this branch runs when returning
        // from a sub-screen.
        if (getArguments().containsKey(PRODUCT_OBJECT_KEY)) {
            product = getArguments().getParcelable(PRODUCT_OBJECT_KEY);
            existingSkus = getArguments().getParcelableArrayList(EXISTING_SKUS_KEY);
        } else {
            long productId = getArguments().getLong(PRODUCT_ID_KEY);

            if (productId < 1) {
                // An unsaved default product: existingSkus stays null and the delete button is
                // hidden.
                product = Product.createDefault();
            }
            else {
                product = (Product) ProductMapper.getInstance().readById(productId);

                // The loaded SKUs become both the product's list and the diff baseline.
                existingSkus = SkuDao.getInstance().getSkusByProductId(product.getId());
                product.replaceSkuList(existingSkus);
            }
        }

        // A saved selection takes precedence; otherwise a stored product takes its category from
        // CategoryTable and a new one keeps 0.
        if (getArguments().containsKey(CategoryInputFragment.selectedIdKey)) {
            selectedCategoryId = getArguments().getLong(CategoryInputFragment.selectedIdKey);
        } else {
            if (!isNewProduct())
                selectedCategoryId = CategoryTable.getInstance().findId(product.getId());
        }

        populateViews();
        // Categories are needed only when the category screen is opened.
        loadCategories();

        return view;
    }

    private void populateViews() {

        etvName.setText(product.getName());
        // The single-SKU fields show the first SKU's price and unit; showSkuPricing replaces them
        // when there are several SKUs.
        etvSkuPrice.setText(DataUtils.integerToString(product.getFirstSkuPrice()));
        etvSkuUnit.setText(product.getSkuUnit());

        if (isNewProduct())
            btnDeleteProduct.setVisibility(View.GONE);
        else
            btnDeleteProduct.setVisibility(View.VISIBLE);

        if (product.hasMultipleSkus())
            showSkuPricing();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @OnClick({R.id.btn_sku, R.id.btn_delete_product, R.id.btn_sku_count, R.id.btn_add_category, R.id.layout_set_cate, R.id.btn_add_price})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_add_category:
            case R.id.layout_set_cate:

                // The form is copied and the state saved first, so typed text and the chosen
                // category survive the replacement and return through onActivityResult.
                copyInputToProduct();
                saveStateToArguments();
                CategoryInputFragment f = CategoryInputFragment.newInstance(categories, selectedCategoryId);
                f.setTargetFragment(this, RequestType.REQUEST_CODE_CALLBACK_CATEGORY_DIALOG.ordinal());
                navigator.replaceFragment(f, CategoryInputFragment.class.getName(), getString(R.string.toolbar_title_item_category_input), true);

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_category_create_pi));
                break;


            case R.id.btn_delete_product:

                // No deletion happens here; the parent receives the product with a DELETE status.
                returnDeleteResult();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_delete_pi));
                break;


            case R.id.btn_sku_count:
            case R.id.btn_sku:

                copyInputToProduct();
                saveStateToArguments();
                // The SKU screen receives the current list, and its result replaces that list in
                // onActivityResult.
                SkuInputFragment s = SkuInputFragment.newInstance(product.getSkuList());
                s.setTargetFragment(this, RequestType.REQUEST_CODE_CALLBACK_SKU_INPUT.ordinal());
                navigator.replaceFragment(s, SkuInputFragment.class.getName(), getString(R.string.toolbar_item_sku_input), true);

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_product_sku_create_pi));
                break;
        }
    }

    private void diffSkus() {

        // Compares the product's current SKUs with existingSkus by id. Unsaved SKUs count as
        // inserted and are stamped with the product id; saved ones matching an existing id are
        // updated; existing ids no longer present are deleted. Example: existing ids 1 and 2, and
        // a current list holding saved SKU 2 and one unsaved SKU, give inserted [unsaved], updated
        // [2], deleted [1]. existingSkus must be non-null.
        insertedSkus = new ArrayList<>();
        for (SKU sku : product.getSkuList()) {
            if (!sku.isPersisted()) {
                sku.setProductId(product.getId());
                insertedSkus.add(sku);
            }
        }

        updatedSkus = new ArrayList<>();
        for (SKU updatedSku : product.getSkuList()) {
            for (SKU sku : existingSkus) {
                if (updatedSku.isPersisted() && sku.getId() == updatedSku.getId())
                    updatedSkus.add(updatedSku);
            }
        }

        deletedSkus = new ArrayList<>();
        for (SKU existing : existingSkus) {
            boolean stillExists = false;

            for (SKU updatedSku : product.getSkuList()) {
                if (existing.getId() == updatedSku.getId()) {
                    stillExists = true;
                    break;
                }
            }

            if (!stillExists)
                deletedSkus.add(existing);
        }
    }

    protected void showSkuPricing() {
        // INVISIBLE keeps the first pricing row's space, while the add-SKU layout is removed
        // entirely and the SKU-count button takes over.
        layoutPricing_1.setVisibility(View.INVISIBLE);
        tvLabelPricing.setVisibility(View.INVISIBLE);
        layoutAddSku.setVisibility(View.GONE);
        layoutPricing_2.setVisibility(View.VISIBLE);

        btnSkuCount.setText(getString(R.string.label_x_number_of_price_available, product.getSkuCount()));

    }

    public boolean isNewProduct() {
        return !product.isPersisted();
    }

    /**
     * Copies the input first, then returns AppUtils.isEmptyModel for the product; onBackPressed
     * prompts only when this is false.
     */
    public boolean validateInput() {

        copyInputToProduct();
        return AppUtils.isEmptyModel(product);
    }

    protected Bundle putSelectionState(Bundle bundle) {
        // A holds the category chosen in this form, B the one CategoryTable holds for the product,
        // so the receiver gets both.
        bundle.putLong("CAT_SELECTED_LIST_A", selectedCategoryId);
        bundle.putLong("CAT_SELECTED_LIST_B", CategoryTable.getInstance().findId(product.getId()));

        return bundle;
    }

    private void copyInputToProduct() {

        product.setName(DataUtils.readText(etvName));
        product.updateSkuCountFromName();

        String unit = DataUtils.readText(etvSkuUnit);
        Integer price = DataUtils.parseInteger(DataUtils.readText(etvSkuPrice));

        // Only the first SKU takes the price and unit fields; the others are edited on the SKU
        // screen.
        product.getFirstSku().setSkuUnit(unit);
        product.getFirstSku().setSkuPrice(price);
    }

    protected void returnDeleteResult() {

        Bundle data = new Bundle();
        data.putParcelable(PRODUCT_OBJECT_KEY, product);
        data.putString("ITEM_INPUT_STATUS", "DELETE");
        data = putSelectionState(data);

        // The intent only carries the extras; it goes straight to the parent's onActivityResult
        // with this fragment's target request code and starts nothing.
        Intent intent = new Intent(getContext(), ProductByListFragment.class);
        intent.putExtras(data);
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    public void returnUpdateResult() {

        copyInputToProduct();

        Bundle data = new Bundle();
        data.putParcelable(PRODUCT_OBJECT_KEY, product);

        // The diff runs after copying the input, so edits to the first SKU count; the casts hold
        // because diffSkus builds ArrayLists.
        diffSkus();
        data.putParcelableArrayList("SKU_DELETED_LIST", (ArrayList<? extends Parcelable>) deletedSkus);
        data.putParcelableArrayList("SKU_UPDATED_LIST", (ArrayList<? extends Parcelable>) updatedSkus);
        data.putParcelableArrayList("SKU_INSERTED_LIST", (ArrayList<? extends Parcelable>) insertedSkus);
        data.putString("ITEM_INPUT_STATUS", "UPDATE");
        data = putSelectionState(data);

        Intent intent = new Intent(getContext(), SkuInputFragment.class);
        intent.putExtras(data);
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    public void returnInsertResult() {
        // No diff is made for inserts: every SKU of the new product travels inside the product
        // itself.
        copyInputToProduct();

        Bundle data = new Bundle();
        data.putParcelable(PRODUCT_OBJECT_KEY, product);
        data.putString("ITEM_INPUT_STATUS", "INSERT");
        data = putSelectionState(data);

        Intent intent = new Intent(getContext(), SkuInputFragment.class);
        intent.putExtras(data);
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }


    @OnTextChanged(value = R.id.etv_name,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void watchNameText(Editable text) {
        // Runs after every edit, so nameListener hears true whenever the name is non-empty and
        // false once it is cleared; each change is also tracked.
        updateNameValidity();

        Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_product_name_insert_pi));
    }

    private void updateNameValidity() {
        product.setName(DataUtils.readText(etvName));
        if (nameListener != null) {
            nameListener.onConfirm(!TextUtils.isEmpty(product.getName()));
        }
    }

    // region - Host Back

    /** Handles the back button; asks for confirmation before discarding a new product with input. */
    @Override
    public void onBackPressed() {

        // The prompt appears only for a new product whose validateInput reports false; saved
        // products, and new ones where it reports true, close at once.
        if (isNewProduct() && !validateInput()) {

            DialogUtils.YesNoListener listener = new DialogUtils.YesNoListener() {

                @Override
                public void onYes() {
                    // Yes discards the form by dismissing; No leaves it open.
                    closeListener.onDismiss();
                }

                @Override
                public void onNo() {
                }
            };

            Dialog d = DialogUtils.createYesNoDialog(
                    getActivity(),
                    getActivity().getResources().getString(R.string.alert_are_you_sure_to_close_dialog),
                    getActivity().getResources().getString(R.string.alert_choice_yes),
                    getActivity().getResources().getString(R.string.alert_choice_no),
                    listener
            );
            d.show();
        }
        else
            closeListener.onDismiss();
    }

    @Override
    public void onHostBack() {
        // The persisted state decides between an update with a SKU diff and an insert.
        if (product.isPersisted()) {
            //product has been saved.
            returnUpdateResult();
        } else {
            //product has just been created.
            returnInsertResult();
        }
    }

    // endregion
}
