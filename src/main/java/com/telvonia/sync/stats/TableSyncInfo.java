/*
 * Holds one table's row count for the daily analytics report and turns it into the JSON label of
 * that event.
 */
package com.telvonia.sync.stats;

import com.telvonia.utils.helper.Analytics;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TableSyncInfo {
    private String objectId;
    private String sessionToken;
    private String tableName;
    long tableSize;
    Date sentTime;

    public TableSyncInfo(String objectId, String sessionToken, String tableName, long tableSize, Date sentTime) {
        this.objectId = objectId;
        this.sessionToken = sessionToken;
        this.tableName = tableName;
        this.tableSize = tableSize;
        this.sentTime = sentTime;
    }

    /**
     * Writes objectId, tableName, tableSize and sentTime; the Date goes in as an object, so it
     * appears as its toString text. On a JSONException the error is reported and the partly filled
     * object is still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("objectId", objectId);
            jsonObject.put("tableName", tableName);
            jsonObject.put("tableSize", tableSize);
            jsonObject.put("sentTime", sentTime);
        } catch (JSONException e) {
            Analytics.reportError(e);
        }
        return jsonObject.toString();
    }
}
