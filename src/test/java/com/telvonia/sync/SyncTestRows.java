package com.telvonia.sync;

import android.database.Cursor;

import com.telvonia.ServerAdmin;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.TreeMap;

/** What the sync tests read: a table's rows on this install and a user's rows on the server, keyed by local id. */
final class SyncTestRows {
    private SyncTestRows() {
    }

    /** id -> "name@position|objectId|deleted" of the local table (every row, soft-deleted ones too). */
    static TreeMap<Long, String> local(String table) {
        TreeMap<Long, String> rows = new TreeMap<>();
        try (Cursor c = RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).getReadableDatabase()
                .rawQuery("SELECT _id, field_name, field_position, field_object_id, field_is_deleted FROM " + table, null)) {
            while (c.moveToNext()) {
                rows.put(c.getLong(0), c.getString(1) + "@" + c.getLong(2) + "|" + c.getString(3) + (c.getInt(4) == 1 ? "|deleted" : ""));
            }
        }
        return rows;
    }

    /** id -> "name@position|objectId|deleted" of the user's rows in a server class. */
    static TreeMap<Long, String> server(String className, String userId) {
        TreeMap<Long, String> rows = new TreeMap<>();
        try {
            JSONArray results = find(className, userId);
            for (int i = 0; i < results.length(); i++) {
                JSONObject row = results.getJSONObject(i);
                rows.put(row.getLong("id"), row.optString("field_name") + "@" + row.optLong("field_position") + "|"
                        + row.getString("objectId") + (row.optBoolean("isDeleted") ? "|deleted" : ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static JSONArray find(String className, String userId) {
        return findBy(className, "parseUser", userId);
    }

    /** The rows of a server class whose pointer column names this user. */
    static JSONArray findBy(String className, String column, String userId) {
        try {
            return ServerAdmin.call("GET", "classes/" + className + "?limit=1000&where="
                    + URLEncoder.encode(new JSONObject().put(column, pointer(userId)).toString(), "UTF-8"), null).getJSONArray("results");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject pointer(String userId) throws JSONException {
        return new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", userId);
    }
}
