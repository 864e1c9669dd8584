/*
 * Base class for the synced table objects below. Subclasses store their fields with put, using the
 * shared keys from ParseTableConstants, and this class adds the common user, deletion, version,
 * sync-time, local-id and date fields. upgradeIfOutdated compares the stored version with
 * GlobalController's database version. When the object is behind, migrate backfills missing fields
 * and stamps the new version. Every change is only staged with put, so a caller must save the
 * object for it to reach the server or the datastore.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

import org.json.JSONObject;

public abstract class AbstractParseObject extends ParseObject implements ParseTableConstants
{
    public AbstractParseObject()
    {
    }

    public void setParseUser(ParseUser parseUser)
    {
        put("parseUser", parseUser);
    }

    public void setDeleted(boolean deleted)
    {
        put("isDeleted", deleted);
    }

    /**
     * Returns null when the field is absent. getVersion reads the same key through getInt and
     * yields 0 in that case.
     */
    public Integer getVersionNumber()
    {
        return getNumber("versionNumber") != null ? getNumber("versionNumber").intValue() : null;
    }

    public void setVersionNumber(Integer versionNumber)
    {
        if(versionNumber != null)
        {
            put("versionNumber", versionNumber);
        }
        else
        {
            put("versionNumber", JSONObject.NULL);
        }
    }

    public int getVersion()
    {
        return getInt("versionNumber");
    }

    public long getSyncTime()
    {
        return getLong(syncTimeKey);
    }

    public void setSyncTime(long syncTime)
    {
        put(syncTimeKey, syncTime);
    }

    public int getLocalId()
    {
        return getInt(idKey);
    }

    /**
     * Written as a long but read back by getLocalId through getInt, which narrows with intValue,
     * so ids above Integer.MAX_VALUE do not round-trip.
     */
    public void setLocalId(long localId)
    {
        put(idKey, localId);
    }

    public Date getCreatedDate()
    {
        Date date = getDate(createdAtKey);

        return SyncHelper.orNow(date);
    }

    public void setCreatedDate(Date createdDate)
    {
        put(createdAtKey, createdDate);
    }

    public Date getUpdatedDate()
    {
        Date date = getDate(updatedAtKey);

        return SyncHelper.orNow(date);
    }

    public void setUpdatedDate(Date updatedDate)
    {
        put(updatedAtKey, updatedDate);
    }

    /**
     * Uses getVersion, so an object with no version number counts as 0 and is migrated whenever
     * the database version is positive.
     */
    public void upgradeIfOutdated()
    {
        if(getVersion() < GlobalController.getInstance().getDatabaseVersion())
        {
            migrate(this.getClassName(), getVersion(), GlobalController.getInstance().getDatabaseVersion());
        }
    }

    private void migrate(String className, int fromVersion, int toVersion)
    {
        // Only stored versions 1 to 4 get the backfill: cases 1 to 3 fall through into 4, and 4
        // falls into default. A version-0 object, or one at 5 or higher, goes straight to stamping
        // the new version.
        switch (fromVersion)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                //if sync time is not set, set it

                if(getSyncTime() < 1)
                {
                    // Runs for both 0, which getLong returns when the key is absent, and -1, the
                    // marker that ParseTableConstants.createdUnsetClause matches on the same
                    // column.
                    setSyncTime(SyncHelper.nextOrderIndex(className));
                }

                //if created date is not set, set it

                if(getDate(createdAtKey) == null)
                {
                    setCreatedDate(SyncHelper.dateFromMillisUtc(ParseUserDetail.getLocalUpdateTime()));
                }

                //if updated date is not set, set it

                if(getDate(updatedAtKey) == null)
                {
                    setUpdatedDate(SyncHelper.dateFromMillisUtc(ParseUserDetail.getLocalUpdateTime()));
                }

            default:
                break;
        }

        // Reached for every outdated object, including those not backfilled, so a later
        // upgradeIfOutdated call does nothing until the database version rises again.
        setVersionNumber(GlobalController.getInstance().getDatabaseVersion());
    }
}
