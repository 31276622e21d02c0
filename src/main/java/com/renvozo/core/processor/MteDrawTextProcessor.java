/*
 * A single static call composites src onto dst through a matrix and reports whether it drew.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.nio.ByteBuffer;

/**
 * Draws one picture (a sticker, the doodle layer or the text effect) into another, in Java in place
 * of the native call: src is centred on (centerX, centerY) of dst, scaled by scaleX and scaleY,
 * turned by angle degrees and laid over dst with its (premultiplied) alpha.
 */
public class MteDrawTextProcessor {

    public static boolean drawTextWithMultiply(Bitmap dst, Bitmap src, float centerX, float centerY, float scaleX,
            float scaleY, float angle) {
        if (dst == null || src == null || dst.isRecycled() || src.isRecycled()) {
            return false;
        }
        // The native call writes into dst's pixels, a decoded (immutable) picture too.
        Bitmap target = dst.isMutable() ? dst : dst.copy(dst.getConfig(), true);
        Matrix matrix = new Matrix();
        // The matrix is built in order: move src's centre to the origin, scale, rotate about that
        // centre, then move it to (centerX, centerY). A 100x50 src at scale 2, angle 0 and centre
        // (300,200) covers x 200 to 400 and y 150 to 250.
        matrix.postTranslate(-src.getWidth() / 2f, -src.getHeight() / 2f);
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        new Canvas(target).drawBitmap(src, matrix, paint);
        // When a copy was drawn, its pixels are written back into dst so the caller's own bitmap
        // holds the result; the copy keeps dst's config, so the byte counts match.
        if (target != dst) {
            ByteBuffer pixels = ByteBuffer.allocate(target.getByteCount());
            target.copyPixelsToBuffer(pixels);
            pixels.rewind();
            dst.copyPixelsFromBuffer(pixels);
        }
        return true;
    }
}
