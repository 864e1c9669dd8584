/*
 * Passes a background fetch's completion to Analytics.onUserDetailFetched, carrying the user
 * detail that syncUserDetail began fetching so the handler can re-pin it on success.
 */
package com.telvonia.utils.helper;

import com.telvonia.models.parse.ParseUserDetail;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

final class FetchUserDetailCallback implements GetCallback<ParseObject> {
    private final ParseUserDetail userDetail;

    FetchUserDetailCallback(ParseUserDetail userDetail) {
        this.userDetail = userDetail;
    }


    @Override
    public void done(ParseObject object, ParseException e) {
        Analytics.onUserDetailFetched(userDetail, object, e);
    }
}
