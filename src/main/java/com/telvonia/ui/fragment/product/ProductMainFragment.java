/*
 * Hosts a two-page product screen, a list page and a by-category page, inside a pager whose
 * swiping is turned off. Pages therefore change only through the two radio buttons and through
 * back handling. The radios and the pager keep each other in step: checking a radio moves the
 * pager, and the pager callback checks the matching radio. Results from the product editor and the
 * bulk-category editor arrive in onActivityResult, which writes the product, its SKUs and its
 * category links through the DAOs and SyncWriter, then refreshes the cart and reloads the category
 * page. The attached context must implement ProductListener, which receives toolbar navigation
 * clicks.
 */
package com.telvonia.ui.fragment.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.telvonia.R;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.SKU;
import com.telvonia.sync.mapper.CategoryProductDao;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.adapter.editmode.ProductEditAdapter;
import com.telvonia.ui.adapter.editmode.ProductCursorAdapter;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.Cart;
import com.telvonia.utils.RequestType;
import com.telvonia.utils.custom.LockableViewPager;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.NetworkUtils;
import com.telvonia.utils.helper.SyncWriter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class ProductMainFragment extends BackHandlingFragment {
	private static final String TAG = ProductMainFragment.class.getName();

	@BindView(R.id.toolbar_product_main)
	Toolbar mToolbar;
	@BindView(R.id.transaction_view_pager_product)
	LockableViewPager mViewPager;
	/**
	 * Kept so getPagerFragment can ask it for the item id that the page fragments are tagged with.
	 */
	private ProductPagerAdapter pagerAdapter;
	@BindView(R.id.segmented_tab)
	SegmentedGroup tabs;
	@BindView(R.id.radio_1)
	RadioButton radio1;
	@BindView(R.id.radio_2)
	RadioButton radio2;

	/**
	 * Set in onAttach and cleared in onDetach(); the toolbar click handler calls it without a null check.
	 */
	private ProductListener listener;

	public static ProductMainFragment newInstance() {
		return new ProductMainFragment();
	}

	@Override
	protected String getScreenName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_main, container, false);
		// Must come before any use of the annotated view fields, which stay null until they are
		// bound.
		ButterKnife.bind(this, view);

		pagerAdapter = new ProductPagerAdapter(getChildFragmentManager());
		mViewPager.setPendingAdapter(pagerAdapter);
		// With swiping off, pages change only through the setCurrentItem calls made in this class.
		mViewPager.setSwipeable(false);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Maps the page index to a radio: 0 checks radio1 and 1 checks radio2. Checking a
				// radio fires onCheckedChanged, which then calls setCurrentItem for the page that
				// is already showing.
				switch (position) {
					case 0:
						radio1.setChecked(true);
						break;
					case 1:
						radio2.setChecked(true);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return view;
	}

	@OnCheckedChanged({R.id.radio_1, R.id.radio_2})
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Acts only when a button becomes checked, so the unchecking event from the other radio in
		// the group does nothing.
		switch (buttonView.getId()) {

			case R.id.radio_1:
				if (isChecked) {
					mViewPager.setCurrentItem(0, false);
					// Null when the pager has not created that page yet, hence the check.
					ProductByListFragment f = (ProductByListFragment) getPagerFragment(0);
					if (f != null)
						f.clearSwitch();
				}
				break;
			case R.id.radio_2:
				if (isChecked) {
					mViewPager.setCurrentItem(1, false);
					ProductByCategoryFragment f = (ProductByCategoryFragment) getPagerFragment(1);
					if (f != null)
						f.showCategories();
				}
				break;
		}
	}

	/**
	 * Builds the tag from the pager's id and the adapter's item id for the position.
	 * FragmentPagerAdapter's default item id is the position itself, so position 1 looks up item
	 * id 1. Returns null if that page has not been added yet.
	 */
	private Fragment getPagerFragment(int pos) {
		return getChildFragmentManager().findFragmentByTag(DialogUtils.getSwitcherTag(mViewPager.getId(), pagerAdapter.getItemId(pos)));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mToolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_nav_drawer));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNavigationClick();
			}
		});

	}

	@Override
	public boolean handleBackPressed() {
		// Starts as true. It stays true only when the list page reports true; the category page
		// always yields false.
		boolean result = true;
		// first page (list)
		if (mViewPager.getCurrentItem() == 0) {
			// Builds the same tag getPagerFragment(0) would, using the literal pager id and item
			// id 0L.
			ProductByListFragment f = (ProductByListFragment) getChildFragmentManager().findFragmentByTag(DialogUtils.getSwitcherTag(R.id.transaction_view_pager_product, 0L));
			result = f.handleBackPress();
			if (result) {
				getActivity().getSupportFragmentManager().popBackStack();
			}

		} else if (mViewPager.getCurrentItem() == 1) {
			ProductByCategoryFragment f = (ProductByCategoryFragment) getChildFragmentManager().findFragmentByTag(DialogUtils.getSwitcherTag(R.id.transaction_view_pager_product, 1L));
			// When the category page reports true, back returns to the list page by clicking
			// radio1, which runs onCheckedChanged and switches the pager.
			if (f.handleBackPress()) {
				radio1.performClick();
			}
			result = false;
		}
		return result;
	}

	/**
	 * Both pages supply a ProductCursorAdapter; for any other index the result stays null.
	 */
	public ProductCursorAdapter getCurrentEditAdapter() {
		ProductCursorAdapter result = null;
		switch (mViewPager.getCurrentItem()) {
			case 0:
				result = ((ProductByListFragment) getPagerFragment(0)).getListAdapter();
				break;
			case 1:
				result = ((ProductByCategoryFragment) getPagerFragment(1)).getProductAdapter();
				break;
		}
		return result;
	}

	/**
	 * Only the list page supplies a ProductEditAdapter; on page 1 this returns null, and the
	 * bulk-category branch of onActivityResult checks for that.
	 */
	public ProductEditAdapter getCurrentListAdapter() {
		ProductEditAdapter result = null;
		switch (mViewPager.getCurrentItem()) {
			case 0:
				result = ((ProductByListFragment) getPagerFragment(0)).getEditModeAdapter();
				break;
		}
		return result;
	}

	public RecyclerView getCurrentRecyclerView() {
		RecyclerView result = null;
		switch (mViewPager.getCurrentItem()) {
			case 0:
				result = ((ProductByListFragment) getPagerFragment(0)).getRvProduct();
				break;
			case 1:
				result = ((ProductByCategoryFragment) getPagerFragment(1)).getRecyclerView();
				break;
		}
		return result;
	}

	/**
	 * A missing key reads as 0, and ids not above 0 are skipped. Example: A=5 and B=3 deletes the
	 * link row for category 3 and this product, then saves a link to category 5. When A equals B,
	 * nothing changes.
	 */
	private void updateCategoryLinks(Bundle data, long productId) {
		long prevCateId = data.getLong("CAT_SELECTED_LIST_A");
		long curCatId = data.getLong("CAT_SELECTED_LIST_B");

		if (prevCateId != curCatId) {
			if (curCatId > 0) {
				CategoryProductDao.getInstance().getTable()
						.deleteWhere(RetailSchema.CategoryProductTable.cateIdColumn + "=? " +
								" AND " + RetailSchema.CategoryProductTable.productIdColumn + "=? ",
								new String[] { String.valueOf(curCatId), String.valueOf(productId) },
								false);
			}

			if (prevCateId > 0) {
				SyncWriter.saveCategoryProduct(prevCateId, productId);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (NetworkUtils.isResultOk(resultCode, data)) {
			final Bundle args = data.getExtras();
			// The request code is used as an ordinal of RequestType, so it must lie between 0 and
			// values().length-1, or this line throws.
			switch (RequestType.values()[requestCode]) {
				case REQUEST_CODE_CALLBACK_INPUT_PRODUCT:
					Product item = (Product) args.getParcelable(ProductInputFragment.PRODUCT_OBJECT_KEY);
					if (item == null) {
						return;
					}
					item.refreshSummary();
					// A missing status defaults to the empty string, which matches no case, so
					// only the refresh steps after the switch run.
					String status = args.getString("ITEM_INPUT_STATUS", "");
					switch (status) {
						case "INSERT":
							SyncWriter.saveProduct(item);
							updateCategoryLinks(args, item.getId());
							break;
						case "UPDATE":
							// An update writes the product row first, then applies the SKU
							// inserts, updates and deletes, then the category links.
							final ArrayList<SKU> skuInserted = args.getParcelableArrayList("SKU_INSERTED_LIST");
							final ArrayList<SKU> skuUpdated = args.getParcelableArrayList("SKU_UPDATED_LIST");
							final ArrayList<SKU> skuDeleted = args.getParcelableArrayList("SKU_DELETED_LIST");
							ProductMapper.getInstance().update(item);
							SkuDao.getInstance().insertAll(skuInserted);
							SkuDao.getInstance().updateAll(skuUpdated);
							SkuDao.getInstance().deleteAll(skuDeleted);
							updateCategoryLinks(args, item.getId());
							break;
						case "DELETE":
							ProductMapper.getInstance().delete(item);
							// A delete removes the product row, then every SKU row and every
							// category link that carries its id.
							SkuDao.getInstance().getTable()
									.deleteWhere(RetailSchema.SkuProductTable.productIdColumn + "=?",
											new String[] { String.valueOf(item.getId()) },
											false);
							CategoryProductDao.getInstance().getTable()
									.deleteWhere(RetailSchema.CategoryProductTable.productIdColumn + "=?",
											new String[] { String.valueOf(item.getId()) },
											false);
							break;
					}
					// After an insert, scrolls the current page to its last item; for example,
					// with 7 items it scrolls to position 6. An empty adapter skips the scroll.
					if (status.equals("INSERT") && getCurrentEditAdapter().getItemCount() > 0) {
						getCurrentRecyclerView().getLayoutManager()
								.smoothScrollToPosition(getCurrentRecyclerView(), null, getCurrentEditAdapter().getItemCount() - 1);
					}
					Cart.getInstance().refreshSkuTrans();
					timber.log.Timber.d("onActivityResult: ");
					break;
				case REQUEST_CODE_CALLBACK_INPUT_PRODUCT_DIALOG_FRAGMENT_BULK_ACTION_CATEGORY:
					// Null unless the list page is showing, so bulk category assignment runs only
					// from that page.
					if (getCurrentListAdapter() != null) {
						long categoryId = args.getLong(CategoryInputFragment.selectedIdKey);
						if (categoryId > 0) {
							// Removes every existing category link of the selected products before
							// linking them to the chosen category, so their links are replaced
							// rather than added to.
							CategoryProductDao.getInstance().getTable()
									.deleteWhereIn(RetailSchema.CategoryProductTable.productIdColumn,
											getCurrentListAdapter().getSelectedIdStrings(),
											false);
							// insert links between product and category
							SyncWriter.saveCategoryProducts(categoryId, getCurrentListAdapter().getSelectedIds());
						}
					}

					break;
			}
		}
		((ProductByCategoryFragment) getPagerFragment(1)).loadMode("product");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time when the host does not implement ProductListener, instead of
		// failing later on a navigation click.
		if (context instanceof ProductListener) {
			listener = (ProductListener) context;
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

	private class ProductPagerAdapter extends FragmentPagerAdapter {
		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A fixed count of two pages; getItem returns a blank Fragment for any position other
			// than 0 or 1.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
				case 0:
					f = ProductByListFragment.newInstance();
					break;
				case 1:
					f = ProductByCategoryFragment.newInstance();
					break;
				default:
					f = new Fragment();
			}
			return f;
		}
	}

	public interface ProductListener {
		public void onNavigationClick();
	}
}
