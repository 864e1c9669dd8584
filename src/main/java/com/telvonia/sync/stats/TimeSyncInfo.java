/*
 * Holds a sync session's duration and item count for analytics and renders them as a JSON label.
 */
package com.telvonia.sync.stats;

import com.telvonia.utils.helper.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSyncInfo {
    long spentTime;
    long syncCount;
    private String objectId;
    private String sessionToken;

    public TimeSyncInfo(String objectId, String sessionToken, long spentTime, long syncCount) {
        this.spentTime = spentTime;
        this.syncCount = syncCount;
        this.objectId = objectId;
        this.sessionToken = sessionToken;
    }

    /**
     * Writes objectId, syncCount and spentTime; if a put fails the error is reported and whatever
     * was already added is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("objectId", objectId);
            jsonObject.put("syncCount", syncCount);
            jsonObject.put("spentTime", spentTime);
        } catch (JSONException e) {
            Analytics.reportError(e);
        }
        return jsonObject.toString();
    }
}
