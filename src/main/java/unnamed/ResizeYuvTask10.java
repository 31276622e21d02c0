/*
 * Carries the width, height and format captured at construction to resizeYuvBuffers. The resize
 * happens on whichever thread runs the task, with that configure call's values.
 */
package unnamed;

import com.renvozo.flycamera.STYUVView10;

/**
 * Render-thread task of STYUVView10.configure: resizes the YUV buffers to the new frame size.
 */
public class ResizeYuvTask10 implements Runnable {
    final STYUVView10 view;
    final int width;
    final int height;
    final int format;

    public ResizeYuvTask10(STYUVView10 view, int width, int height, int format) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    public void run() {
        view.resizeYuvBuffers(width, height, format);
    }
}
