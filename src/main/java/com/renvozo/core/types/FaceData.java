/*
 * Keeps two parallel lists with one entry per face, so index i of the rectangles and index i of
 * the landmark table belong to the same face. addFace is the only writer and appends to both
 * lists.
 */
package com.renvozo.core.types;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces found in one image: for each face, its bounds and its landmark points per landmark
 * type. FaceDetector fills in the bounds; the engine's native landmark detector is not in this
 * build, so there are no landmarks and no native peer (nativeInstance is 0).
 */
public class FaceData {
    private final List<ArrayList<ArrayList<PointF>>> faces = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();

    public void addFace(RectF bounds) {
        // Stores a copy, so later changes to the caller's RectF do not move the stored bounds.
        rects.add(new RectF(bounds));
        faces.add(new ArrayList<ArrayList<PointF>>());
    }

    /** A copy of each face's bounds, in the image's pixels. */
    public ArrayList<RectF> getFaceRectList() {
        ArrayList<RectF> list = new ArrayList<>();
        for (RectF rect : rects) {
            list.add(new RectF(rect));
        }
        return list;
    }

    public int getFaceCount() {
        return faces.size();
    }

    /** The face's landmarks of the given type; null when the face or type is not there. */
    public ArrayList<PointF> getFaceLandmark(int face, int type) {
        if (face < 0 || face >= faces.size()) {
            return null;
        }
        ArrayList<ArrayList<PointF>> byType = faces.get(face);
        // Faces added through addFace have an empty landmark table, so this returns null for every
        // type.
        return type >= 0 && type < byType.size() ? byType.get(type) : null;
    }

    public long nativeInstance() {
        return 0;
    }
}
