/*
 * Lazily creates a single ConfigProvider on the first getInstance call, already in the active
 * state, and hands it out as the AppConfig.
 */
package com.telvonia.utils.config;

public class ConfigProvider extends AppConfig {
    private ConfigProvider () { activate(); }
    private static ConfigProvider instance = null;
    public static ConfigProvider getInstance() {
        if(instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public static AppConfig getConfig() {
        return getInstance();
    }
}
