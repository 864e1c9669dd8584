package com.telvonia.utils.helper;

import android.content.Intent;

import com.telvonia.models.local.AbstractModel;

/**
 * Names some screens call; each hands on to AppUtils, where the work is done.
 */
public class NetworkUtils {

    public static boolean isResultOk(int resultCode, Intent data) {
        return AppUtils.isResultOk(resultCode, data);
    }

    public static boolean isEmptyModel(AbstractModel model) {
        return AppUtils.isEmptyModel(model);
    }
}
