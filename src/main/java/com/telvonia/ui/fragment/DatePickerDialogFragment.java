/*
 * Shows a date-picker dialog that hosts a Caldroid month calendar as a child fragment and returns
 * the chosen day to the target fragment. onCreateView reads the initial dates from ReportSettings,
 * and onResume then calls setupCalendar, which builds and commits the calendar and attaches
 * caldroidListener. The listener callbacks share startDate and selectedDates: onChangeMonth asks
 * dateFilter which days of a shown month are selectable and records the answers in selectedDates,
 * and onSelectDate uses them to paint the old and new selection. On OK, startDate is sent through
 * the target fragment's onActivityResult.
 */
package com.telvonia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.TrackedSupportFragment;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DatePickerDialogFragment extends TrackedSupportFragment {
    Handler handler;
    /**
     * Current selection, read by setupCalendar, by every listener callback and by the OK button,
     * and replaced on each onSelectDate.
     */
    Date startDate = null;
    Date endDate = null;
    /**
     * Day to selectable flag, written by onChangeMonth; onSelectDate reads it to choose an active
     * or passive background, and a missing key counts as false.
     */
    HashMap<Date, Boolean> selectedDates = new HashMap<>();
    /**
     * With no filter set, onChangeMonth treats every day as not selectable, so setDateFilter has
     * to be called before the calendar shows its first month.
     */
    private DateFilter dateFilter = null;

    private static final String TAG = DatePickerDialogFragment.class.getName();
    @BindView(R.id.tv_picker_subtitle)
    TextView tvPickerSubtitle;
    @BindView(R.id.tv_picker_title)
    TextView tvPickerTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Touching outside the window does not close the dialog, so the OK and Cancel buttons are
        // the intended ways out.
        dialog.setCanceledOnTouchOutside(false);
        // onResume() posts on this handler on older SDKs, so this must run before onResume().
        handler = new Handler();
        return dialog;
    }

    public void setDateFilter(DateFilter dateFilter) {
        this.dateFilter = dateFilter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_date_picker, container, false);
        ButterKnife.bind(this, v);
        // When getTargetRequestCode() is 2 the picker opens on a range: the end comes from the selected date and the
        // start from the effective date. Otherwise only startDate is set and endDate stays null.
        if (getTargetRequestCode() == 2) {
            endDate = ReportSettings.getInstance().getSelectedDate();
            startDate = ReportSettings.getInstance().getEffectiveDate();
        } else {
            startDate = ReportSettings.getInstance().getSelectedDate();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 19 the calendar is set up at once; on 19 and below the setup is deferred to a
        // later pass of the main loop through the handler.
        if (Build.VERSION.SDK_INT > 19) {
            setupCalendar();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setupCalendar();
                }
            });
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }


    private void setupCalendar() {
        // Embed caldroid into the picker layout
        CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(startDate);
        // Calendar.MONTH counts from 0 but Caldroid's "month" argument counts from 1, so a
        // Calendar value of 2 is passed as 3.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("squareTextViewCell", false);
        args.putBoolean("enableSwipe", true);
        args.putInt("themeResource",
                R.style.CaldroidCustom);
        dialogCaldroidFragment.setArguments(args);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.calendarLayoutPicker, dialogCaldroidFragment);
        // commit() is asynchronous, so getCaldroidFragment cannot find the calendar yet; the calls
        // below go straight to the new instance, and the listener looks it up later, once the view
        // exists.
        ft.commit();

        // endDate is passed to the calendar only when getTargetRequestCode() is 2.
        if(getTargetRequestCode()==2){
            dialogCaldroidFragment.setMinDate(endDate);
        }

        //Set listener
        dialogCaldroidFragment.setCaldroidListener(caldroidListener);

        // Today's cell starts with the unselected passive background, before any month data has
        // been loaded.
        dialogCaldroidFragment.setBackgroundDrawableForDate(ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_un_selected_passive_cell, null), DataUtils.today());
        dialogCaldroidFragment.setSelectedDate(startDate);
        showDateSubtitle(startDate);
    }

    /**
     * Do something when use clicked any calendar day cell or next/prev button(arrow)
     */
    final CaldroidListener caldroidListener = new CaldroidListener() {
        @Override
        public void onCaldroidViewCreated() {
            // Replays the initial selection through onSelectDate once the calendar view exists, so
            // the first highlight uses the same painting path as a user tap; the previous-date
            // reset and the new highlight both land on startDate, and the second wins.
            onSelectDate(startDate, getCaldroidFragment().getView());
        }

        @Override
        public void onSelectDate(Date date, View view) {
            Timber.d("onSelectDate: " + date);
            final CaldroidFragment caldroidFragment = getCaldroidFragment();
            // Before moving the highlight, the previous day goes back to its unselected look:
            // active if onChangeMonth marked it selectable, passive otherwise.
            if(startDate != null){
                Boolean selected = selectedDates.get(startDate);
                if (selected == null)
                    selected = false;
                if (selected) {
                    caldroidFragment.setBackgroundDrawableForDate(ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_un_selected_active_cell, null), startDate);
                } else {
                    caldroidFragment.setBackgroundDrawableForDate(ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_un_selected_passive_cell, null), startDate);
                }
            }
            // The lookup uses the key from DataUtils.toDayCalendar, the same form onChangeMonth
            // stores for selectable days.
            Boolean booleanValue = selectedDates.get(DataUtils.toDayCalendar(date).getTime());
            if (booleanValue == null)
                booleanValue = false;
            if (booleanValue) {
                caldroidFragment.setBackgroundDrawableForDate(ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_selected_active_cell, null), date);
            } else {
                caldroidFragment.setBackgroundDrawableForDate(ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_selected_passive_cell, null), date);
            }
            caldroidFragment.refreshView();

            // startDate is stored in toDayCalendar form so that the equality check in
            // onChangeMonth and later lookups in selectedDates match it.
            startDate = DataUtils.toDayCalendar(date).getTime();
            showDateSubtitle(startDate);
        }

        @Override
        public void onChangeMonth(int month, int year) {
            Calendar cal = Calendar.getInstance();
            // Caldroid reports months counting from 1, and java.util.Calendar counts from 0.
            int actualMonth = month - 1;

            final CaldroidFragment caldroidFragment = getCaldroidFragment();

            // Months after the current one are skipped
            if(year > cal.get(Calendar.YEAR)
                    || (year == cal.get(Calendar.YEAR) && actualMonth > cal.get(Calendar.MONTH))){
                // For example, if the current Calendar month is 5 and Caldroid reports month 7 of
                // the same year, actualMonth is 6, which is greater than 5, so nothing is painted
                // or recorded.
                return;
            }
            cal.set(year, actualMonth, 1);
            // Field 5 is Calendar.DAY_OF_MONTH, so this is the number of days in the month, for
            // example 29 for February in a leap year.
            int numberOfDays = cal.getActualMaximum(5);
            boolean selectable;
            for (int i = 1; i <= numberOfDays; i++) {
                cal.set(year, actualMonth, i);
                selectable = dateFilter != null && dateFilter.isDateSelectable(DataUtils.toDayCalendar(cal.getTime()).getTime());
                if (selectable) {
                    // Among selectable days, only the one equal to startDate gets the selected
                    // active background.
                    boolean selected= startDate!=null && startDate.equals(DataUtils.toDayCalendar(cal.getTime()).getTime());
                    caldroidFragment.setBackgroundDrawableForDate(selected
                                    ? ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_selected_active_cell, null) :
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.caldroid_un_selected_active_cell, null),
                            cal.getTime());
                    caldroidFragment.refreshView();
                    // Selectable days are recorded as true so that onSelectDate can later restore
                    // their active background when the selection moves away.
                    selectedDates.put(DataUtils.toDayCalendar(cal.getTime()).getTime(), true);


                } else {
                    // Non-selectable days are recorded as false and keep whatever background they
                    // already had.
                    selectedDates.put(cal.getTime(), false);
                }

            }
        }

        // Long presses are ignored.
        @Override
        public void onLongClickDate(Date date, View view) {
        }
    };

    @OnClick({R.id.btn_ok_picker, R.id.btn_cancel_picker})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok_picker:
                // OK sends startDate as epoch milliseconds under "SELECTED_DATE", with getTargetRequestCode() in the
                // request-code position and RESULT_OK.
                Intent intent = new Intent().putExtra("SELECTED_DATE", startDate.getTime());
                // The result goes directly to the target fragment's onActivityResult, not through
                // the hosting activity.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_ok_picker_dpd));
                // The dialog closes only after the result has been delivered and the click
                // tracked.
                dismiss();
                break;
            case R.id.btn_cancel_picker:
                // Cancel tracks the click and closes without sending any result to the target
                // fragment.
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_cancel_picker_dpd));
                dismiss();
                break;
        }
    }

    /**
     * Puts the year in the title and, in the subtitle, the weekday abbreviation, day number and
     * month abbreviation, always formatted in English whatever the device locale is.
     */
    private void showDateSubtitle(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        String year = String.valueOf(cal.get(Calendar.YEAR));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH);
        String dateStr = sdf.format(cal.getTime());
        tvPickerSubtitle.setText(dateStr);
        tvPickerTitle.setText(year);
    }

    private CaldroidFragment getCaldroidFragment() {
        // Looks the calendar up in its container each time instead of keeping a field; it throws
        // if the deferred commit in setupCalendar has not yet added it.
        final CaldroidFragment ret = (CaldroidFragment) getChildFragmentManager().findFragmentById(R.id.calendarLayoutPicker);
        if (ret == null) {
            throw new NullPointerException("CaldroidFragment is null");
        }
        return ret;
    }

    /**
     * Supplied by the caller through setDateFilter; it receives day keys in toDayCalendar form and
     * decides which days onChangeMonth paints as selectable.
     */
    public interface DateFilter {
        boolean isDateSelectable(Date date);
    }
}
