/*
 * One shared instance detects faces per image. faceDetect_NV21 turns a camera frame's luma plane
 * into an upright grey bitmap and passes it to faceDetect_Bitmap. faceDetect_Bitmap runs the
 * platform detector and stores one rectangle per face in a new FaceData. maxFaceCount caps how
 * many faces each call can return and is shared by every later call. No state carries over from
 * one frame to the next.
 */
package com.renvozo.core.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.types.FaceData;

/**
 * Finds faces in a bitmap or an NV21 camera frame. The engine's native tracker is not in this
 * build; this one runs Android's own android.media.FaceDetector on each image, which gives each
 * face's bounds (from the eyes' midpoint and distance) and no landmarks.
 */
public class FaceDetector {

    private static final FaceDetector INSTANCE = new FaceDetector();

    /**
     * Always at least 1, because faceDetect_setMaxFaceCount clamps zero or a negative count to 1.
     */
    private int maxFaceCount = 1;

    public static FaceDetector instance() {
        return INSTANCE;
    }

    public void faceDetect_init(Context context) {
    }

    public void faceDetect_setMaxFaceCount(int count) {
        maxFaceCount = Math.max(1, count);
    }

    /** Frames are detected one by one, so there is no tracking state to stop. */
    public void faceDetect_StopTracking() {
    }

    public FaceData faceDetect_Bitmap(Bitmap bitmap) {
        FaceData data = new FaceData();
        // An image under 2 pixels on either side gives an empty FaceData instead of an error.
        if (bitmap == null || bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
            return data;
        }
        // android.media.FaceDetector needs an even width and RGB_565 pixels.
        int width = bitmap.getWidth() & ~1;
        // Drawing the original at (0,0) into the narrower bitmap drops the last column of an odd
        // width; for example, 641 pixels wide becomes 640.
        Bitmap rgb = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[maxFaceCount];
        int count = new android.media.FaceDetector(width, rgb.getHeight(), maxFaceCount).findFaces(rgb, found);
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            found[i].getMidPoint(mid);
            float d = found[i].eyesDistance();
            // The bounds reach one eye distance left, right and up from the eyes' midpoint and 1.5
            // distances below it; midpoint (100,120) with distance 40 gives left 60, top 80, right
            // 140 and bottom 180.
            data.addFace(new RectF(mid.x - d, mid.y - d, mid.x + d, mid.y + 1.5f * d));
        }
        rgb.recycle();
        return data;
    }

    /** Looks at the frame's brightness (Y) plane, turned upright by rotation and mirrored if asked. */
    public FaceData faceDetect_NV21(byte[] nv21, int width, int height, int rotation, boolean mirrored) {
        // Only the first width*height bytes, the Y plane of NV21, are read, so a buffer of that
        // length is enough.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return new FaceData();
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = nv21[i] & 0xff;
            // Each luma byte becomes an opaque grey pixel by being copied into red, green and
            // blue.
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // Rotation comes before the mirror flip, and createBitmap shifts the result back to the
        // origin, so returned bounds are in the upright image's pixels, not the raw frame's.
        matrix.postRotate(rotation);
        if (mirrored) {
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false);
        FaceData data = faceDetect_Bitmap(upright);
        // With no rotation and no mirror, createBitmap can return frame itself, so in that case
        // the bitmap is recycled only once.
        if (upright != frame) {
            upright.recycle();
        }
        frame.recycle();
        return data;
    }
}
