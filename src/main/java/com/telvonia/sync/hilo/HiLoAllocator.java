/*
 * Hands out integer ids per table from server-allocated blocks, keeping a current range [lo, hi),
 * a prefetched next range and the current id in private preferences, with keys prefixed by the
 * table name and -1 meaning unset. syncIfNeeded is the network step: it fetches a new current
 * range when the current one is invalid, or a next range once the current one is nearly used.
 * nextId works offline, returning the current id, promoting the next range when the current one
 * runs out, then advancing.
 */
package com.telvonia.sync.hilo;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonia.models.parse.ParseHilo;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class HiLoAllocator {

    private static HiLoAllocator instance = null;
    private String tableName;
    private SharedPreferences prefs;

    private HiLoAllocator() {
        prefs = GlobalController.getAppContext().getSharedPreferences("PREF_HI_LO", Context.MODE_PRIVATE);
    }

    public static HiLoAllocator getInstance(String tblName) {
        // Every call overwrites the table name on the one shared instance, so an allocator
        // obtained earlier now reads the keys of the latest table.
        if (instance == null) instance = new HiLoAllocator();
        instance.setTableName(tblName);
        return instance;
    }

    public void setTableName(String name) {
        tableName = name;
    }

    private String getLoValueKey() {
        return tableName + "_LO_VALUE";
    }

    private String getHiValueKey() {
        return tableName + "_HI_VALUE";
    }

    private String getLoNextKey() {
        return tableName + "_LO_VALUE_NEXT";
    }

    private String getHiNextKey() {
        return tableName + "_HI_VALUE_NEXT";
    }

    private String getCurrentIdKey() {
        return tableName + "_CURRENT_ID_VALUE";
    }

    private int getHi() {
        return prefs.getInt(getHiValueKey(), -1);
    }

    private int getLo() {
        return prefs.getInt(getLoValueKey(), -1);
    }

    private int getHiNext() {
        return prefs.getInt(getHiNextKey(), -1);
    }

    private int getLoNext() {
        return prefs.getInt(getLoNextKey(), -1);
    }

    private int getCurrentId() {
        return prefs.getInt(getCurrentIdKey(), -1);
    }

    private void saveState(int lo, int hi, int loNext, int hiNext, int currentId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getLoValueKey(), lo);
        editor.putInt(getHiValueKey(), hi);
        editor.putInt(getLoNextKey(), loNext);
        editor.putInt(getHiNextKey(), hiNext);
        editor.putInt(getCurrentIdKey(), currentId);
        editor.apply();
    }

    boolean syncIfNeeded() {
        // An invalid current range is replaced outright, and only a valid one gets a next range
        // prefetched; false means offline or a failed server call.
        if (isSteady()) return true;
        if (isRangeInvalid()) return allocateNewRange();
        if (isNextRangeStale()) return refreshCurrentRange();
        return true;
    }

    boolean isSteady() {
        return !isRangeInvalid() && !isNextRangeStale();
    }

    private boolean isRangeInvalid() {
        return !isRangeValid();
    }

    private boolean isNextRangeStale() {
        return isNearEnd() && !isNextRangeValid();
    }

    private boolean hasNoBounds() {
        return getLo() == -1 || getHi() == -1;
    }

    private boolean hasNoNextBounds() {
        return getLoNext() == -1 || getHiNext() == -1;
    }

    private void rotateIfExhausted() {
        // Rotates when the current id is the last below hi or the current range fails validation,
        // and only if the next range is valid.
        if (!isAtLastId() && isRangeValid()) return;
        if (!isNextRangeValid()) return;
        promoteNextRange();
    }

    private void promoteNextRange() {
        int nextLo = getLoNext();
        // The next range becomes current starting at its lo, and the next slot is cleared to -1 so
        // a later syncIfNeeded can fetch another.
        saveState(nextLo, getHiNext(), -1, -1, nextLo);
    }

    public int nextId() {
        // This check applies only when both bounds are stored; if promotion cannot bring the
        // current id below hi, no id is handed out.
        if (!hasNoBounds() && getCurrentId() >= getHi()) {
            rotateIfExhausted();
            if (getCurrentId() >= getHi()) throw new IllegalStateException("No valid id range for " + tableName);
        }
        int ret = getCurrentId();
        rotateIfExhausted();
        advanceId();
        return ret;
    }

    private void advanceId() {
        saveState(getLo(), getHi(), getLoNext(), getHiNext(), getCurrentId() + 1);
    }

    // true once the current id has used up about five sixths of the range
    private boolean isNearEnd() {
        int consumed = getCurrentId();
        int rangeHi = getHi();
        int rangeLo = getLo();
        // Example: lo 9001, hi 9101 gives 9001 + 100 / 1.2 = 9084.33, truncated to 9084, so ids
        // from 9084 count as near the end.
        int threshold = (int) (rangeLo + (rangeHi - rangeLo) / 1.2);
        return consumed >= threshold;
    }

    private boolean isAtLastId() {
        return getCurrentId() == getHi() - 1;
    }

    private boolean refreshCurrentRange() {
        if (!AppUtils.isNetworkConnected()) return false;
        return fetchRange(true);
    }

    private boolean allocateNewRange() {
        if (!AppUtils.isNetworkConnected()) return false;
        return fetchRange(false);
    }

    private boolean fetchRange(boolean assignAsCurrent) {
        ParseQuery<ParseHilo> q1 = ParseHilo.queryByTableName(tableName);
        try {
            if (q1.count() > 0) applyRange(q1.getFirst(), assignAsCurrent);
            else createFirstRange();
            return true;
        } catch (ParseException e) {
            Analytics.reportError((Throwable) e);
            return false;
        }
    }

    private void applyRange(ParseHilo serverData, boolean assignAsCurrent) throws ParseException {
        if (serverData.getIncrementSize() == null || serverData.getHighServerId() == null) return;
        // Block H of size N maps to [(H - 1) * N + 9001, H * N + 9001); H = 3, N = 100 gives
        // [9201, 9301). The server counter advances only when sync is enabled, but the row is
        // saved either way.
        int lo = (serverData.getHighServerId() - 1) * serverData.getIncrementSize() + 9001;
        int hi = serverData.getHighServerId() * serverData.getIncrementSize() + 9001;
        if (AppSettings.isSyncEnabled())
            serverData.setHighServerId(serverData.getHighServerId() + 1);
        serverData.save();
        // With true the fetched block is stored as the next range and the current range and id are
        // kept; with false it replaces the current range, starts the id at its lo and clears the
        // next range.
        if (assignAsCurrent) saveState(getLo(), getHi(), lo, hi, getCurrentId());
        else saveState(lo, hi, -1, -1, lo);
    }

    private void createFirstRange() throws ParseException {
        // The new row starts at block 1, so the follow-up fetch applies [9001, 9001 + N) as the
        // current range, even when a next-range refresh started the call.
        ParseHilo ph = new ParseHilo();
        ph.setParseUser(ParseUser.getCurrentUser());
        ph.setHighServerId(1);
        ph.refreshIncrementSize();
        ph.setTableName(tableName);
        ph.save();
        // Runs the network check again, and a false result fails fetchRange.
        if (!allocateNewRange())
            throw new ParseException(ParseException.CONNECTION_FAILED, "Range allocation failed for " + tableName);
    }

    private boolean isRangeValid() {
        if (hasNoBounds()) return false;
        // Blocks 1 and up yield a lo of 9001 or more, so a lo of 9000 or less is rejected.
        if (getLo() <= 9000) return false;
        if (getHi() <= getLo()) return false;
        if (!(getLo() <= getCurrentId() && getCurrentId() < getHi()))
            return false;
        return !SyncHelper.existsInIdRange(tableName, getCurrentId(), getHi());
    }

    private boolean isNextRangeValid() {
        if (hasNoNextBounds()) return false;
        if (getHiNext() <= getLoNext()) return false;
        if (getLoNext() < getHi()) return false;
        return !SyncHelper.existsInIdRange(tableName, getLoNext(), getHiNext());
    }

    public String describe() {
        return
                " table_name " + tableName
                        + " lower_bound " + getLo()
                        + " upper_bound " + getHi()
                        + " lower_next_bound " + getLoNext()
                        + " upper_next_bound " + getHiNext()
                        + " current_id " + getCurrentId();
    }
}
