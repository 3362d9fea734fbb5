/*
 * Plain holder that pairs a FloorDataHolder with a name and a path; setters store the references
 * as given, and each field stays null until set.
 */
package com.talvaro;

public class ConfigItem {
    private FloorDataHolder config;
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setConfig(FloorDataHolder config) {
        this.config = config;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FloorDataHolder getConfig() {
        return config;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
