/*
 * Runs a native landmark step over an image and its face data through a handle made in the
 * constructor and released by the native finalizer on collection. One run overload takes a
 * NativeBitmap, passed as its own native handle. The other takes an Android Bitmap, passed as the
 * object. Each overload times only the native call and logs it with the image size. Afterwards
 * getLandmarks reads back one face's points in the requested point set as interleaved floats and
 * rebuilds them as PointF objects, while reset hands face data to the native side.
 */
package com.renvozo.core.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class InterPoint
{
    /**
     * Each constant carries the int passed to native code to select the point set.
     */
    public enum PointType
    {
        TYPE_171(171),
        TYPE_211(211),
        TYPE_310(310);

        final int nativeInt;

        PointType(int nativeInt)
        {
            this.nativeInt = nativeInt;
        }
    }
    /**
     * Protected and final, so subclasses can read the handle but never replace it.
     */
    protected final long nativeInstance;

    public long nativeInstance()
    {
        return nativeInstance;
    }

    public InterPoint()
    {
        this.nativeInstance = nativeCreate();
    }

    /**
     * A null srcBmp skips the native call and the log and returns false; faces is only
     * dereferenced when srcBmp is non-null.
     */
    public boolean run(NativeBitmap srcBmp, FaceData faces) {
        long startTime = System.currentTimeMillis();
        boolean bSuccess = false;
        if (srcBmp != null)
        {
            bSuccess = nativeRun(nativeInstance, srcBmp.nativeInstance(), faces.nativeInstance());
        }
        long endTime = System.currentTimeMillis();
        if (srcBmp != null)
        {
            NDebug.i(NDebug.TAG,"effectcore InterPoint("+srcBmp.getWidth()+"*"+srcBmp.getHeight()
                    +") use"+(endTime-startTime)+" ms");
        }

        return bSuccess;
    }

    /**
     * Same flow as the NativeBitmap overload, but the Bitmap object itself goes to native code
     * instead of a handle.
     */
    public boolean run(Bitmap srcBmp, FaceData faces)
    {
        long startTime = System.currentTimeMillis();
        boolean bSuccess = false;
        if (srcBmp != null)
        {
            bSuccess = nativeRunBitmap(nativeInstance, srcBmp, faces.nativeInstance());
        }
        long endTime = System.currentTimeMillis();
        if (srcBmp != null)
        {
            NDebug.i(NDebug.TAG,"effectcore InterPoint("+srcBmp.getWidth()+"*"+srcBmp.getHeight()+") use"+
                    (endTime-startTime)+" ms");
        }

        return bSuccess;
    }

    public boolean reset(FaceData faces)
    {
        return nativeReset(nativeInstance, faces.nativeInstance());
    }

    public ArrayList<PointF> getLandmarks(int index, PointType type)
    {
        // A null type falls back to the TYPE_171 value, 171.
        float[] landmarks = nativeGetPoints(nativeInstance, index, type==null?PointType.TYPE_171.nativeInt:type.nativeInt);
        ArrayList<PointF> landmarksList = null;
        // Returns null rather than an empty list when native code gives null or no floats;
        // otherwise 6 floats become 3 points.
        if(landmarks != null && landmarks.length > 0)
        {
            landmarksList = new ArrayList<PointF>();
            for(int i = 0;i < landmarks.length/2;i++)
            {
                // Inserting at index i, which always equals the current size, appends points in
                // native order.
                landmarksList.add(i, new PointF(landmarks[i*2],landmarks[i*2+1] ));
            }
        }
        return landmarksList;
    }

    private static native long nativeCreate();
    private static native void finalizer(long nativeInstance);

    private static native boolean nativeRun(long nativeInstance, long srcBitmap, long faceDataInstance);

    private static native boolean nativeRunBitmap(long nativeInstance, Bitmap srcBitmap, long faceDataInstance);

    private static native float[] nativeGetPoints(long nativeInstance, int faceIndex, int type);
    private static native boolean nativeReset(long nativeInstance, long faceDataInstance);

    @Override
    protected void finalize() throws Throwable {
        try {
            NDebug.e(NDebug.TAG, "java finalize InterPoint obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

}
