/*
 * Keeps a per-user migration record on Parse and caches an increment id derived from it, plus an
 * upgraded flag, in the PREF_V19_MIGRATION preferences. checkAndSaveMigration finds the current
 * user's ParseV19DataMigration row, creating and saving one if none exists, and applyMigration
 * turns it into INCREMENT_ID and consumes it on the server. getIncrementId reads that value back.
 */
package com.telvonia.sync.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.models.parse.ParseV19DataMigration;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.parse.ParseException;
import com.parse.ParseQuery;

public class V19MigrationManager implements ParseTableConstants {

    private SharedPreferences preferences;
    private static V19MigrationManager instance;

    private V19MigrationManager() {
        preferences = GlobalController.getAppContext().getSharedPreferences("PREF_V19_MIGRATION", Context.MODE_PRIVATE);
    }

    public static V19MigrationManager getInstance() {
        // Created on first call; preferences come from the application context.
        if (instance == null) { instance = new V19MigrationManager(); }
        return instance;
    }

    private ParseQuery<ParseV19DataMigration> buildMigrationQuery() {
        // Matches on the configured Parse user, so each user has a separate record.
        return ParseQuery.getQuery(ParseV19DataMigration.class).whereEqualTo("parseUser", AppSettings.getConfig().getParseUser());
    }

    public void setUpgraded(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_DATABASE_UPGRADED", value);
        editor.apply();
    }

    public boolean isUpgraded() {
        return preferences.getBoolean("IS_DATABASE_UPGRADED", false);
    }

    public Integer getIncrementId() {
        Integer id = preferences.getInt("INCREMENT_ID", -1);
        // A missing or negative value maps to null, including the -1 written for a disabled
        // migration.
        return id < 0 ? null : id;
    }

    public void checkAndSaveMigration() {
        ParseQuery<ParseV19DataMigration> query = buildMigrationQuery();

        try {
            // count, getFirst and save block on the network; a ParseException from any of them is
            // only logged, and INCREMENT_ID is then left as it was.
            int count = query.count();

            ParseV19DataMigration data = count > 0 ? query.getFirst() : createMigration();
            applyMigration(data);

            timber.log.Timber.d("checkAndSaveV19Migration: success");
        } catch (ParseException e) {
            timber.log.Timber.d("checkAndSaveV19Migration: error ");
        }
    }

    private ParseV19DataMigration createMigration() throws ParseException {
        ParseV19DataMigration migration = new ParseV19DataMigration();
        migration.initializeMigration();
        migration.save();
        return migration;
    }

    private void applyMigration(ParseV19DataMigration migration) throws ParseException {
        if (migration != null) {
            int startCounter = migration.getStartCounter();
            int multiplier = migration.getMultiplyWith();
            boolean enabled = migration.isMigrationEnabled();

            SharedPreferences.Editor editor = preferences.edit();
//            Update new version id in preference
            if (enabled) {
                // Example: startCounter 3 and multiplier 1000 store 3000, and the server counter
                // becomes 4.
                editor.putInt("INCREMENT_ID", startCounter * multiplier);
//                increment counter
                startCounter += 1;
                migration.setStartCounter(startCounter);
                // Disabling makes the record one-shot: the next run takes the else branch.
                migration.setMigrationEnabled(false);
//                save at the end
                migration.save();
            } else {
                // Stored as -1 so getIncrementId returns null.
                editor.putInt("INCREMENT_ID", -1);
            }
            // Applied only after the server save returns, so a failed save leaves the old value.
            editor.apply();
        }
    }

}
