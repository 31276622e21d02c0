/*
 * Mutable list header whose name is null and type 0 until set; 0 matches neither the hot section
 * nor the latest one.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

/**
 * A header of the emoticon store list: type 1 is the hot share section, type 2 the latest one.
 */
public class Section {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
