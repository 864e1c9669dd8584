/*
 * Shows an editable list of a product's SKUs taken from the arguments, with a blank default SKU
 * appended as an entry row and swipe handling through ItemTouchHelper. A save request or a refresh
 * strips that blank row if it is still empty and writes each SKU's list index with setPosition. It
 * then passes the list to the target fragment through its onActivityResult with RESULT_OK.
 */
package com.telvonia.ui.fragment.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.models.local.SKU;
import com.telvonia.ui.adapter.SkuListAdapter;
import com.telvonia.ui.base.BaseTrackedFragment;
import com.telvonia.ui.base.RefreshListener;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.custom.SwipeTouchCallback;
import com.telvonia.utils.helper.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SkuInputFragment extends BaseTrackedFragment implements RefreshListener, ViewHolderListener {
	private static final String TAG = SkuInputFragment.class.getName();

	@BindView(R.id.rv_transaction)
	RecyclerView rvSKU;
	private SkuListAdapter skuAdapter;
	private ItemTouchHelper touchHelper;
	/**
	 * Filled from the arguments in onCreateView; removeBlankSkuAtEnd and finishWithResult both
	 * work on this list.
	 */
	private List<SKU> skus;

	public static SkuInputFragment newInstance(final List<SKU> skus) {
		Bundle args = new Bundle();
		// The cast assumes the caller passes an ArrayList; any other List type throws
		// ClassCastException here.
		args.putParcelableArrayList(SKU.class.getName(), (ArrayList<? extends Parcelable>) skus);
		SkuInputFragment fragment = new SkuInputFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so skuAdapter already exists when the callback receives it.
		SwipeTouchCallback callback = new SwipeTouchCallback(skuAdapter);
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(rvSKU);
	}

	@Override
	public void onViewHolderBound(RecyclerView.ViewHolder vh) {
		// Relies on touchHelper having been set in onViewCreated before any holder is bound.
		touchHelper.startDrag(vh);
	}


	@Override
	protected String getScreenName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sku_input, container, false);
		ButterKnife.bind(this, view);
		if (skus == null) {
			skus = new ArrayList<SKU>(getArguments().<SKU>getParcelableArrayList(SKU.class.getName()));

			// Appends a blank default SKU as the entry row; finishing removes it if it is still empty.
			skus.add(SKU.createDefault());
		}
		skuAdapter = new SkuListAdapter(getActivity(), skus, this);

		rvSKU.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		rvSKU.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		rvSKU.setAdapter(skuAdapter);
		return view;
	}

	public void removeBlankSkuAtEnd() {
		// Checks only the last entry and removes at most one; blank entries anywhere else stay in
		// the list.
		if (!skus.isEmpty() && NetworkUtils.isEmptyModel(skus.get(skus.size() - 1))) {
			skus.remove(skus.size() - 1);
		}
	}

	public void finishWithResult() {
		// removing the blank sku at last;
		removeBlankSkuAtEnd();
		Bundle extras = new Bundle();
		// Writes each SKU's list index in order; for example, three SKUs get 0, 1 and 2.
		for (int index = 0; index < skus.size(); index++) {
			skus.get(index).setPosition(index);
		}
		extras.putParcelableArrayList(SKU.class.getName(), (ArrayList<? extends Parcelable>) skus);
		Intent intent = new Intent(getContext(), SkuInputFragment.class);
		intent.putExtras(extras);
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onRefresh() {
		finishWithResult();
	}
}
