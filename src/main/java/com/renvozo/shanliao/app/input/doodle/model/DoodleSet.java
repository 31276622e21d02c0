/*
 * Mutable, ordered store of a view's strokes plus a current color; getDoodles returns the live
 * list, so callers can change it directly.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes drawn on a doodle view, in order, and the color last drawn with.
 */
public class DoodleSet {

    private final List<Doodle> doodles = new ArrayList<>();
    /**
     * 0 until setColor is called; add does not update it.
     */
    private int color;

    public void add(Doodle doodle) {
        doodles.add(doodle);
    }

    public List<Doodle> getDoodles() {
        return doodles;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
