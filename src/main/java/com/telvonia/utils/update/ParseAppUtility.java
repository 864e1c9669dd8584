package com.telvonia.utils.update;

import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("AppUtility")
public class ParseAppUtility extends ParseObject {

    private static ParseQuery<ParseAppUtility> buildVersionQuery(int version) {
        ParseQuery<ParseAppUtility> query = ParseQuery.getQuery(ParseAppUtility.class);
        query.whereEqualTo("versionCode", version);
        query.orderByDescending("updatedAt");
        return query;
    }

    public static String fetchApkUrl(int version) {
        ParseAppUtility result = null;
        String url = null;
        if (AppUtils.isNetworkConnected()) {
            ParseQuery<ParseAppUtility> query = buildVersionQuery(version);
            try {
                result = query.getFirst();
                url = result.getOtaUpdateApkUrl();
            } catch (ParseException e) {
                Analytics.reportError(e);
                url = null;
            }
        }
        return url;
    }

    private String getOtaUpdateApkUrl() {
        return getString("otaUpdateApkUrl");
    }
}
