package com.renvozo.core.types;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces found in one image: for each face, its landmark points per landmark type. Faces are
 * found by the engine's native detector, which is not in this build, so none are held here and
 * there is no native peer (nativeInstance is 0).
 */
public class FaceData {
    private final List<ArrayList<ArrayList<PointF>>> faces = new ArrayList<>();

    public int getFaceCount() {
        return faces.size();
    }

    /** The face's landmarks of the given type; null when the face or type is not there. */
    public ArrayList<PointF> getFaceLandmark(int face, int type) {
        if (face < 0 || face >= faces.size()) {
            return null;
        }
        ArrayList<ArrayList<PointF>> byType = faces.get(face);
        return type >= 0 && type < byType.size() ? byType.get(type) : null;
    }

    public long nativeInstance() {
        return 0;
    }
}
