/*
 * Sort button that opens a popup with three options, by position, name or date, and reports the
 * chosen order clause to a SortController. The field and direction are loaded from AppPreferences
 * on inflation. Each option click either switches to a new field, starting ascending, or flips the
 * direction of the current field. It then saves both values, refreshes the icon and arrows,
 * notifies the controller and closes the popup. The clause itself is built by SyncHelper from the
 * field, the direction and the controller's name field.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.iconics.view.IconicsImageView;
import com.telvonia.R;
import com.telvonia.ui.fragment.SortOrder;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.SyncHelper;

public class SortLayout extends IconicsImageView {
    /**
     * Options inside the popup, looked up from its content view in setupPopup rather than through
     * view binding.
     */
    TextView sortByNameView;
    TextView sortByPositionView;
    TextView sortByDateView;
    PopupWindow sortPopup;

    /**
     * Must be set before any option is clicked or getSortOrder is called, as both call it
     * directly.
     */
    private SortController controller;
    /**
     * Field to sort by: POSITION, NAME or DATE.
     */
    private SortOrder sortType;
    /**
     * Ascending or descending; this SortOrder is a different type from the one used for sortType.
     */
    private com.telvonia.ui.SortOrder sortOrder;
    public interface SortController {
        String getNameField();
        void onSortOrderChanged(String order);
    }

    public SortLayout(Context context) {
        super(context);
    }

    public SortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setController(SortController controller) {
        this.controller = controller;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout previews stop here, before preferences are read and views are bound.
        if (isInEditMode()) return;
        sortType = AppPreferences.getSortField();
        sortOrder = AppPreferences.getSortOrder();
        // Hooks onSortClick to clicks on the iv_sort_ui view.
        ButterKnife.bind(this, this);
        setupPopup();
        updateIcon();
    }

    private void setupPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_sort_by, null);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_anim);
        view.setAnimation(animation);
        sortPopup = new PopupWindow(getContext());
        sortPopup.setContentView(view);
        sortPopup.setBackgroundDrawable(new ColorDrawable(DialogUtils.getThemeColorValue(getContext(), R.color.md_white_1000)));
        sortPopup.setOutsideTouchable(true);
        sortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setFocusable(true);
        sortByPositionView = (TextView) view.findViewById(R.id.tv_sort_by_position);
        sortByDateView = (TextView) view.findViewById(R.id.tv_sort_by_date);
        sortByNameView = (TextView) view.findViewById(R.id.tv_sort_by_name);
        sortByPositionView.setOnClickListener(clickListener);
        sortByDateView.setOnClickListener(clickListener);
        sortByNameView.setOnClickListener(clickListener);
    }

    /**
     * Only the active field's option shows an arrow, and the other two are cleared; the button
     * icon is refreshed at the end.
     */
    private void updateArrows(){
        switch (sortType) {
            case POSITION:
                setArrowVisible(sortByPositionView, true);
                setArrowVisible(sortByNameView, false);
                setArrowVisible(sortByDateView, false);
                break;
            case NAME:
                setArrowVisible(sortByNameView, true);
                setArrowVisible(sortByPositionView, false);
                setArrowVisible(sortByDateView, false);
                break;
            case DATE:
                setArrowVisible(sortByDateView, true);
                setArrowVisible(sortByPositionView, false);
                setArrowVisible(sortByNameView, false);
                break;
        }
        updateIcon();
    }

    /**
     * The button icon follows the field: numeric for position, alphabetical for name, calendar
     * clock for date.
     */
    private void updateIcon(){
        switch (sortType) {
            case POSITION:
                setIcon(new com.mikepenz.iconics.IconicsDrawable(getContext(), "cmd-sort-numeric"));
                break;
            case NAME:
                setIcon(new com.mikepenz.iconics.IconicsDrawable(getContext(), "cmd-sort-alphabetical"));
                break;
            case DATE:
                setIcon(new com.mikepenz.iconics.IconicsDrawable(getContext(), "cmd-calendar-clock"));
                break;
        }
    }

    /**
     * Ascending shows a down arrow and descending an up arrow, set as the end drawable of the
     * option's text.
     */
    private void setArrowVisible(TextView view, boolean visible) {
        if(visible){
            view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    sortOrder == com.telvonia.ui.SortOrder.ASC ? getContext().getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp) : getContext().getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp),
                    null);
        }else{
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Returns to position ascending in memory only; AppPreferences keep their saved values and the
     * controller is not notified.
     */
    public void resetSort(){
        sortOrder = com.telvonia.ui.SortOrder.ASC;
        sortType = SortOrder.POSITION;
        updateIcon();
        updateArrows();
    }

    @OnClick(R.id.iv_sort_ui)
    public void onSortClick(View view){
        // The popup drops down anchored below this view, and the arrows are refreshed so they
        // match the current state each time it opens.
        sortPopup.showAsDropDown(SortLayout.this);
        updateArrows();
    }

    View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_sort_by_position:
                    // Example: with NAME ascending, tapping name flips the order to descending,
                    // while tapping date moves to DATE ascending.
                    if (sortType != SortOrder.POSITION) {
                        sortType = SortOrder.POSITION;
                        sortOrder = com.telvonia.ui.SortOrder.ASC;
                    }else{
                        toggleOrder();
                    }
                    break;
                case R.id.tv_sort_by_name:
                    if (sortType != SortOrder.NAME) {
                        sortType = SortOrder.NAME;
                        sortOrder = com.telvonia.ui.SortOrder.ASC;
                    }else{
                        toggleOrder();
                    }
                    break;
                case R.id.tv_sort_by_date:
                    if (sortType != SortOrder.DATE) {
                        sortType = SortOrder.DATE;
                        sortOrder = com.telvonia.ui.SortOrder.ASC;
                    }else{
                        toggleOrder();
                    }
                    break;
            }

            // Saving here makes this choice the starting state the next time a SortLayout is
            // inflated.
            AppPreferences.saveSortField(sortType);
            AppPreferences.saveSortOrder(sortOrder);
            updateArrows();
            // The controller receives the complete clause rather than the two enum values.
            controller.onSortOrderChanged(getSortOrder());
            sortPopup.dismiss();
        }
    };

    /**
     * Flips between ASC and DESC; any value other than ASC becomes ASC.
     */
    private void toggleOrder() {
        sortOrder = (sortOrder == com.telvonia.ui.SortOrder.ASC) ? com.telvonia.ui.SortOrder.DESC : com.telvonia.ui.SortOrder.ASC;
    }

    private String getNameFieldValue(){
        return controller.getNameField();
    }

    /**
     * Combines the field, the direction and the controller's name field through
     * SyncHelper.buildOrderClause.
     */
    public String getSortOrder(){
        return SyncHelper.buildOrderClause(sortType, sortOrder, getNameFieldValue());
    }

}
