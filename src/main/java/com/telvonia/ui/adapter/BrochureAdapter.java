/*
 * Lists a brochure's product transactions as rows and appends one footer row with the subtotal and
 * up to three external fees. Positions below productTrans.size() use view type 1 and the product
 * row layout; the single extra position uses type 2 and the fee layout, which always reads the fee
 * list and amount given to the constructor. Reordering arrives through the ItemMoveListener
 * methods, and the drag handle's touch hands the holder to the ViewHolderListener. A null listener
 * hides the handle and the footer's matching placeholder, leaving a fixed list.
 */
package com.telvonia.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.telvonia.R;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SkuTran;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.custom.ItemMoveListener;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.util.Collections;
import java.util.List;

import mm.technomation.mmtext.MMTextView;

public class BrochureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    /**
     * Kept by reference from the constructor, so moves also reorder the caller's list.
     */
    private final List<ProductTran> productTrans;
    /**
     * Subtotal shown in the footer and the base passed to each fee's formatFee.
     */
    private double amount = 0;
    /**
     * Null means no reordering: both holder types hide their drag-related views in their
     * constructors.
     */
    private ViewHolderListener dragListener;
    private List<ExternalFee> externalFees;

    public BrochureAdapter(List<ProductTran> productTrans, List<ExternalFee> externalFees, double amount, ViewHolderListener dragListener) {
        this.productTrans = productTrans;
        this.dragListener = dragListener;
        this.amount = amount;
        this.externalFees = externalFees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The types match getItemViewType: 1 for product rows, 2 for the footer.
        switch (viewType) {
            case 1:
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_inner_broucher_trans, parent, false);
                viewHolder = new ProductTranViewHolder(view);
                break;
            case 2:
                final View fees = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_inner_external_fees, parent, false);
                viewHolder = new ExternalFeeViewHolder(fees);
                break;
            default:
                // Reached only if getItemViewType and this switch disagree.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position never indexes productTrans; it only binds the fee list.
        if (holder instanceof ProductTranViewHolder) {
            final ProductTran tran = productTrans.get(position);
            ((ProductTranViewHolder) holder).bindTran(tran);
        } else if (holder instanceof ExternalFeeViewHolder) {
            ((ExternalFeeViewHolder) holder).bindFees(externalFees);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products, positions 0 to 2 are type 1 and position 3 is type 2.
        return position < productTrans.size() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which is present even when there are no products.
        return productTrans.size() + 1;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place and reports the move, so the data and the display change
        // together; returning true accepts the move.
        Collections.swap(productTrans, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    class ProductTranViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_b_quantity) TextView tvQuantity;
        @BindView(R.id.tv_b_product) TextView tvProduct;
        @BindView(R.id.tv_b_price) TextView tvPrice;
        @BindView(R.id.tv_b_per_total) TextView tvPerTotal;
        @BindView(R.id.tv_b_err_total_zero) TextView tvError;
        @BindView(R.id.iv_reorder_transaction) ImageView ivDrag;
        private final Typeface defaultTypeface;
        private final ColorStateList defaultTextColors;
        private final Drawable[] defaultBackgrounds;

        public ProductTranViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            defaultTypeface = tvPerTotal.getTypeface();
            defaultTextColors = tvPerTotal.getTextColors();
            defaultBackgrounds = new Drawable[]{tvQuantity.getBackground(), tvPrice.getBackground(),
                    tvProduct.getBackground(), tvPerTotal.getBackground()};
            if (dragListener == null) {
                ivDrag.setVisibility(View.GONE);
            }
        }

        /**
         * Quantity, value and price go through DataUtils.formatPrimitive; the product text depends
         * on the subtype.
         */
        public void bindTran(ProductTran tran) {
            tvQuantity.setText(DataUtils.formatPrimitive(tran.getQuantity()));
            tvPerTotal.setText(DataUtils.formatPrimitive(tran.getValue()));
            tvPrice.setText(DataUtils.formatPrimitive(tran.getPrice()));
            tvPerTotal.setTypeface(defaultTypeface);
            tvPerTotal.setTextColor(defaultTextColors);

            if (tran instanceof SkuTran) {
                final SkuTran skuTran = (SkuTran) tran;
                // SkuTran rows show whatever recalculateTotal returns in the product column.
                tvProduct.setText(skuTran.recalculateTotal());
            } else if (tran instanceof ExTran) {
                tvProduct.setText("");
                final ExTran exTran = (ExTran) tran;
                // In service mode the row shows only its value, in bold, and in red when the value
                // is negative.
                if (exTran.isServiceMode()) {
                    tvQuantity.setText("");
                    tvPrice.setText("");
                    tvPerTotal.setTypeface(tvPerTotal.getTypeface(), Typeface.BOLD);
                    if (DataUtils.isNegative(tran.getValue())) {
                        tvPerTotal.setTextColor(DialogUtils.getColor(R.color.theme_red_ink));
                    }
                }
            }
            // A zero value tints all four cells yellow and shows the error label; any other value
            // restores the cells' backgrounds and hides the label.
            if (DataUtils.isZero(tran.getValue())) {
                tvQuantity.setBackgroundColor(DialogUtils.getColor(R.color.material_yellow_500));
                tvPrice.setBackgroundColor(DialogUtils.getColor(R.color.material_yellow_500));
                tvProduct.setBackgroundColor(DialogUtils.getColor(R.color.material_yellow_500));
                tvPerTotal.setBackgroundColor(DialogUtils.getColor(R.color.material_yellow_500));

                tvError.setVisibility(View.VISIBLE);
            } else {
                tvQuantity.setBackgroundDrawable(defaultBackgrounds[0]);
                tvPrice.setBackgroundDrawable(defaultBackgrounds[1]);
                tvProduct.setBackgroundDrawable(defaultBackgrounds[2]);
                tvPerTotal.setBackgroundDrawable(defaultBackgrounds[3]);
                tvError.setVisibility(View.GONE);

            }

        }

        @OnTouch(R.id.iv_reorder_transaction)
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press-down hands the holder over, and returning false leaves the event to
            // other touch handling.
            if (dragListener != null) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onViewHolderBound(this);
                }
            }
            return false;
        }
    }

    /**
     * Footer holder; its three fee slots are fixed views chosen by index.
     */
    class ExternalFeeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tax_name) TextView tvTaxName;
        @BindView(R.id.tv_tax_amount) MMTextView tvTaxAmount;
        @BindView(R.id.tv_discount_name) TextView tvDiscountName;
        @BindView(R.id.tv_discount_amount) MMTextView tvDiscountAmount;
        @BindView(R.id.tv_charge_name) TextView tvChargeName;
        @BindView(R.id.tv_charge_amount) MMTextView tvChargeAmount;
        TextView[] nameViews;
        MMTextView[] amountViews;
        @BindView(R.id.tv_sub_total_name) TextView tvSubTotalName;
        @BindView(R.id.tv_sub_total_amount) TextView tvSubTotalAmount;
        @BindView(R.id.left_placeholder) View leftPlaceHolder;

        public ExternalFeeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Slot order is tax, charge, discount, so the first fee fills the tax slot, the second
            // the charge slot and the third the discount slot, whatever kind each fee is.
            nameViews = new TextView[]{tvTaxName, tvChargeName, tvDiscountName};
            amountViews = new MMTextView[]{tvTaxAmount, tvChargeAmount, tvDiscountAmount};
            if (dragListener == null) {
                leftPlaceHolder.setVisibility(View.GONE);
            }
        }

        public void bindFees(List<ExternalFee> externalFees) {
            // The subtotal is rounded to cents before formatting.
            tvSubTotalAmount.setText(DataUtils.formatNumber(DataUtils.roundCents(amount)));
            // Every slot is hidden first, so a rebind shows exactly the fees now in the list.
            for (TextView nameView : nameViews) {
                nameView.setVisibility(View.GONE);
            }
            for (MMTextView amountView : amountViews) {
                amountView.setVisibility(View.GONE);
            }
            if (DataUtils.isNotEmpty(externalFees)) {
                // Fee i fills slot i, so at most three fees fit.
                for (int i = 0; i < externalFees.size(); i++) {
                    TextView nameView = nameViews[i];
                    MMTextView amountView = amountViews[i];
                    ExternalFee externalFee = externalFees.get(i);
                    nameView.setVisibility(View.VISIBLE);
                    amountView.setVisibility(View.VISIBLE);
                    nameView.setText(externalFee.getDisplayName());
                    amountView.setMyanmarText(externalFee.formatFee(amount));
                }
            } else {
                // With no fees the subtotal row is hidden too, leaving the footer blank.
                tvSubTotalName.setVisibility(View.GONE);
                tvSubTotalAmount.setVisibility(View.GONE);
            }
        }
    }
}
