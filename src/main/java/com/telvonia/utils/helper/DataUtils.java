/*
 * Stateless helpers for amounts, dates, text fields, cursors and small JSON values. Money helpers
 * round with BigDecimal HALF_UP and format with US grouping, and fee totals add ExternalFee
 * amounts with discounts negated by feeAmount. Date helpers build local-time calendars cut to
 * midnight, or windows from 00:01 to 23:59. Percent and discount values travel as labels with a
 * "P" or "K" suffix, written by the label methods and read by isPercent and the parse methods.
 */
package com.telvonia.utils.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.EditText;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.ui.b.Valued;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    /**
     * Rounds to a whole number first, then formats with US grouping: 1234.5 becomes 1235.0 and
     * prints as "1,235".
     */
    public static String formatAmount(double amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(roundToWhole(amount));
    }

    /**
     * Partition list to small lists of at most partitionSize elements
     */
    public static <T> List<List<T>> partition(List<T> list, int partitionSize) {
        List<List<T>> partitions = new ArrayList<List<T>>();
        int index = 0;
        while (index < list.size()) {
            // toIndex clips the last chunk: five items with size 2 give [0,1], [2,3], [4]. An
            // empty list skips the loop and returns no chunks.
            int toIndex = Math.min(list.size(), index + partitionSize);
            // Copying the subList view detaches each chunk from the source list, so later changes
            // to that list do not show through.
            partitions.add(new ArrayList<T>(list.subList(index, toIndex)));
            index += partitionSize;
        }
        return partitions;
    }

    public static int countRows(Cursor cursor) {
        return cursor != null ? cursor.getCount() : 0;
    }

    public static int countItems(List<?> items) {
        return items != null ? items.size() : 0;
    }

    /**
     * Rounds up so a partial page counts: 45 records at 20 per page gives ceil(2.25) = 3.
     */
    public static int pageCount(double entriesPerPage, double totalRecords) {
        return (int) Math.ceil(totalRecords / entriesPerPage);
    }

    /**
     * Math.round sends halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(double amount) {
        return (int) Math.round(amount);
    }

    /**
     * 100 shifts the value by two places; any other key shifts it by one place and appends the key's digit.
     */
    public static double scaleValue(int keyCode, double value) {
        // Works on the magnitude and restores the sign at the end, so digits are appended the same
        // way for negative values. Value -1.5 with keyCode 3 gives 1.5 * 10 + 3 = 18, then -18;
        // with keyCode 100, 4 becomes 400.
        double absValue = Math.abs(value);
        double result;
        if (keyCode == 100) {
            result = 0 + absValue * 100;
        } else {
            result = absValue * 10 + keyCode;
        }
        if (isNegative(value)) {
            result = result * -1;
        }
        return result;
    }

    /**
     * Returns 0 for empty text or text that isNumeric rejects, such as "1,000" or ".5"; "12.5"
     * gives 12.5.
     */
    public static double readAmount(EditText editText) {
        if (!TextUtils.isEmpty(editText.getText()) && isNumeric(editText.getText().toString())) {
            return Double.parseDouble(editText.getText().toString());
        }
        return 0;
    }

    /**
     * Clearing the calendar before setting year, month and day zeroes the time fields, so the
     * result is local midnight of the current day.
     */
    public static Date today() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        int year = todayCalendar.get(Calendar.YEAR);
        int month = todayCalendar.get(Calendar.MONTH);
        int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
        todayCalendar.clear();
        todayCalendar.set(year, month, day);
        return todayCalendar.getTime();
    }

    public static boolean isPercent(String label) {
        return label.contains("P");
    }

    /**
     * Same midnight cut as today, but for any date and returned as a Calendar so callers can step
     * it by days.
     */
    public static Calendar toDayCalendar(Date date) {
        Calendar result = Calendar.getInstance();
        result.setTime(date);
        int year = result.get(Calendar.YEAR);
        int month = result.get(Calendar.MONTH);
        int day = result.get(Calendar.DAY_OF_MONTH);
        result.clear();
        result.set(year, month, day);
        return result;
    }

    /**
     * True when anything follows the whole part: 2.5 gives true, 2.0 gives false.
     */
    private static boolean hasFraction(Double num) {
        return 0 != (num - Math.floor(num));
    }

    public static double sumLineTotals(List<? extends Valued> lineBases) {
        double lineTotal = 0;
        for (Valued base : lineBases) {
            lineTotal += base.getValue();
        }
        return lineTotal;
    }

    /**
     * Double.compare orders -0.0 below 0.0, so negative zero counts as negative here, while isZero
     * treats it as zero.
     */
    public static boolean isNegative(double value) {
        return Double.compare(value, 0.0) < 0;
    }

    /**
     * BigDecimal.compareTo ignores scale, so 0.0 and -0.0 both count as zero; any nonzero value,
     * however small, does not.
     */
    public static boolean isZero(double value) {
        return BigDecimal.ZERO.compareTo(BigDecimal.valueOf(value)) == 0;
    }

    /**
     * Drops a zero fraction: 3.0 prints as "3" and 3.25 as "3.25". formatNumber below does the
     * same for a boxed Double.
     */
    public static String formatPrimitive(double value) {
        return hasFraction(value) ? Double.toString(value) : Integer.toString(((Double) value).intValue());
    }

    public static String formatNumber(Double value) {
        String result = Double.toString(value);
        return hasFraction(value) ? result : Integer.toString(value.intValue());
    }

    /**
     * HALF_UP at two decimals sends ties away from zero: 1.125 gives 1.13 and -1.125 gives -1.13.
     */
    public static double roundCents(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Same rule at zero decimals: 2.5 gives 3.0 and -2.5 gives -3.0, unlike roundToInt.
     */
    public static double roundToWhole(double amount) {
        return new BigDecimal(amount).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Both bounds are strict, so Integer.MIN_VALUE and Integer.MAX_VALUE themselves fall outside.
     */
    public static boolean isInIntRange(Double value) {
        return Integer.MIN_VALUE < value && value < Integer.MAX_VALUE;
    }

    /**
     * @return rounded percentage of part in total, 0 when total is 0
     */
    public static int toPercent(double total, double part) {
        // Part 50 of total 200 gives 25; part 1 of 3 gives round(33.33) = 33.
        return total == 0 ? 0 : (int) Math.round(100 * part / total);
    }

    /**
     * Each call builds a new formatter, since SimpleDateFormat holds mutable state and must not be
     * shared across threads; the pattern is two-digit day, two-digit month and four-digit year
     * separated by slashes.
     */
    public static DateFormat dateFormat() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    }

    public static String formatDate(Date date) {
        return dateFormat().format(date);
    }

    public static String formatToday() {
        return formatDate(new Date());
    }

    /**
     * Calendar.add carries over month and year ends, so the last day of a month plus one gives the
     * first of the next; a negative numOfDays moves back.
     */
    public static Date addDays(int numOfDays, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, numOfDays);
        return calendar.getTime();
    }

    /**
     * Both ends are cut to local midnight before subtracting, so the time of day does not matter:
     * any time tomorrow gives 1, today gives 0 and past dates give negative counts.
     */
    public static int daysFromToday(Date futureDate) {
        Calendar todayCal = startOfDayCalendar(new Date());
        Calendar futureCal = startOfDayCalendar(futureDate);
        long diffInMillis = futureCal.getTimeInMillis() - todayCal.getTimeInMillis();
        return (int) TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
    }

    public static Calendar startOfDayCalendar(Date date) {
        Calendar result = Calendar.getInstance();
        result.setTime(date);
        Calendar onlyDateCal = Calendar.getInstance();
        onlyDateCal.clear();
        onlyDateCal.set(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH));
        return onlyDateCal;
    }

    public static String integerToString(Integer value) {
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Adds a trailing space for use as a prefix: 3 gives "3 ", while zero or negative counts give
     * an empty string.
     */
    public static String formatCount(int count) {
        return count > 0 ? String.valueOf(count) + " " : "";
    }

    public static String emptyToNull(String text) {
        return TextUtils.isEmpty(text) ? null : text;
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * A null cursor gives false. The cursor is closed only when closeAfterCheck is true; with
     * false the caller still owns it and must close it.
     */
    public static boolean hasRowsAndClose(Cursor cursor, boolean closeAfterCheck) {
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            if (closeAfterCheck) {
                cursor.close();
            }
        }
        return count > 0;
    }

    public static boolean hasEntries(Cursor cursor, boolean closeAfterCheck) {
        return hasRowsAndClose(cursor, closeAfterCheck);
    }

    public static CharSequence nonEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static String readText(EditText editText) {
        return emptyToNull(editText.getText().toString());
    }


    public static String readTextOrEmpty(EditText editText) {
        return DialogUtils.nullToEmpty(readText(editText));
    }

    /**
     * Wraps the list under a "phones" key: ["a","b"] becomes {"phones":["a","b"]}. A null list
     * returns null, and a JSONException is reported and also yields null.
     */
    public static String phonesToJson(List<String> phones) {
        String jsonPhones = null;
        JSONObject jsonObj = new JSONObject();
        try {
            if (phones != null) {
                jsonObj.put("phones", new JSONArray(phones));
                jsonPhones = jsonObj.toString();
            }
        } catch (JSONException e) {
            Analytics.reportError(e);
        }
        return jsonPhones;
    }

    /**
     * Reverses phonesToJson. Null input returns an empty list; JSON that fails to parse is
     * reported and also gives an empty list.
     */
    public static List<String> jsonToPhones(String jsonPhones) {
        List<String> phones = new ArrayList<>();
        try {
            if (jsonPhones != null) {
                JSONObject jsObject = new JSONObject(jsonPhones);
                JSONArray array = jsObject.optJSONArray("phones");
                for (int i = 0; i < array.length(); i++) {
                    phones.add(array.optString(i));
                }
            }
        } catch (JSONException e) {
            Analytics.reportError(e);
        }
        return phones;
    }

    /**
     * Null passes through as null; text that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static Integer parseInteger(String value) {
        return value != null ? Integer.valueOf(value) : null;
    }

    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Inclusive on both ends, with one entry per day at local midnight. A range covering three
     * calendar days gives three dates, and fromDate after toDate gives an empty list.
     */
    public static List<Date> datesBetween(Date fromDate, Date toDate) {
        Calendar fromCal = toDayCalendar(fromDate);
        Calendar toCal = toDayCalendar(toDate);
        List<Date> dates = new ArrayList<>();
        for (; fromCal.getTimeInMillis() <= toCal.getTimeInMillis(); ) {
            dates.add(fromCal.getTime());
            fromCal.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * The percent is on a 0 to 100 scale: pivot 200 with percent 15 gives 30.
     */
    public static double applyPercent(double pivot, double percent) {
        return pivot * (percent / 100);
    }

    /**
     * Discount fees come back negative, so summing fees lowers the total.
     */
    public static double feeAmount(double value, ExternalFee fee) {
        return fee.isDiscount()
                ? -fee.calculateFee(value)
                : fee.calculateFee(value);
    }

    /**
     * Builds a window from 00:01 on the start date to 23:59 on the end date, returned as {start,
     * end} epoch milliseconds.
     */
    public static long[] dateRangeMillis(Date sdate, Date edate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(sdate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(edate);

        Calendar calStart = Calendar.getInstance();
        calStart.clear();
        calStart.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), 0, 1);

        Calendar calEnd = Calendar.getInstance();
        calEnd.clear();
        calEnd.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), 23, 59);
        return new long[]{calStart.getTimeInMillis(), calEnd.getTimeInMillis()};
    }

    /**
     * Accepts an optional leading minus, digits, and an optional fraction with digits after the
     * dot. "12" and "-3.5" pass; "+1", ".5", "1." and "1,000" fail.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Adds each fee's signed amount, all computed on the same pivot, then rounds once to cents. A
     * null or empty fee list gives just the rounded pivot.
     */
    public static double totalWithFees(double pivot, List<ExternalFee> fees) {
        double feeValues = 0;
        if (isNotEmpty(fees)) {
            for (ExternalFee fee : fees) {
                feeValues += feeAmount(pivot, fee);
            }
        }
        return roundCents(pivot + feeValues);
    }

    /**
     * Rounds to cents before dropping a zero fraction, so 10.004 prints as "10" and 10.5 as
     * "10.5".
     */
    public static String formatRounded(double invoiceTotal) {
        return formatNumber(roundCents(invoiceTotal));
    }

    /**
     * Returns the first index whose day window, 00:01 to 23:59 as in dateRangeMillis, strictly
     * contains miliseconds, or -1 when none does.
     */
    public static int indexOfDate(List<Date> dateList, long miliseconds) {
        int index = -1;
        for (int i = 0; i < dateList.size(); i++) {
            Date dateInList = dateList.get(i);
            Calendar startDayCal = Calendar.getInstance();
            startDayCal.setTime(dateInList);
            Calendar sdate = Calendar.getInstance();
            sdate.clear();
            sdate.set(startDayCal.get(Calendar.YEAR), startDayCal.get(Calendar.MONTH), startDayCal.get(Calendar.DAY_OF_MONTH), 0, 1);
            Calendar edate = Calendar.getInstance();
            edate.clear();
            edate.set(startDayCal.get(Calendar.YEAR), startDayCal.get(Calendar.MONTH), startDayCal.get(Calendar.DAY_OF_MONTH), 23, 59);
            if (sdate.getTimeInMillis() < miliseconds && miliseconds < edate.getTimeInMillis()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 15.0 gives "15P" and 12.5 gives "12.5P"; parsePercent strips the suffix again, and
     * toDiscountLabel follows the same scheme with "K".
     */
    public static String toPercentLabel(double value) {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(formatNumber(value)).append("P").toString();
    }

    public static double parsePercent(String value) {
        return Double.parseDouble(value.replace("P", ""));
    }

    public static String toDiscountLabel(double value) {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(formatNumber(value)).append("K").toString();
    }

    public static double parseDiscount(String value) {
        return Double.parseDouble(value.replace("K", ""));
    }

    public static boolean isPositive(int i) {
        return i > 0;
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * " Gift Card " becomes "gift_card"; only spaces are replaced, after trimming and lowercasing.
     */
    public static String toKeyName(String text) {
        return text.trim().toLowerCase().replace(" ", "_");
    }

    /**
     * Returns getPosition of the first item and 0 for a null or empty list; lastId does the same
     * for the last item.
     */
    public static <M extends AbstractModel> long firstId(List<M> data) {
        return isNotEmpty(data) ? data.get(0).getPosition() : 0;
    }

    public static <M extends AbstractModel> long lastId(List<M> data) {
        return isNotEmpty(data) ? data.get(data.size() - 1).getPosition() : 0;
    }
}
