package com.telvonia.utils.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.telvonia.utils.helper.SyncHelper;

public abstract class TableContract implements BaseColumns {
    public static Uri buildTableUri(String tableName) {
        return SyncHelper.contentBaseUri().buildUpon().appendPath(tableName).build();
    }

    /**
     * defines in which form the query result will be given
     *
     * @return type of the db entry
     */
    public static String getMimeType(String tableName) {
        return "vnd.android.cursor.item/" + buildTableUri(tableName) + "/" + tableName;
    }
}
