/*
 * Holds what GifHeaderParser reads and GifDecoder uses through package access; status says whether
 * the rest can be used. frameCount counts the entries in frames, and currentFrame carries a
 * graphic control extension over to the image descriptor that follows it.
 */
package com.nostra13.universalimageloader.core.decode;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF: the logical screen, the global colour table and one
 * GifFrame per image block.
 */
public class GifHeader {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    int status = STATUS_OK;
    int frameCount = 0;
    GifFrame currentFrame;
    final List<GifFrame> frames = new ArrayList<>();
    int width;
    int height;
    boolean gctFlag;
    int gctSize;
    /**
     * When set, it always has 256 entries.
     */
    int[] gct;
    int bgIndex;
    int bgColor;
    /** 0 plays forever; -1 when the file has no loop extension. */
    int loopCount = -1;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getNumFrames() {
        return frameCount;
    }

    public int getStatus() {
        return status;
    }

    /** One image block with its graphic control extension. */
    static class GifFrame {
        int ix, iy, iw, ih;
        boolean interlace;
        boolean transparency;
        /** 0 and 1 keep the frame, 2 restores the background, 3 restores the previous frame. */
        int dispose;
        int transIndex;
        /** In milliseconds. */
        int delay;
        /**
         * Position of the frame's LZW code size byte in the raw data, where GifDecoder starts
         * decoding.
         */
        int bufferFrameStart;
        int[] lct;
    }
}
