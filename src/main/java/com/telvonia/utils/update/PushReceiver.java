package com.telvonia.utils.update;

import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.Analytics;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        boolean shouldHandleNotification = false;
        try {
            String pushMetaData = notification.payload.additionalData.getString("push_meta_data");
            JSONObject jsonObject = new JSONObject(pushMetaData);
            switch (jsonObject.getString("push_tag")) {
                case "ota_update":
                    UpdateCommand.execute(jsonObject);
                    break;
                case "delete_apk":
                    DeleteApkCommand.execute(jsonObject);
                    break;
            }
        } catch (JSONException ex) {
            Analytics.reportError(ex);
        }
        shouldHandleNotification = AppSettings.getConfig().shouldHandleNotification();
        return shouldHandleNotification;
    }
}
