/*
 * Holds the signed-in user's business profile (name, type, phones, address, footer, logo and
 * flags) and the static helpers that sync it. fetchLastUpdateTime asks the server for the newest
 * detail owned by the current user, and getLocalUpdateTime reads the copy that Analytics keeps.
 * syncUserDetail loads the local datastore copy, touches a date field, saves it and records its
 * updatedAt as the last sync time. String getters turn missing values into empty strings, and
 * getBizPhones never returns null. The server and save calls block, so these helpers need a
 * background thread.
 */
package com.telvonia.models.parse;

import android.text.TextUtils;

import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@ParseClassName("UserDetail")
public class ParseUserDetail extends ParseObject
{
    public static ParseQuery<ParseUserDetail> queryUserDetails()
    {
        return ParseQuery.getQuery(ParseUserDetail.class);
    }

    /**
     * Returns 0 when offline, when the query fails or finds nothing (getFirst throws
     * ParseException then), or when updatedAt is null. Otherwise returns the newest owned detail's
     * updatedAt in epoch milliseconds.
     */
    public static long fetchLastUpdateTime()
    {
        if(!AppUtils.isNetworkConnected())
        {
            return 0;
        }

        ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
        query.whereEqualTo("owner", ParseUser.getCurrentUser());
        query.orderByDescending("updatedAt");

        Date updatedDate = null;

        try
        {
            updatedDate = query.getFirst().getUpdatedAt();
        } catch (ParseException e)
        {
            Analytics.reportError(e);
        }

        return updatedDate == null ? 0 : updatedDate.getTime();
    }

    /**
     * Reads updatedAt of the detail returned by Analytics.getUserDetail and converts it to epoch
     * milliseconds; migrate uses this as its backfill date.
     */
    public static long getLocalUpdateTime()
    {
        return Analytics.getUserDetail().getUpdatedAt().getTime();
    }

    /**
     * Works only from the local datastore copy. If none is found, nothing happens. The last sync
     * time is saved only when save succeeds; a failed save is logged and nothing is recorded.
     */
    public static void syncUserDetail()
    {
        ParseUserDetail userDetail = findLocalDetail();

        if(userDetail != null)
        {
            // Stages a changed field so the save carries at least one modification.
            userDetail.touchTestDate();
            try
            {
                userDetail.save();
            } catch (ParseException e)
            {
                Analytics.reportError(e);
                return;
            }

            // Reached only after a successful save, so the recorded time is the updatedAt that
            // this save produced.
            AppPreferences.saveLastSyncTime(userDetail.getUpdatedAt().getTime());
        }
    }

    /**
     * Returns null when the local datastore holds no detail for the current user, since getFirst
     * throws ParseException in that case and the error is only reported.
     */
    private static ParseUserDetail findLocalDetail()
    {
        ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
        query.whereEqualTo("owner", ParseUser.getCurrentUser());
        // Restricts the query to the on-device datastore, so no network is needed and only pinned
        // objects are found.
        query.fromLocalDatastore();

        ParseUserDetail localDetail = null;
        try
        {
            localDetail = query.getFirst();
        } catch (ParseException e)
        {
            Analytics.reportError(e);
        }

        return localDetail;
    }

    public ParseUserDetail()
    {
        super();
    }

    public boolean isDraft()
    {
        return getBoolean("isDraft");
    }

    public void setDraft(boolean draft)
    {
        put("isDraft", draft);
    }

    public String getPhone()
    {
        return getString("phone");
    }

    public void setPhone(String phone)
    {
        put("phone", phone);
    }

    /**
     * Alias for getBizName, so it also returns an empty string rather than null.
     */
    public String getBusinessName()
    {
        return getBizName();
    }

    public String getBusinessType()
    {
        return getBizType();
    }

    public String getBizName()
    {
        return getString("bizName") == null ? "" : getString("bizName");
    }

    public void setBizName(String bizName)
    {
        put("bizName", bizName);
    }

    public String getBizType()
    {
        return getString("bizType") == null ? "" : getString("bizType");
    }

    public void setBizType(String bizType)
    {
        put("bizType", bizType);
    }

    /**
     * Reads the single bizPhone key, which is separate from the bizPhones array used by
     * getBizPhones and setBizPhones.
     */
    public String getBizPhone()
    {
        return getString("bizPhone") == null ? "" : getString("bizPhone");
    }

    /**
     * Joins the list with newlines: ["111", "222"] becomes "111\n222", and an empty list becomes
     * an empty string.
     */
    public String getBizPhonesText()
    {
        return TextUtils.join("\n", getBizPhones());
    }

    /**
     * Unlike ParseCustomer.getTags, returns an empty list rather than null when the array is
     * missing or empty. Elements that raise JSONException are reported and left out.
     */
    public List<String> getBizPhones()
    {
        List<String> data = new ArrayList<String>();
        JSONArray jsonArray = getJSONArray("bizPhones");

        if(jsonArray != null && jsonArray.length() > 0)
        {
            for(int i = 0 ; i < jsonArray.length(); i++)
            {
                try
                {
                    data.add((String)jsonArray.get(i));
                } catch (JSONException e)
                {
                    Analytics.reportError(e);
                }
            }
        }

        return data;
    }

    /**
     * Always writes an array, empty for a null or empty list, keeping the order of the list.
     */
    public void setBizPhones(List<String> data)
    {
        JSONArray jsonArray = new JSONArray();
        if(data != null && data.size() > 0)
        {
            for(String phone: data)
            {
                jsonArray.put(phone);
            }
        }

        put("bizPhones", jsonArray);
    }

    public String getAddress()
    {
        return getString("address") == null ? "" : getString("address");
    }

    public void setAddress(String address)
    {
        put("address", address);
    }

    public void setOwner(ParseUser parseUser)
    {
        put("owner", parseUser);
    }

    public ParseFile getLogo()
    {
        return getParseFile("logo");
    }

    public void setLogo(ParseFile logo)
    {
        put("logo", logo);
    }

    public void setLogoName(String logoName)
    {
        put("logoName", logoName);
    }

    public boolean isExpired()
    {
        return getBoolean("isExpired");
    }

    public void setExpired(boolean expired)
    {
        put("isExpired", expired);
    }

    public String getBizFooter()
    {
        return getString("bizFooter") == null ? "" : getString("bizFooter");
    }

    public void setBizFooter(String bizFooter)
    {
        put("bizFooter", bizFooter);
    }

    /**
     * Returns null when the isFooterEditable flag is off or no local feature object exists.
     * Otherwise returns the trimmed footer, which is an empty string when no footer is stored.
     */
    public String getFooterIfEditable()
    {
        return ParseUserFeature.isFeatureEnabled("isFooterEditable") ? getBizFooter().trim(): null;
    }

    /**
     * Stores the current time, converted by SyncHelper.dateFromMillisUtc, under testLastDate;
     * syncUserDetail calls this before every save.
     */
    public void touchTestDate()
    {
        put("testLastDate", SyncHelper.dateFromMillisUtc(System.currentTimeMillis()));
    }

}
