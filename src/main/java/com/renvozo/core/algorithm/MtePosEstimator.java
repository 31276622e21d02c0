/*
 * Wraps a native position estimator behind a handle that is created once in the constructor,
 * passed to every native call and handed to the native finalizer when the object is collected.
 * Matched reference and map points go in through initRefMapPoints, and new reference points are
 * mapped through mappingWithPoints. Both methods flatten PointF lists into interleaved x,y float
 * arrays. The mapped floats come back from native code and are rebuilt into PointF objects.
 */
package com.renvozo.core.algorithm;

import android.graphics.PointF;

import com.renvozo.core.types.NDebug;

import java.util.ArrayList;

public class MtePosEstimator {
    private final long nativeInstance;
    
    public MtePosEstimator()
    {
        this.nativeInstance = nativeCreate();
    }

    public boolean initRefMapPoints(ArrayList<PointF> refPoints, ArrayList<PointF> mapPoints)
    {
        // Rejects null or empty lists and lists of unequal length with false, without calling
        // native code.
        if (null == refPoints || refPoints.size()<=0 ||
                null == mapPoints || mapPoints.size()<=0 || refPoints.size() !=mapPoints.size()) {
            return false;
        }
        boolean bInited = false;
        // Each point takes two slots, x at 2*i and y at 2*i+1, so 3 points need 6 floats.
        float[] posRef = new float[refPoints.size()*2];
        float[] posMap = new float[mapPoints.size()*2];
        // A null first entry, seen before any real point, falls back to (0,0).
        PointF ptDefault = new PointF(0,0);
        PointF ptRef = ptDefault;
        PointF ptMap = ptDefault;
        // a null entry reuses the previous point of its list
        for (int i=0; i<refPoints.size(); i++) {
            PointF pt = refPoints.get(i);
            if (null != pt) {
                ptRef = pt;
            }
            PointF mt = mapPoints.get(i);
            if (null != mt) {
                ptMap = mt;
            }
            posRef[2*i] = ptRef.x;
            posRef[2*i+1] = ptRef.y;
            posMap[2*i] = ptMap.x;
            posMap[2*i+1] = ptMap.y;
        }
        bInited = nativeInitMapPoints(nativeInstance, posRef, posMap);
        return bInited;
    }

    public ArrayList<PointF> mappingWithPoints(ArrayList<PointF> refPoints){
        float[] posRef;
        if (null == refPoints || refPoints.size()<=0) {
            return null;
        }
        posRef = new float[refPoints.size()*2];
        PointF ptDefault = new PointF(0,0);
        for (int i=0; i<refPoints.size(); i++) {
            PointF pt = refPoints.get(i);
            // Unlike initRefMapPoints, a null entry here becomes (0,0) rather than the previous
            // point.
            if (null == pt) {
                pt = ptDefault;
            }
            posRef[2*i] = pt.x;
            posRef[2*i+1] = pt.y;
        }
        float[] posOut = nativeMappingTransPoints(nativeInstance, posRef);
        // A null result or one with fewer than two floats, which cannot hold a point, yields null.
        if (null == posOut || !(posOut.length>1)) {
            return null;
        }

        ArrayList<PointF> outPoints = new ArrayList<PointF>();
        // Integer division drops an odd trailing float, so 5 floats give 2 points.
        for (int i=0; i<posOut.length/2; i++) {
            PointF pt = new PointF(posOut[2*i], posOut[2*i+1]);
            outPoints.add(pt);
        }
        return outPoints;
    }

    private static native long nativeCreate();
    private static native void finalizer(long nativeInstance);

    private static native boolean nativeInitMapPoints(long nativeInstance, float[] posRef, float[] posMap);
    private static native float[] nativeMappingTransPoints(long nativeInstance, float[] posRef);

    @Override
    protected void finalize() throws Throwable {
        // The finally block runs super.finalize even if logging or the native finalizer throws.
        try {
            NDebug.e(NDebug.TAG, "java finalize MtePosEstimator obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }
}
