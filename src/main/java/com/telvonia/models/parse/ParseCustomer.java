/*
 * Holds a customer's id, name, phone, address, tag list and created and updated dates, each mapped
 * to a RetailSchema.CustomerDetailTable column or a shared date column. Phone and address store
 * JSONObject.NULL for a null argument because ParseObject.put does not accept a plain null, while
 * name is stored as given. Tags round-trip through a JSONArray. The date overrides use the same
 * RetailSchema columns as the inherited createdAtKey and updatedAtKey.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ParseClassName("table_customer")
public class ParseCustomer extends AbstractParseObject
{
    private static final String customerIdColumn = RetailSchema.CustomerDetailTable.contactIdColumn;
    private static final String nameColumn = RetailSchema.CustomerDetailTable.nameColumn;
    private static final String phoneColumn = RetailSchema.CustomerDetailTable.townshipColumn;
    private static final String addressColumn = RetailSchema.CustomerDetailTable.addressColumn;
    private static final String tagsColumn = RetailSchema.CustomerDetailTable.phoneColumn;
    private static final String createdAtColumn = RetailSchema.dateCreatedColumn;
    private static final String updatedAtColumn = RetailSchema.dateModifiedColumn;

    public ParseCustomer()
    {
        super();
    }

    public int getCustomerId()
    {
        return getInt(customerIdColumn);
    }

    public void setCustomerId(int customerId)
    {
        put(customerIdColumn, customerId);
    }

    public String getName()
    {
        return getString(nameColumn);
    }

    public void setName(String name)
    {
        put(nameColumn, name);
    }

    public String getPhone()
    {
        return getString(phoneColumn);
    }

    public void setPhone(String phone)
    {
        if(phone != null)
        {
            put(phoneColumn, phone);
        }
        else
        {
            put(phoneColumn, JSONObject.NULL);
        }
    }

    public String getAddress()
    {
        return getString(addressColumn);
    }

    public void setAddress(String address)
    {
        if(address != null)
        {
            put(addressColumn, address);
        }
        else
        {
            put(addressColumn, JSONObject.NULL);
        }
    }

    @Override
    public Date getCreatedDate()
    {
        Date date = getDate(createdAtColumn);

        return SyncHelper.orNow(date);
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        put(createdAtColumn, createdDate);
    }

    @Override
    public Date getUpdatedDate()
    {
        Date date = getDate(updatedAtColumn);

        return SyncHelper.orNow(date);
    }

    @Override
    public void setUpdatedDate(Date updatedDate)
    {
        put(updatedAtColumn, updatedDate);
    }

    /**
     * Returns null, not an empty list, when the column is missing or holds an empty array. An
     * element that raises JSONException is reported and skipped, so the list can be shorter than
     * the array.
     */
    public List<String> getTags()
    {
        JSONArray jsonArray = getJSONArray(tagsColumn);
        List<String> data = null;

        if(jsonArray != null && jsonArray.length() > 0)
        {
            data = new ArrayList<String>();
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
     * Always stores an array, which is empty for a null or empty list, so after setTags(null)
     * getTags still returns null. A list of two strings becomes a two-element JSONArray in the
     * same order.
     */
    public void setTags(List<String> data)
    {
        JSONArray jsonArray = new JSONArray();
        if(data != null && data.size() > 0)
        {
            for(String phone: data)
            {
                jsonArray.put(phone);
            }
        }

        put(tagsColumn, jsonArray);
    }
}
