/*
 * Routes a background save of a draft user detail to Analytics.onUserDetailSaved, which restores
 * the draft flag and re-pins the detail if the save failed.
 */
package com.telvonia.utils.helper;

import com.telvonia.models.parse.ParseUserDetail;
import com.parse.ParseException;
import com.parse.SaveCallback;

final class SaveUserDetailCallback implements SaveCallback {
    private final ParseUserDetail userDetail;

    SaveUserDetailCallback(ParseUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    @Override
    public void done(ParseException exception) {
        Analytics.onUserDetailSaved(userDetail, exception);
    }
}
