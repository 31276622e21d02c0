/*
 * Parcelable wrapper around a stroke's point list, written and read as a typed list of PointF.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of a doodle: its points, as fractions of the canvas width.
 */
public class DoodleFragment implements Parcelable {

    /**
     * Starts as an empty list so the parcel constructor has a list to fill; the list constructor
     * replaces it with the caller's own list.
     */
    private List<PointF> points = new ArrayList<>();

    public DoodleFragment() {
    }

    public DoodleFragment(List<PointF> points) {
        this.points = points;
    }

    protected DoodleFragment(Parcel in) {
        // Field initializers run before this body, so points is already an empty list when
        // readTypedList appends the parcel's points to it.
        in.readTypedList(points, PointF.CREATOR);
    }

    public List<PointF> getPoints() {
        return points;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DoodleFragment> CREATOR = new Parcelable.Creator<DoodleFragment>() {
        @Override
        public DoodleFragment createFromParcel(Parcel in) {
            return new DoodleFragment(in);
        }

        @Override
        public DoodleFragment[] newArray(int size) {
            return new DoodleFragment[size];
        }
    };
}
