package com.telvonia.utils.update;

import com.telvonia.utils.helper.AppUtils;

import org.json.JSONObject;

public class UpdateCommand extends PushCommand {

    private boolean forced;
    private int versionCode;

    private UpdateCommand(JSONObject jsonObject) {
        this.forced = jsonObject.optBoolean("is_force");
        this.versionCode = jsonObject.optInt("version_code");
    }

    public static void execute(JSONObject jsonObject) {
        // delete any previously downloaded apk first
        UpdateManager.getInstance().deleteApkFile();
        UpdateCommand command = new UpdateCommand(jsonObject);
        if (command.isNewerThanInstalled()) {
            String apkUrl = ParseAppUtility.fetchApkUrl(command.getVersionCode());
            UpdateManager.getInstance().setUpdate(apkUrl, command.isForced());
        }
    }

    private boolean isForced() {
        return this.forced;
    }

    private boolean isNewerThanInstalled() {
        return this.versionCode > AppUtils.getBuildCode();
    }

    private int getVersionCode() {
        return this.versionCode;
    }
}
