/*
 * Holds a single upgraded flag in its own PREF_V40_MIGRATION preferences file; the key matches the
 * one in V19MigrationManager, but the separate file keeps the two flags independent.
 */
package com.telvonia.sync.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;

public class V40MigrationManager implements ParseTableConstants {

    private SharedPreferences preferences;
    private static V40MigrationManager instance;

    private V40MigrationManager() {
        preferences = GlobalController.getAppContext().getSharedPreferences("PREF_V40_MIGRATION", Context.MODE_PRIVATE);
    }

    public static V40MigrationManager getInstance() {
        // Created on first call from the application context.
        if (instance == null) { instance = new V40MigrationManager(); }
        return instance;
    }

    public void setUpgraded(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_DATABASE_UPGRADED", value);
        editor.apply();
    }

    public boolean isUpgraded() {
        // Defaults to false until setUpgraded writes a value.
        return preferences.getBoolean("IS_DATABASE_UPGRADED", false);
    }

}
