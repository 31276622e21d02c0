/*
 * Adds one ScreenEncoder to SurfaceTexturePlayView and otherwise passes construction straight
 * through to it.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ScreenEncoder;

/**
 * Play view that also owns the encoder its drawn frames and audio are recorded with.
 */
public class SurfaceTextureRecordView extends SurfaceTexturePlayView {
    /**
     * Final and created with the view, so each view keeps the same encoder for its whole life.
     */
    public final ScreenEncoder encoder = new ScreenEncoder();

    public SurfaceTextureRecordView(Context context) {
        super(context);
    }

    public SurfaceTextureRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
