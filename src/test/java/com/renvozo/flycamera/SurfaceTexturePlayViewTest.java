/*
 * Checks where the play view puts a square camera frame on a wider surface: the surface size comes
 * from onSurfaceChanged, the frame size is set on the fields, and calculateViewport's Rect is
 * compared for clipping modes 0 and 2.
 */
package com.renvozo.flycamera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurfaceTexturePlayViewTest {

    @Test
    public void squareFrameFillsTheSurfaceWidthAnchoredByClippingMode() {
        SurfaceTexturePlayView view = new SurfaceTexturePlayView(RuntimeEnvironment.getApplication());
        view.onSurfaceChanged(1280, 720);
        // the camera frame size, as setSurfaceTextureSize records it on the render thread
        view.viewWidth = 720;
        view.viewHeight = 720;

        // Rect(left, top, right, bottom) in GL's bottom-up viewport: 1280x1280, centred.
        view.setClippingMode(0);
        // Scaled to the 1280 width, the square frame is 1280 tall, 560 more than the surface; mode
        // 0 puts 280 below and 280 above, so bottom is -280 and top is 1000.
        view.calculateViewport();
        assertEquals(new Rect(0, 1000, 1280, -280), view.clippingRect);

        view.setClippingMode(2);
        // Mode 2 keeps the bottom at 0, so all 560 extra rows lie above the surface's top.
        view.calculateViewport();
        assertEquals(new Rect(0, 1280, 1280, 0), view.clippingRect);
    }
}
