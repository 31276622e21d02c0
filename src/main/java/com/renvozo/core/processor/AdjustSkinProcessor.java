/*
 * Applies skin-tone effects to either a NativeBitmap, through its native handle, or an Android
 * Bitmap, passed directly to native code. Each public method null-checks the image and forwards it
 * to a native routine. The wheat tone instead goes to FilterProcessor's LUT rendering with a fixed
 * asset. Each call then logs the elapsed milliseconds through NDebug. A null image is logged as an
 * error and returns false without any processing. Optional face data and points are passed as
 * handles, 0 when absent, and no state is shared between calls.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class AdjustSkinProcessor {

    /**
     * LUT image used by both wheatColorProc overloads; percent goes to the renderer unchanged.
     */
    private static final String lut_wheat  = "assets/style/wheatB.png";

    public static boolean wheatColorProc(NativeBitmap image, float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            // The result is whatever renderLutProc reports; this method adds only the null check
            // and timing.
            ret = FilterProcessor.renderLutProc(image, lut_wheat, percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore wheatColorProc(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
        }

        return ret;
    }

    public static boolean wheatColorProc(Bitmap image, float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            ret = FilterProcessor.renderLutProc(image, lut_wheat, percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore wheatColorProc(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
        }

        return ret;
    }

    public static boolean adjustSkin(NativeBitmap image, FaceData data, float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            // Without face data a 0 handle is passed, so the native call runs with no face
            // information.
            ret = nativeAdjustSkin(image.nativeInstance(), (data!=null)?data.nativeInstance():0, percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,"effectcore adjustSkin(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }

        return ret;
    }

    public static boolean adjustSkinByLutBitmapAndMixFace(NativeBitmap image, FaceData data, InterPoint point, String lutImage, float percent, boolean bUseEffectiveRange) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            // Unlike adjustSkin, the LUT comes from a caller-given path, and the face data and
            // point handles each fall back to 0 on their own; bUseEffectiveRange is forwarded
            // unchanged.
            ret = nativeAdjustSkinByLutBitmapAndMixFace(image.nativeInstance(), lutImage, percent, (data==null)?0:data.nativeInstance(), (point==null)?0:point.nativeInstance(), bUseEffectiveRange);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,"effectcore adjustSkin(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }

        return ret;
    }

    public static boolean adjustSkin(Bitmap image, FaceData data, float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            // The Bitmap goes to native code directly rather than through a NativeBitmap handle.
            ret = nativeAdjustSkin_bitmap(image, (data!=null)?data.nativeInstance():0, percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,"effectcore adjustSkin(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }

        return ret;
    }

    public static boolean skinWhitening(NativeBitmap image,float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            // Whitening takes no face data; only the image handle and percent reach native code.
            ret = nativeSkinWhitening(image.nativeInstance(), percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,"effectcore skinWhitening(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor skinWhitening,input image is null");
        }

        return ret;
    }

    public static boolean skinWhitening(Bitmap image,float percent) {
        long nStart = System.currentTimeMillis();
        boolean ret = false;
        if (image != null) {
            ret = nativeSkinWhitening_bitmap(image, percent);

            long nEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,"effectcore skinWhitening(" + image.getWidth() + "*" + image.getHeight() + ") use" + (nEnd - nStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG,"ERROR:AdjustSkinProcessor skinWhitening,input image is null");
        }

        return ret;
    }

    /**
     * Native entry points come in pairs, one taking a NativeBitmap handle as a long and one taking
     * a Bitmap; face and point arguments are handles where 0 means none.
     */
    private static native boolean nativeAdjustSkin(long image, long data, float percent);
    private static native boolean nativeAdjustSkin_bitmap(Bitmap image, long data, float percent);
    private static native boolean nativeAdjustSkinByLutBitmapAndMixFace(long image, String lutImage, float percent, long data, long point, boolean bUseEffectiveRange);
    private static native boolean nativeSkinWhitening(long image, float percent);
    private static native boolean nativeSkinWhitening_bitmap(Bitmap image, float percent);
}
