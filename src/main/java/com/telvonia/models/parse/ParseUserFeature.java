/*
 * Holds per-user feature switches as boolean columns, checked through the feature object that
 * Analytics keeps locally.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.helper.Analytics;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("UserFeature")
public class ParseUserFeature extends ParseObject
{
    public static ParseQuery<ParseUserFeature> queryForCurrentUser()
    {
        return ParseQuery.getQuery(ParseUserFeature.class).whereEqualTo("user", ParseUser.getCurrentUser());
    }

    /**
     * Returns false when no local feature object exists or the column is unset, since getBoolean
     * returns false for a missing key.
     */
    public static boolean isFeatureEnabled(String columnName)
    {
        ParseUserFeature userFeature = Analytics.getLocalUserFeature();

        return userFeature != null && userFeature.getBoolean(columnName);
    }

    public ParseUserFeature()
    {
        super();
    }

    public void setUser(ParseUser parseUser)
    {
        put("user", parseUser);
    }
}
