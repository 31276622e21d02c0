/*
 * Immutable record of one finished stroke.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import android.graphics.PointF;

import java.util.List;

/**
 * One finger stroke of the plain doodle view: its color, how long it took (ms) and its points.
 */
public class Doodle {

    private final int color;
    private final int duration;
    private final List<PointF> points;

    /**
     * Stores the points list itself, not a copy, so later changes the caller makes to that list
     * also change this stroke.
     */
    public Doodle(int color, int duration, List<PointF> points) {
        this.color = color;
        this.duration = duration;
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public int getDuration() {
        return duration;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
