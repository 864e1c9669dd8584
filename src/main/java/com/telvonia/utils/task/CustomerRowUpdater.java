/*
 * Writes new balances to pairs of customer rows through the content resolver, one ProfileRecord at
 * a time on the io scheduler, and reports only completion. Each record gives two updates that
 * share one ContentValues, so both rows get the same last-sync time. The per-record row counts are
 * gathered by toList and then dropped by ignoreElement. Nothing runs until the Completable is
 * subscribed, and an empty records array completes at once.
 */
package com.telvonia.utils.task;

import android.content.ContentValues;
import android.net.Uri;

import io.reactivex.Observable;

import com.telvonia.ui.base.ProfileRecord;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.SyncHelper;

public class CustomerRowUpdater {
    public static io.reactivex.Completable updateRows(final ProfileRecord... records) {
        return Observable
                .fromArray(records)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map((i) -> {
                    int result = 0;
                    ContentValues customer = new ContentValues();
                    customer.put(RetailSchema.COLUMN_LAST_SYNC_TIME, AppPreferences.getLastSyncTime());
                    Uri customerUri = AppUtils.withSyncAdapterFlag(SyncHelper.getTableUri(i.getTable()), false);

                    final long sharedBalance = i.getFirstBalance();
                    customer.put(RetailSchema.COLUMN_BALANCE, sharedBalance);
                    result += GlobalController.getAppContext().getContentResolver()
                            .update(customerUri, customer, "_id=?",
                                    new String[]{String.valueOf(i.getFirstId())});
                    // Reusing the map overwrites only the balance, so the second update still
                    // carries the sync time put earlier; for a record with ids 5 and 7, row 5 gets
                    // the first balance and row 7 the second.
                    customer.put(RetailSchema.COLUMN_BALANCE, i.getSecondBalance());
                    result += GlobalController.getAppContext().getContentResolver()
                            .update(customerUri, customer, "_id=?",
                                    new String[]{String.valueOf(i.getSecondId())});

                    return result;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toList()
                .ignoreElement();
    }
}
