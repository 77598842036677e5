package com.landelio.listeners;

/**
 * Told when MCQSdk falls back to ConfigManager.getInstance() because none was set.
 */
public interface ConfigHandler {
    void onReInitializeConfigManager();
}
