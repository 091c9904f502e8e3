/*
 * One config entry, holding its raw JSON text in a public field.
 */
package com.dorvalor.plugin.core.model;

public class ConfigItem {
    public String json;
}
