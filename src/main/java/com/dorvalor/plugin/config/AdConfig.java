/*
 * Keeps config items by string key in a ConcurrentHashMap that callers fill directly.
 */
package com.dorvalor.plugin.config;

import com.dorvalor.plugin.core.model.ConfigItem;

import java.util.concurrent.ConcurrentHashMap;

public class AdConfig {
    public ConcurrentHashMap<String, ConfigItem> configs = new ConcurrentHashMap<>();
}
