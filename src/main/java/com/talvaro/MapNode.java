/*
 * Mutable holder for one map node, with a getter and setter for each field and no validation: a
 * level number, name, description and title text, and a GeoPoint position.
 */
package com.talvaro;

import com.talvaro.o2dmap.map.GeoPoint;

public class MapNode {
    private int level;
    private String name;
    private String description;
    private String title;
    /**
     * Position of the node, stored as given; it is null until setMap is called.
     */
    private GeoPoint map;

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMap(GeoPoint map) {
        this.map = map;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setName(String name) {
        this.name = name;
    }


    public GeoPoint getMap() {
        return map;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
