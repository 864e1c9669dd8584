/*
 * Reads build-dependent settings: page size, batch size, server URL and the sync switch all branch
 * on the AppConfig from ConfigProvider, which is fetched again on every call. getServerUrl prefers
 * the string resource and uses a built-in address only when that resource is empty.
 */
package com.telvonia.utils;

import com.telvonia.R;

import com.telvonia.utils.config.AppConfig;
import com.telvonia.utils.config.ConfigProvider;

public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    static public AppSettings getInstance() {
        return instance;
    }

    static public int getPageSize(){
        return getConfig().isRelease() ? 300 : 10;
    }

    static public int getBatchSize(){
        return getConfig().isRelease() ? 1000 : 50;
    }

    static public String getServerUrl() {
        // The server named in the settings (res/values/settings.xml) comes first.
        String configured = GlobalController.getAppContext().getString(R.string.parse_server_url);
        if (!configured.isEmpty()) {
            return configured;
        }
        // Release builds and builds with sync disabled share the public host, so only non-release
        // builds with sync on use the local address.
        return (getConfig().isRelease() || getConfig().isSyncDisabled()) ?
                "https://api.example:1337/parse"
                : "http://203.0.113.10:1337/parse";
    }

    static public boolean isSyncEnabled() {
        return !getConfig().isSyncDisabled();
    }

    static public AppConfig getConfig() {
        return ConfigProvider.getConfig();
    }
}
