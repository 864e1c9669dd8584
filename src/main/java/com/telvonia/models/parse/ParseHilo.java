/*
 * Keeps a high server id and an increment size per user and table name, with the increment read
 * from the global HiloLookup class. refreshIncrementSize runs a blocking network query, so it has
 * to run off the main thread.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.Analytics;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Hilo")
public class ParseHilo extends AbstractParseObject
{
    /**
     * Matches rows whose parseUser is AppSettings' configured user and whose tableName equals the
     * argument; setTableName writes that same key.
     */
    public static ParseQuery<ParseHilo> queryByTableName(String tableName)
    {
        return ParseQuery.getQuery(ParseHilo.class).whereEqualTo("parseUser", AppSettings.getConfig().getParseUser()).whereEqualTo("tableName", tableName);
    }


    public Integer getHighServerId()
    {
        return getNumber("highServerId") != null ? getNumber("highServerId").intValue() : null;
    }

    public void setHighServerId(int highServerId)
    {
        put("highServerId", highServerId);
    }

    public void refreshIncrementSize()
    {
        //fetch global hilo lookup table
        int increment = 0;

        // Takes the most recently updated HiloLookup row. getFirst throws ParseException when
        // there is none, which leaves increment at 0.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("HiloLookup");
        query.orderByDescending("updatedAt");

        try
        {
            ParseObject lookup = query.getFirst();
            Number number = lookup.getNumber("hiloRange");

            if(number != null)
            {
                increment = number.intValue();
            }
        } catch (ParseException e)
        {
            Analytics.reportError(e);
        }

        // Zero covers a failed query, a missing hiloRange and a stored 0. A hiloRange of 50 gives
        // 50, while any of those three cases gives AppSettings.getPageSize(). A negative range is
        // kept as it is.
        increment = increment == 0 ? AppSettings.getPageSize() : increment;

        // Only staged; the object must be saved for the new size to persist.
        put("incrementSize", increment);
    }

    public Integer getIncrementSize()
    {
        return getNumber("incrementSize") != null ? getNumber("incrementSize").intValue() : null;
    }

    public void setTableName(String tableName)
    {
        put("tableName", tableName);
    }
}
