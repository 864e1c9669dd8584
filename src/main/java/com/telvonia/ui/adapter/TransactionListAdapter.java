/*
 * Shows the cart's product transactions as RecyclerView rows and turns taps, drags and deletions
 * into edits on that shared cart. The row list and the selected index both live in the Cart
 * singleton, and every read goes through Cart.getInstance(), so the adapter holds no copy. Each
 * row kind is chosen by the transaction's type code and reuses one layout, with per-kind view tags
 * deciding which parts are visible. A per-row viewId marks the field shown as the cursor. Each
 * notify helper calls listener.onBeforeChange first, and inserts and removals also report the new
 * count before RecyclerView is told.
 */
package com.telvonia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.telvonia.R;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SkuTran;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import mm.technomation.mmtext.MMButtonView;

import static com.telvonia.utils.helper.DataUtils.formatNumber;
import static com.telvonia.utils.helper.DialogUtils.getColor;
import static com.telvonia.utils.helper.DialogUtils.getThemeColorValue;

/**
 * Implements ItemMoveListener so drag handling can reorder rows through onItemMove and remove them
 * through onItemDismiss.
 */
public class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    private final Context context;
    /**
     * Told when a row's handle is pressed so it can start dragging that holder.
     */
    private ViewHolderListener dragStarter;
    private TransactionListener listener;

    public TransactionListAdapter(Context context, ViewHolderListener dragStarter, TransactionListener listener) {
        this.context = context;
        this.listener = listener;
        this.dragStarter = dragStarter;
    }

    /**
     * Returns the cart's live list, so swapping its entries reorders the cart itself.
     */
    private List<ProductTran> getTrans(){
        return Cart.getInstance().getProductTrans();
    }

    // drag drop functionality
    @Override
    public void onItemDismiss(int position) {
        // getAdapterPosition gives -1 for a holder no longer in the adapter, and that case does
        // nothing.
        if (position < 0) return;
        // The selected row's marked field is read before removal so it can be put on whichever row
        // is selected afterwards.
        int viewId = getSelectedTran().getViewId();
        Cart.getInstance().removeProductTran(position);
        notifyRemoved(position);

        // Removing the last row resets the cart and inserts a fresh blank row, so the list does
        // not stay empty.
        if(getItemCount() == 0) {
            Cart.getInstance().reset();
            insertTran(createNewTran());
        } else {
            // Otherwise the saved marker goes onto the row the cart reports as selected after
            // revertLastItem.
            Cart.getInstance().revertLastItem();
            getSelectedTran().setViewId(viewId);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping inside the cart list keeps the data in step with the moved row; returning true
        // accepts the move.
        Collections.swap(getTrans(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // The transaction's own type code serves as the view type that onCreateViewHolder switches
        // on.
        return getTran(position).getTranType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AbstractTranViewHolder abstractTranViewHolder = null;

        // All three kinds inflate the same layout; they differ only in which tagged views bind
        // later leaves visible.
        switch (viewType) {
            case 10001:
                abstractTranViewHolder = new SkuTranViewHolder(layoutInflater.inflate(R.layout.layout_adapter_transaction, parent, false));
                break;
            case 10002:
                abstractTranViewHolder = new ExTranViewHolder(layoutInflater.inflate(R.layout.layout_adapter_transaction, parent, false));
                break;
            case 10003:
                abstractTranViewHolder = new ServiceTranViewHolder(layoutInflater.inflate(R.layout.layout_adapter_transaction, parent, false));
                break;
        }

        return abstractTranViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductTran productTran = getTran(position);

        // The holder's subclass picks the bind override, and each override runs the shared bind
        // first.
        if(holder instanceof SkuTranViewHolder) {
            ((SkuTranViewHolder) holder).bind(productTran);
        } else if(holder instanceof ExTranViewHolder) {
            ((ExTranViewHolder) holder).bind(productTran);
        } else if(holder instanceof ServiceTranViewHolder) {
            ((ServiceTranViewHolder) holder).bind(productTran);
        }
    }

    /**
     * Row for sku transactions: it tags the inner and selection layouts, so the shared bind shows
     * those and hides the sign buttons and browse layout.
     */
    private class SkuTranViewHolder extends AbstractTranViewHolder {
        SkuTranViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tag keys are distinct per kind and each holder inflates its own views, so one kind's
            // tags never reach another kind's row.
            innerLayout.setTag(getTagKey(), true);
            layoutSelect.setTag(getTagKey(), true);
        }

        @Override
        int getTagKey() {
            return R.id.view_tag_sku_tran;
        }

        @Override
        void bind(ProductTran productTran) {
            super.bind(productTran);

            // Only SkuTran instances fill the two name lines; other transactions bound here leave
            // them untouched.
            if (productTran instanceof SkuTran) {
                tvProductName.setText(((SkuTran) productTran).recalculateTotal());
                tvSkuName.setText(((SkuTran) productTran).getSkuName());
            }
        }
    }

    private class ServiceTranViewHolder extends AbstractTranViewHolder {
        ServiceTranViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Service rows tag only the two sign buttons, so the inner, selection and browse
            // layouts stay hidden.
            btnOperantMinus.setTag(getTagKey(), true);
            btnOperantPlus.setTag(getTagKey(), true);
        }

        @Override
        int getTagKey() {
            return R.id.view_tag_service_tran;
        }

        @Override
        public void bind(ProductTran productTran) {
            super.bind(productTran);

            // super.bind has just made both sign buttons visible; this hides one by sign, e.g.
            // value -5.0 shows minus, while 0.0 or 5.0 shows plus.
            if (Double.compare(productTran.getValue(),0.00) < 0) {
                btnOperantMinus.setVisibility(View.VISIBLE);
                btnOperantPlus.setVisibility(View.GONE);
            } else {
                btnOperantMinus.setVisibility(View.GONE);
                btnOperantPlus.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ExTranViewHolder extends AbstractTranViewHolder {
        ExTranViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Extra rows show the inner and browse layouts and hide the sign buttons and selection
            // layout.
            innerLayout.setTag(getTagKey(), true);
            layoutBrowse.setTag(getTagKey(), true);
        }

        @Override
        int getTagKey() {
            return R.id.view_tag_ex_tran;
        }

        @Override
        public void bind(ProductTran productTran) {
            super.bind(productTran);
            // The picker label is a string resource formatted with the transaction's number.
            btnPicker.setMyanmarText(context.getString(R.string.label_default_item_name, productTran.getNumber()));
        }
    }

    /**
     * Shared binding and click handling for all row kinds. getLayoutPosition() and getAdapterPosition() supply the row position
     * used by the handlers.
     */
    abstract class AbstractTranViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_name)
        TextView tvProductName;

        @BindView(R.id.tv_sku_name)
        TextView tvSkuName;

        @BindView(R.id.layout_selected_item)
        RelativeLayout layoutSelect;

        @BindView(R.id.btn_operant_plus)
        ImageButton btnOperantPlus;

        @BindView(R.id.btn_operant_minus)
        ImageButton btnOperantMinus;

        @BindView(R.id.btn_non_selected)
        MMButtonView btnPicker;

        @BindView(R.id.layout_browse)
        RelativeLayout layoutBrowse;

        @BindView(R.id.layout_inner)
        RelativeLayout innerLayout;

        @BindView(R.id.tv_trans_quantity)
        TextView tvTransQuantity;

        @BindView(R.id.tv_trans_price)
        TextView tvTransPrice;

        @BindView(R.id.tv_trans_total)
        TextView tvSingleTotal;

        AbstractTranViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        abstract int getTagKey();

        @OnClick({R.id.layout_selected_item, R.id.btn_delete, R.id.btn_non_selected, R.id.btn_img_non_selected, R.id.tv_trans_total, R.id.tv_trans_price, R.id.tv_trans_quantity, R.id.btn_operant_plus, R.id.btn_operant_minus})
        public void onClick(View view) {
            // One handler serves every tappable view; the view id picks the action.
            switch (view.getId()) {
                case R.id.layout_selected_item:
                case R.id.btn_img_non_selected:
                case R.id.btn_non_selected:
                    // getLayoutPosition is the position the user saw on screen, which can differ
                    // from the adapter position while changes are pending.
                    listener.onSelect(getLayoutPosition());
                    break;
                case R.id.btn_delete:
                    // The row is removed from the cart before the listener hears about it. Both
                    // calls use the position read once through getAdapterPosition() beforehand.
                    int position = getAdapterPosition();
                    TransactionListAdapter.this.onItemDismiss(position);
                    listener.onItemRemoved(itemView, position);
                    break;
                case R.id.tv_trans_quantity:
                case R.id.tv_trans_price:
                case R.id.tv_trans_total:
                    ((TextView)view).setBackgroundColor(getColor(R.color.red));
                    // Tapping the total turns a non-extra row into a new ExTran carrying the same
                    // value before the row is selected.
                    if (view.getId() == R.id.tv_trans_total) {
                        convertToEx(getLayoutPosition());
                    }
                    // The marker moves to this row and field before listener.onValueEdit receives
                    // the tapped view.
                    updateValue(getLayoutPosition(), view.getId());
                    listener.onValueEdit((TextView)view);
                    break;
                case R.id.btn_operant_plus:
                case R.id.btn_operant_minus:
                    // The popup first moves the selection to this row's total, so its buttons act
                    // on this row.
                    showOperantPopup(getLayoutPosition());
                    break;
            }
        }

        @OnTouch(R.id.btn_handle)
        boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.btn_handle:
                    // Only the down event starts a drag; returning false leaves the event to other
                    // handlers.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        //Start a drag whenever the handle view is touched
                        dragStarter.onViewHolderBound(this);
                    }
                    break;
            }
            return false;
        }

        /**
         * Numbers go through formatNumber; the row's viewId then picks which of the three fields
         * gets the white-on-red cursor style, and -1 leaves all three plain.
         */
        void bind(ProductTran productTran) {
            tvTransQuantity.setText(formatNumber(productTran.getQuantity()));
            tvTransPrice.setText(formatNumber(productTran.getPrice()));
            tvSingleTotal.setText(formatNumber(productTran.getValue()));
            highlightCurrentField(productTran.getViewId());
            setTagVisibility(getTagKey(), btnOperantPlus, btnOperantMinus, innerLayout, layoutSelect, layoutBrowse);
            highlightSelectedField(productTran.getViewId());
        }

        /**
         * All three fields are reset first, so a recycled view loses a cursor drawn for an earlier
         * row; any viewId other than the three field ids leaves them plain.
         */
        private void highlightSelectedField(int viewId) {
            tvTransPrice.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvTransPrice.setTextColor(getColor(R.color.md_black_1000));
            tvTransQuantity.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvTransQuantity.setTextColor(getColor(R.color.md_black_1000));
            tvSingleTotal.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvSingleTotal.setTextColor(getColor(R.color.md_black_1000));

            switch (viewId) {
                case R.id.tv_trans_quantity:
                    tvTransQuantity.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvTransQuantity.setTextColor(getColor(R.color.md_white_1000));
                    break;
                case R.id.tv_trans_price:
                    tvTransPrice.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvTransPrice.setTextColor(getColor(R.color.md_white_1000));
                    break;
                case R.id.tv_trans_total:
                    tvSingleTotal.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvSingleTotal.setTextColor(getColor(R.color.md_white_1000));
                    break;
            }
        }

        /**
         * A view shows only when it carries true under this kind's key; a missing or false tag
         * hides it, e.g. an extra row hides both sign buttons and the selection layout.
         */
        private void setTagVisibility(int tagKey, View... views) {
            for(View view : views) {
                Object tag = view.getTag(tagKey);
                boolean b = tag != null && (Boolean) tag;

                if(b) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Resets then marks exactly as highlightSelectedField does; bind calls it before the
         * visibility pass.
         */
        private void highlightCurrentField(int viewId) {
            tvTransPrice.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvTransPrice.setTextColor(getColor(R.color.md_black_1000));
            tvTransQuantity.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvTransQuantity.setTextColor(getColor(R.color.md_black_1000));
            tvSingleTotal.setBackgroundResource(R.drawable.btn_selector_outline_white_gray);
            tvSingleTotal.setTextColor(getColor(R.color.md_black_1000));

            switch (viewId) {
                case R.id.tv_trans_quantity:
                    tvTransQuantity.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvTransQuantity.setTextColor(getColor(R.color.md_white_1000));
                    break;
                case R.id.tv_trans_price:
                    tvTransPrice.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvTransPrice.setTextColor(getColor(R.color.md_white_1000));
                    break;
                case R.id.tv_trans_total:
                    tvSingleTotal.setBackgroundResource(R.drawable.btn_selector_outline_white_red_cursor);
                    tvSingleTotal.setTextColor(getColor(R.color.md_white_1000));
                    break;
            }
        }

        void showOperantPopup(int position) {
            // The row's total becomes the marked field first; this needs an existing selection,
            // since the old selected row is cleared.
            moveSelection(position, R.id.tv_trans_total);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popupView = layoutInflater.inflate(R.layout.layout_popup_single_value_trans, null);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_anim);
            popupView.setAnimation(animation);
            final PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(popupView);
            // Outside touches dismiss the popup, and being focusable lets it receive keys such as
            // back.
            popupWindow.setBackgroundDrawable(new ColorDrawable(getThemeColorValue(context, R.color.md_white_1000)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(btnOperantPlus);
            Button addCost = popupView.findViewById(R.id.btn_to_add);
            Button reduceCost = popupView.findViewById(R.id.btn_to_subtract);

            // Add makes the value non-negative: -3.0 becomes 3.0, while 3.0 and 0.0 stay.
            addCost.setOnClickListener(v -> {
                ProductTran productTran = getSelectedTran();
                if (Double.compare(productTran.getValue(),0.00) < 0)
                    negateValue(productTran);
                popupWindow.dismiss();
                notifyChanged(getSelectedIndex());
            });

            // Subtract makes the value non-positive: 3.0 becomes -3.0, while -3.0 and 0.0 stay.
            reduceCost.setOnClickListener(v -> {
                ProductTran productTran = getSelectedTran();
                if (Double.compare(productTran.getValue(),0.00) > 0)
                    negateValue(productTran);
                popupWindow.dismiss();
                notifyChanged(getSelectedIndex());
            });
        }

        /**
         * Only ExTran rows get the flipped value written back, but the selected row is redrawn in
         * either case.
         */
        void negateValue(ProductTran productTran) {
            double value = productTran.getValue() * -1;
            if(productTran instanceof ExTran)
                ((ExTran) productTran).setValue(value);
            notifyChanged(getSelectedIndex());
        }
    }

    /**
     * Unmarks and redraws the old selected row, then selects and marks the new one; this method
     * does not request a redraw of the new row.
     */
    private void updateValue(int position, int viewId) {
        // -1 means nothing is selected, so there is no old row to clear.
        if (getSelectedIndex() != -1) {
            getSelectedTran().setViewId(-1);
            notifyChanged(getSelectedIndex());
        }
        setSelectedIndex(position);
        getTran(position).setViewId(viewId);
    }

    /**
     * Steps the selection down one row, appending a blank row when it passes the end; e.g. with 3
     * rows and index 2, the index becomes 3, equal to the count, so a row is inserted at 3. The
     * new current row opens on its price field.
     */
    private void advanceSelection() {
        setSelectedIndex(getSelectedIndex() + 1);
        if (getSelectedIndex() == getItemCount())
            insertTran(createNewTran());
        setSelectedMode(R.id.tv_trans_price);
    }

    /**
     * The new row goes right after the selection and becomes selected with no field marked; e.g.
     * selected index 1 inserts at 2, and with nothing selected (-1) it lands at 0.
     */
    public void addTran(ProductTran productTran) {
        productTran.setViewId(-1);
        setSelectedIndex(getSelectedIndex() + 1);
        insertTran(productTran);
    }

    private void insertTran(ProductTran productTran) {
        // The insertion index is the current selected index, so callers must set it before
        // calling.
        Cart.getInstance().prepareForInsert();
        Cart.getInstance().getProductTrans().add(getSelectedIndex(), productTran);
        notifyInserted(getSelectedIndex());
    }

    public void replaceTran(ProductTran productTran, int position) {
        // Replaces the row in place and leaves the selection as it is.
        Cart.getInstance().getProductTrans().set(position, productTran);
        notifyChanged(position);
    }

    public int getSelectedIndex() {
        return Cart.getInstance().getSelectedIndex();
    }

    private void setSelectedIndex(int selectedIndex) {
        Cart.getInstance().setSelectedIndex(selectedIndex);
    }

    public boolean hasSelection() {
        return getSelectedIndex() != -1 && getItemCount() > 0;
    }

    private ProductTran createNewTran() {
        // New blank rows are extra transactions numbered by the cart's current count and start
        // with the price field marked.
        return ((ExTran.ExTranBuilder) new ExTran.ExTranBuilder().number((long) Cart.getInstance().getCount())).viewId(R.id.tv_trans_price).build();
    }

    private ProductTran getTran(int position) {
        return Cart.getInstance().getProductTrans().get(position);
    }

    public ProductTran getSelectedTran() {
        return getTran(getSelectedIndex());
    }

    @Override
    public int getItemCount() {
        return Cart.getInstance().getProductTrans().size();
    }

    public void refreshSelected() {
        notifyChanged(getSelectedIndex());
    }

    /**
     * Every notify helper calls onBeforeChange first, so the listener acts before RecyclerView
     * sees the change.
     */
    private void notifyChanged(int position) {
        listener.onBeforeChange();
        notifyItemChanged(position);
    }

    public void notifyDataChanged() {
        listener.onBeforeChange();
        notifyDataSetChanged();
    }

    private void notifyInserted(int position) {
        listener.onBeforeChange();
        // The count is read after the list changed, so it already includes the inserted row or
        // excludes the removed one.
        listener.onCountChanged(getItemCount());
        notifyItemInserted(position);
    }

    private void notifyRemoved(int position){
        listener.onBeforeChange();
        listener.onCountChanged(getItemCount());
        notifyItemRemoved(position);
    }

    /**
     * Clears and redraws the old row, then marks and redraws the new one; if both are the same row
     * it is redrawn twice and keeps the new viewId.
     */
    private void moveSelection(int position, int viewId) {
        getSelectedTran().setViewId(-1);
        notifyChanged(getSelectedIndex());
        setSelectedIndex(position);
        getSelectedTran().setViewId(viewId);
        notifyChanged(getSelectedIndex());
    }

    /**
     * The swap is not notified here; the caller's later redraws show it. Only the value carries
     * over, the rest comes from ExTran.newInstance.
     */
    private void convertToEx(int position) {
        ProductTran original = getTran(position);
        if(!(original instanceof ExTran)) {
            ExTran ex = ExTran.newInstance();
            ex.setValue(original.getValue());
            Cart.getInstance().getProductTrans().set(position, ex);
        }
    }

    public boolean isTotalSelected() {
        // Needs a current selection, since it reads the row at the selected index.
        return getSelectedTran().getViewId() == R.id.tv_trans_total;
    }

    public void setSelectedMode(int viewId) {
        getSelectedTran().setViewId(viewId);
    }

    public void cancelSelection() {
        // Unmarks the current row, moves to the next one, adding it at the end if needed, then
        // asks the listener to scroll there.
        getSelectedTran().setViewId(-1);
        advanceSelection();
        listener.onScrollTo(getSelectedIndex());
    }

    public void addOrSelectLast() {
        // An empty cart gets one blank row at the selected index; otherwise it scrolls to the last
        // row without changing the selection.
        if (Cart.getInstance().getProductTrans().isEmpty())
            insertTran(createNewTran());
        else {
            listener.onBeforeChange();
            listener.onScrollTo(getTrans().size() - 1);
        }
    }

    /**
     * Callbacks the host implements: onBeforeChange precedes every notify helper, and
     * onCountChanged follows each insert and removal with the new row count.
     */
    public interface TransactionListener {
        void onBeforeChange();
        void onItemRemoved(View view, int position);
        void onValueEdit(TextView view);
        void onSelect(int position);
        void onScrollTo(int position);
        void onCountChanged(int count);
    }
}
