/*
 * Lets the user pick one category from a list or type a new one, and reports the list plus the
 * chosen id back. newInstance stores the list and a preselected id in the arguments, and
 * onCreateView reads them into the categories list and the adapter, which keeps the current
 * selection. Creating a category appends it to that list and selects it. sendResult runs on back
 * or refresh. It packs the list and the adapter's selected id under the argument keys and delivers
 * them with RESULT_OK to the target fragment, or to the parent when no target is set.
 */
package com.telvonia.ui.fragment.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.ui.adapter.CategoryInputAdapter;
import com.telvonia.ui.base.BaseTrackedFragment;
import com.telvonia.ui.base.RefreshListener;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncWriter;

import java.util.ArrayList;
import java.util.List;

public class CategoryInputFragment extends BaseTrackedFragment implements RefreshListener {


    /**
     * The same two keys name the arguments and the result extras, so a caller reads the result
     * with them.
     */
    public final static String selectedIdKey = "C_SELECTED_ID".toLowerCase();
    public final static String selectedListKey = "C_SELECTED_LIST".toLowerCase();
    private static final String TAG = CategoryInputFragment.class.getName();
    @BindView(R.id.etv_create_category)
    EditText etvAddCategory;
    @BindView(R.id.btn_category_create)
    Button btnAddCategory;
    @BindView(R.id.rv_1)
    RecyclerView rvSKU;
    private CategoryInputAdapter adapter;
    private long selectedId = -1;
    private ArrayList<Category> categories;


    /**
     * The list must be an ArrayList at run time, or the cast below throws ClassCastException.
     */
    public static CategoryInputFragment newInstance(List<Category> categoryList, long selectedId) {

        Bundle args = new Bundle();

        args.putParcelableArrayList(selectedListKey, (ArrayList<? extends Parcelable>) categoryList);
        args.putLong(selectedIdKey, selectedId);

        CategoryInputFragment fragment = new CategoryInputFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @OnClick({R.id.img_search, R.id.btn_category_create})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                AppUtils.showKeyboard(etvAddCategory);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_category_name_ci));
                break;
            case R.id.btn_category_create:

                AppUtils.hideKeyboard(btnAddCategory);

                if (!TextUtils.isEmpty(etvAddCategory.getText())) {
                    // The second argument is one less than the current count, e.g. 2 for three
                    // existing categories and -1 for an empty list; a null return leaves the list
                    // and the typed text untouched.
                    Category category = SyncWriter.createCategory(etvAddCategory.getText().toString(), categories.size() - 1);

                    if (category != null) {
                        // Appended to the same list sendResult later returns, so new categories
                        // reach the caller.
                        categories.add(category);

                        etvAddCategory.getText().clear();

                        // Select the newly created category
                        adapter.setSelectedCategoryId(category.getId());
                        // The adapter's position is recomputed from the id it was just given,
                        // before the redraw.
                        adapter.updateSelectedPosition();
                        adapter.notifyDataSetChanged();
                        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_create_category_ci));
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_input, container, false);
        ButterKnife.bind(this, view);

        categories = getArguments().getParcelableArrayList(selectedListKey);
        // Bundle.getLong yields 0 when the key is absent, but newInstance always writes it.
        selectedId = getArguments().getLong(selectedIdKey);

        // A missing list becomes an empty one so the adapter and later size() calls have a list to
        // work on.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        adapter = new CategoryInputAdapter(getActivity(), categories);
        adapter.setSelectedCategoryId(selectedId);
        adapter.updateSelectedPosition();

        rvSKU.setHasFixedSize(true);
        rvSKU.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AppUtils.hideKeyboard(etvAddCategory);
                }
            }
        });


        rvSKU.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSKU.setLayoutManager(layoutManager);
        rvSKU.setAdapter(adapter);

        etvAddCategory.setFocusableInTouchMode(true);
        // Focus starts in the name field so a new category can be typed at once.
        etvAddCategory.requestFocus();

        etvAddCategory.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                    // Enter goes through the same debounced click listener as a tap, where the
                    // empty-text check still applies, and the key event is consumed.
                    btnAddCategory.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        etvAddCategory.addTextChangedListener(new CategoryNameWatcher(etvAddCategory));

        return view;
    }

    public void sendResult() {

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(selectedListKey, categories);

        // Refreshed from the adapter, which holds the current selection, including one set by
        // creating a category.
        selectedId = adapter.getSelectedCategoryId();

        bundle.putLong(selectedIdKey, selectedId);

        Intent result = new Intent(getContext(), CategoryInputFragment.class);
        result.putExtras(bundle);

        // A target fragment wins; otherwise the parent gets the result with the target request
        // code, and a fragment with neither fails with a NullPointerException.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        } else {
            getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        }

    }


    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK with the current state, so leaving this screen this way
        // never cancels.
        sendResult();
    }

    @Override
    public void onRefresh() {
        sendResult();
    }

    /**
     * Keeps the watched view so afterTextChanged can switch on its id.
     */
    private class CategoryNameWatcher implements TextWatcher {
        private View view;

        private CategoryNameWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {

                case R.id.etv_create_category:

                    // The create button is enabled only while the name field holds text.
                    if (!TextUtils.isEmpty(s.toString())) {
                        btnAddCategory.setEnabled(true);
                    } else {
                        btnAddCategory.setEnabled(false);
                    }

                    // Every edit is tracked, not only the first.
                    Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_category_name_ci));

                    break;
                default:
                    break;
            }
        }
    }


}
