package com.selravik.effects.animate.model;

import java.io.Serializable;

/** A text effect: its id, its name and the colour its text is drawn in. */
public class Effect implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private int color;

    public Effect(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
