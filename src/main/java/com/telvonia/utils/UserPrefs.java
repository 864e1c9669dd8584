/*
 * Lazily creates one SecurePreferences store, passing the object id of the current Parse user, so
 * a user must be signed in before getInstance is first called. clearPrefs wipes that store and
 * drops the instance, so the next call builds a fresh one.
 */
package com.telvonia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseUser;
import com.securepreferences.SecurePreferences;

public class UserPrefs {

    private SecurePreferences prefs;
    private static UserPrefs instance;

    private UserPrefs(Context context) {
        this.prefs = new SecurePreferences(context, ParseUser.getCurrentUser().getObjectId(),
                "my_user_prefs");
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs(GlobalController.getAppContext());
        }

        return instance;
    }

    public static void clearPrefs() {
        instance.getPreferences().edit().clear().apply();
        instance = null;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }
}
