/*
 * Holds the per-user settings of a batch data migration: a start and end counter, a multiplier and
 * an enabled flag. initializeMigration fills them in one step, and the private setters are
 * reachable only through it. Like ParseMembership, it extends ParseObject directly, so
 * AbstractParseObject's version handling does not apply.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.AppSettings;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("v19DataMigration")
public class ParseV19DataMigration extends ParseObject implements ParseTableConstants
{
    public ParseV19DataMigration()
    {
        super();
    }

    public int getStartCounter()
    {
        return getInt("startCounter");
    }

    public void setStartCounter(int startCounter)
    {
        put("startCounter", startCounter);
    }

    public int getMultiplyWith()
    {
        return getInt("multiplyWith");
    }

    private void setMultiplyWith(int multiplyWith)
    {
        put("multiplyWith", multiplyWith);
    }

    private void setEndCounter(int endCounter)
    {
        put("endCounter", endCounter);
    }

    public boolean isMigrationEnabled()
    {
        return getBoolean("isMigrationEnabled");
    }

    public void setMigrationEnabled(boolean migrationEnabled)
    {
        put("isMigrationEnabled", migrationEnabled);
    }

    private void setParseUser(ParseUser parseUser)
    {
        put("parseUser", parseUser);
    }

    /**
     * Only stages values with put, so the object must be saved afterwards. It ties the record to
     * the current user and takes the multiplier from AppSettings.getBatchSize(). The enabled flag
     * is staged last, after every other field.
     */
    public void initializeMigration()
    {
        setParseUser(ParseUser.getCurrentUser());
        setStartCounter(1);
        setEndCounter(9);
        setMultiplyWith(AppSettings.getBatchSize());//multiply with batch size
        setMigrationEnabled(true);//start migration
    }
}
