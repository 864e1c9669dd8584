/*
 * Holds a user's membership: the user, a member-type object, an expiry date and a top-up code. It
 * extends ParseObject directly, so none of the version or migration fields of AbstractParseObject
 * apply.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;

@ParseClassName("Membership")
public class ParseMembership extends ParseObject
{
    /**
     * Filters on the user key that setUser writes, matching the currently logged-in ParseUser.
     */
    public static ParseQuery<ParseMembership> queryForCurrentUser()
    {
        return ParseQuery.getQuery(ParseMembership.class).whereEqualTo("user", ParseUser.getCurrentUser());
    }

    public ParseMembership()
    {
        super();
    }

    public void setUser(ParseUser parseUser)
    {
        put("user", parseUser);
    }

    public ParseObject getMemberType() { return getParseObject("memberType"); }

    public void setMemberType(ParseObject group)
    {
        put("memberType", group);
    }

    /**
     * The stored date, which may be null, goes through SyncHelper.orNow instead of being returned
     * as is.
     */
    public Date getExpireDate()
    {
        Date date = getDate("expireDate");
        return SyncHelper.orNow(date);
    }

    public void setExpireDate(Date expireDate)
    {
        put("expireDate", expireDate);
    }

    public void setTopUpCode(String topUpCode)
    {
        put("topUpCode", topUpCode);
    }
}
