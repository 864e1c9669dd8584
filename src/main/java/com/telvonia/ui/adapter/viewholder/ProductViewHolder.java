/*
 * Shows one product row with name, preview, price and a triangle label marking manual pricing, and
 * reports taps, toggles and reorder presses to its listeners. bind resets the label. It then
 * either applies the product's stored manual-price flag or works the flag out from sku
 * transactions on an io thread, showing the result on the main thread. labelDisposable and product
 * together stop a recycled holder from applying an older product's lookup. Selection mode is fixed
 * at construction.
 */
package com.telvonia.ui.adapter.viewholder;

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
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;

import jp.shts.android.library.TriangleLabelView;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public, unlike the other bound fields, so it can be reached from outside this package.
     */
    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_product_name_preview)
    TextView tvProductNamePreview;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.iv_reorder_product)
    ImageView ivReorder;

    @BindView(R.id.layout_main_product_list_item)
    RelativeLayout layoutMain;

    @BindView(R.id.tlv_new_product)
    TriangleLabelView mLabelView;

    private Product product;
    private boolean selectionMode;
    private ModelListener<Product> actionListener;
    private ViewHolderListener dragListener;
    /**
     * Pending label lookup for the bound product. It is disposed on each rebind so stale work is
     * cancelled.
     */
    private Disposable labelDisposable;

    public ProductViewHolder(View itemView, boolean selectionMode, ModelListener<Product> actionListener, ViewHolderListener dragListener) {
        super(itemView);
        // Binding comes first, because the visibility calls below use the bound fields.
        ButterKnife.bind(this, itemView);
        if (selectionMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            ivReorder.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            ivReorder.setVisibility(View.GONE);
        }
        this.selectionMode = selectionMode;
        this.actionListener = actionListener;
        this.dragListener = dragListener;
    }

    @OnCheckedChanged(R.id.checkbox)
    public void onChecked(CheckBox view) {
        actionListener.onModelToggled(getAdapterPosition(), view.isChecked());
    }

    @OnClick(R.id.layout_main_product_list_item)
    public void onClick(View view) {
        // Row taps are reported only outside selection mode.
        if (!selectionMode) {
            actionListener.onModelAction(getAdapterPosition(), product);
        }
    }

    @OnTouch(R.id.iv_reorder_product)
    public boolean onTouch(View view, MotionEvent event) {
        // A drag starts only on the first press and only when a drag listener was given. false
        // leaves the touch unconsumed.
        if (dragListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragListener.onViewHolderBound(this);
        }
        return false;
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift when
     * the flag changes.
     */
    private void updateLabelVisibility(Product item) {
        if (item.isManualPrice()) {
            mLabelView.setVisibility(View.VISIBLE);
        } else {
            mLabelView.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(Product prod, boolean isChecked) {
        // Hidden first, so a recycled holder never shows the previous product's label while the
        // new lookup is pending.
        mLabelView.setVisibility(View.INVISIBLE);
        // Cancels the lookup started for the product this holder showed before, if it has not
        // finished.
        if (labelDisposable != null) {
            labelDisposable.dispose();
            labelDisposable = null;
        }
        // When the product reports it needs refresh, its stored manual-price flag is applied at
        // once. Otherwise the flag is recomputed in the background before the label is shown.
        boolean needUpdate = prod.needsRefresh();
        if (needUpdate) {
            updateLabelVisibility(prod);
        } else {
            // Derive the manual price flag from the product's sku transactions off the main thread
            labelDisposable = Observable.just(prod)
                    .map(item -> {
                        // The product is marked manual-price when it has no sku transactions. This
                        // changes the passed-in model itself.
                        item.setManualPrice(
                                !SkuDao.getInstance().hasSkuTransactions(item.getId()));
                        return item;
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                        // Applied only while the holder still shows this product.
                        if (product == item) {
                            updateLabelVisibility(item);
                        }
                    });
        }
        // Assigned before the lookup result can run, because that result is posted to the main
        // thread, which is busy running this bind. The identity check therefore compares against
        // this product.
        this.product = prod;
        // With more than one sku the count is shown, for example "3" in the label text; with one
        // or none the single price is formatted, or nothing when the product has no price.
        String price = prod.getSkuCount() > 1 ?GlobalController.getAppContext().getString(R.string.label_x_number_of_price_available,
                prod.getSkuCount()) : prod.getSinglePrice() == null ? "" : DataUtils.formatAmount(prod.getSinglePrice());
        tvProductPrice.setText(price);
        tvProductName.setText(prod.getName());
        tvProductNamePreview.setText(prod.getNamePreview());
        // Changing the checked state fires onChecked, so a rebind can report a toggle to the
        // listener.
        mCheckBox.setChecked(isChecked);
    }
}
