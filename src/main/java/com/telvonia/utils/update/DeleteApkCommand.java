package com.telvonia.utils.update;

import com.telvonia.utils.helper.AppUtils;

import org.json.JSONObject;

public class DeleteApkCommand extends PushCommand {

    private int versionCode;

    private DeleteApkCommand(JSONObject jsonObject) {
        this.versionCode = jsonObject.optInt("version_code");
    }

    public static void execute(JSONObject jsonObject) {
        DeleteApkCommand command = new DeleteApkCommand(jsonObject);
        if (command.isNewerThanInstalled())
            UpdateManager.getInstance().clearUpdate();
    }

    private boolean isNewerThanInstalled() {
        return this.versionCode > AppUtils.getBuildCode();
    }
}
