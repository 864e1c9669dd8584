/*
 * Row holder for a product in the category-product edit list. The constructor binds views through
 * ButterKnife and shows the checkbox and reorder handle only in edit mode. bind fills the name,
 * preview and price, and settles the manual-price label either from the item itself or from a SKU
 * transaction lookup. Checkbox changes, clicks outside edit mode and touches on the reorder handle
 * are forwarded to the ModelListener or the ViewHolderListener.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.telvonia.R;
import com.telvonia.models.local.Product;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;

import jp.shts.android.library.TriangleLabelView;

public class CateProdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Item passed to the most recent bind, handed to the listener on click.
     */
    private CateProdItem currentItem;
    private Disposable labelLookup;
    private ViewHolderListener dragStarter;
    private ModelListener<CateProdItem> callback;
    private boolean editMode;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_product_name_preview)
    TextView tvProductNamePreview;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.iv_reorder_product)
    ImageView ivReorder;

    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;

    @BindView(R.id.layout_main_product_list_item)
    RelativeLayout layoutMain;

    @BindView(R.id.tlv_new_product)
    TriangleLabelView mLabelView;

    public CateProdViewHolder(View itemView, boolean editMode, ModelListener<CateProdItem> callback, ViewHolderListener dragStarter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (editMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            ivReorder.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            this.ivReorder.setVisibility(View.GONE);
        }

        this.editMode = editMode;
        this.callback = callback;
        this.dragStarter = dragStarter;
    }

    @OnCheckedChanged(R.id.checkbox)
    public void onChecked(CheckBox checkBox) {
        // This also fires when bind calls setChecked with a different state, since CompoundButton
        // notifies its listener on any change.
        callback.onModelToggled(getAdapterPosition(), checkBox.isChecked());
    }

    @OnClick(R.id.layout_main_product_list_item)
    public void onClick(View view) {
        // Outside edit mode a click passes the item stored by the last bind. In edit mode the row
        // acts only through its checkbox and handle.
        if (!editMode) {
            callback.onModelAction(getAdapterPosition(), currentItem);
        }
    }

    @OnTouch(R.id.iv_reorder_product)
    public boolean onTouch(View view, MotionEvent event) {
        // The drag is announced on ACTION_DOWN, and dragStarter may be null. Returning false
        // leaves the event unconsumed.
        if (dragStarter != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragStarter.onViewHolderBound(this);
        }

        return false;
    }


    private void updateNewLabel(Product product) {
        if (product.isManualPrice()) {
            mLabelView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
            // shift.
            mLabelView.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(CateProdItem item, boolean isChecked) {

        // Hidden first so that a recycled row does not show the previous item's label before this
        // item's label is settled.
        mLabelView.setVisibility(View.INVISIBLE);

        if (labelLookup != null) {
            labelLookup.dispose();
            labelLookup = null;
        }

        if (item.needsRefresh()) {
            updateNewLabel(item);
        } else {
            // Look up the product's SKU transactions in the background, then update the label.
            labelLookup = Observable.just(item)
                    .map(candidate -> {
                        // The manual-price flag is true exactly when the SKU DAO reports no
                        // transactions for this id.
                        return !SkuDao.getInstance().hasSkuTransactions(candidate.getId());
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(manualPrice -> {
                        item.setManualPrice(manualPrice);
                        updateNewLabel(item);
                    });
        }

        this.currentItem = item;
        // Example: 3 SKUs give the resource string formatted with 3, while 1 SKU shows the single
        // price through DataUtils.formatAmount.
        String formattedPrice = item.getSkuCount() > 1 ? GlobalController.getAppContext().getString(R.string.label_x_number_of_price_available, item.getSkuCount()) : item.getSinglePrice() == null ? "" : DataUtils.formatAmount(item.getSinglePrice());
        tvProductPrice.setText(formattedPrice);
        tvProductName.setText(item.getName());
        tvProductNamePreview.setText(item.getNamePreview());
        mCheckBox.setChecked(isChecked);
    }

}
