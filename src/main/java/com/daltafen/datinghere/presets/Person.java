/*
 * Plain mutable holder for one profile's icon, name, email and online flag, filled through
 * setters; the map screen's list reads the name, icon and online flag to draw each row.
 */
package com.daltafen.datinghere.presets;

import android.graphics.Bitmap;

/**
 * A profile shown on the map and in the list.
 */
public class Person {
    private Bitmap icon;
    private String name;
    private String email;
    private boolean online;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
