/*
 * Turns a parsed GIF header and its raw bytes into one bitmap per frame. setData resets all
 * drawing state, advance moves framePointer forward in a cycle, and getNextFrame draws every frame
 * from the last drawn one up to the pointer onto a full-size int canvas. Before each frame is
 * drawn, the disposal of the frame before it is applied. Each frame's palette indexes come from
 * decodeBitmapData, which LZW-decodes rawData starting at the frame's bufferFrameStart. The canvas
 * is then point-sampled by sampleSize into a bitmap from the BitmapProvider, which also lends and
 * takes back the work arrays.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Decodes the frames of a parsed GIF one at a time (LZW, interlacing, transparency and the frame
 * disposal methods) into bitmaps from a BitmapProvider, scaled down by the sample size.
 * advance() moves to the next frame; getNextFrame() and getNextDelay() read the current one.
 */
public class GifDecoder {
    /**
     * LZW codes in GIF are at most 12 bits, so 4096 entries bound the prefix and suffix tables;
     * the dictionary stops growing at this size.
     */
    private static final int MAX_STACK_SIZE = 4096;
    /**
     * These are the disposal codes drawFrame acts on; codes 0 and 1 both leave the canvas as it
     * is.
     */
    private static final int DISPOSAL_BACKGROUND = 2;
    private static final int DISPOSAL_PREVIOUS = 3;

    /** Hands out and takes back the bitmaps and work arrays the decoder uses. */
    public interface BitmapProvider {
        Bitmap obtain(int width, int height, Bitmap.Config config);

        void release(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        void release(byte[] bytes);

        int[] obtainIntArray(int size);

        void release(int[] array);
    }

    private final BitmapProvider bitmapProvider;
    public GifHeader header;
    private ByteBuffer rawData;
    /**
     * After setData this is always a power of two and at least 1.
     */
    private int sampleSize;
    /**
     * Stays -1 until the first advance; getNextFrame and getNextDelay return nothing while it is
     * negative.
     */
    private int framePointer = -1;
    /** Full-size canvas the frames are drawn onto, and its copy for "restore previous". */
    private int[] canvas;
    private int[] previousCanvas;
    /**
     * Index of the last frame drawn onto canvas, or -1 when the canvas holds nothing, so
     * getNextFrame only draws the frames after it.
     */
    private int lastDrawn = -1;

    public GifDecoder(BitmapProvider provider, GifHeader header, ByteBuffer rawData, int sampleSize) {
        this.bitmapProvider = provider;
        setData(header, rawData, sampleSize);
    }

    /**
     * Replaces the GIF and drops the canvases and indexes, so the next getNextFrame starts from a
     * blank canvas. sampleSize is rounded down to a power of two: 6 becomes 4 and 1 stays 1. The
     * read-only view has its own position, so moving it here leaves the caller's buffer alone;
     * little-endian order matches GIF's multi-byte fields.
     */
    public synchronized void setData(GifHeader header, ByteBuffer buffer, int sampleSize) {
        if (sampleSize <= 0) {
            throw new IllegalArgumentException("Sample size must be >=0, not: " + sampleSize);
        }
        this.header = header;
        this.sampleSize = Integer.highestOneBit(sampleSize);
        this.framePointer = -1;
        this.lastDrawn = -1;
        this.canvas = null;
        this.previousCanvas = null;
        if (buffer != null) {
            rawData = buffer.asReadOnlyBuffer();
            rawData.position(0);
            rawData.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            rawData = null;
        }
    }

    public int getFrameCount() {
        return header == null ? 0 : header.frameCount;
    }

    public void advance() {
        if (getFrameCount() > 0) {
            // Wraps around: with 3 frames the pointer goes -1, 0, 1, 2, 0. Does nothing when there
            // are no frames.
            framePointer = (framePointer + 1) % getFrameCount();
        }
    }

    public void resetFrameIndex() {
        framePointer = -1;
    }

    public int getCurrentFrameIndex() {
        return framePointer;
    }

    /** Delay of the current frame in milliseconds, or 0 when there is none. */
    public int getNextDelay() {
        if (getFrameCount() <= 0 || framePointer < 0) {
            return 0;
        }
        return header.frames.get(framePointer).delay;
    }

    public synchronized Bitmap getNextFrame() {
        // Returns null when there are no frames, advance has not been called yet, the data is
        // missing or parsing failed.
        if (getFrameCount() <= 0 || framePointer < 0 || rawData == null
                || header.status != GifHeader.STATUS_OK) {
            return null;
        }
        int fullSize = header.width * header.height;
        // Allocated on first use at the full logical screen size, whatever the sample size.
        if (canvas == null) {
            canvas = new int[fullSize];
            lastDrawn = -1;
        }
        // Frames build on each other, so any frames skipped since the last call are drawn first.
        if (framePointer <= lastDrawn) {
            // Going back, repeating the same frame or wrapping to frame 0 means the picture must
            // be rebuilt from frame 0 on a cleared, fully transparent canvas.
            Arrays.fill(canvas, 0);
            lastDrawn = -1;
        }
        // For example, with lastDrawn 1 and framePointer 4 this draws frames 2, 3 and 4.
        for (int i = lastDrawn + 1; i <= framePointer; i++) {
            drawFrame(i);
        }
        lastDrawn = framePointer;

        // Output is the logical size divided by sampleSize and never below 1: 100x50 at sample 4
        // gives 25x12.
        int w = Math.max(1, header.width / sampleSize);
        int h = Math.max(1, header.height / sampleSize);
        int[] dest = bitmapProvider.obtainIntArray(w * h);
        for (int y = 0; y < h; y++) {
            // Each output pixel copies the canvas pixel at (x*sampleSize, y*sampleSize), clamped
            // to the last row and column.
            int srcRow = Math.min(y * sampleSize, header.height - 1) * header.width;
            for (int x = 0; x < w; x++) {
                dest[y * w + x] = canvas[srcRow + Math.min(x * sampleSize, header.width - 1)];
            }
        }
        // When the provider returns no bitmap, null is returned; the int array goes back to the
        // provider either way.
        Bitmap result = bitmapProvider.obtain(w, h, Bitmap.Config.ARGB_8888);
        if (result != null) {
            result.setPixels(dest, 0, w, 0, 0, w, h);
        }
        bitmapProvider.release(dest);
        return result;
    }

    /**
     * Draws the frame at index over the canvas in place, so frames must be drawn in order, which
     * getNextFrame ensures.
     */
    private void drawFrame(int index) {
        GifHeader.GifFrame frame = header.frames.get(index);
        // First undoes the previous frame by its disposal: background clears its rectangle to 0,
        // previous copies back the snapshot taken before it was drawn.
        if (index > 0) {
            GifHeader.GifFrame previous = header.frames.get(index - 1);
            if (previous.dispose == DISPOSAL_BACKGROUND) {
                fillRect(previous, 0);
            } else if (previous.dispose == DISPOSAL_PREVIOUS && previousCanvas != null) {
                System.arraycopy(previousCanvas, 0, canvas, 0, canvas.length);
            }
        }
        // Snapshot taken before this frame draws, so the next frame can restore it.
        if (frame.dispose == DISPOSAL_PREVIOUS) {
            if (previousCanvas == null) {
                previousCanvas = new int[canvas.length];
            }
            System.arraycopy(canvas, 0, previousCanvas, 0, canvas.length);
        }
        // The local colour table wins over the global one. With neither, nothing is drawn, but the
        // disposal steps above still apply.
        int[] act = frame.lct != null ? frame.lct : header.gct;
        if (act == null) {
            return;
        }
        byte[] pixels = decodeBitmapData(frame);
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frame.ih; i++) {
            int line = i;
            if (frame.interlace) {
                if (iline >= frame.ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            int y = line + frame.iy;
            // Rows and columns beyond the logical screen are clipped.
            if (y >= header.height) {
                continue;
            }
            int rowStart = y * header.width;
            // The source row follows decode order i, not the display line, because the pixels are
            // stored in the order they arrived.
            int sourceRow = i * frame.iw;
            for (int x = 0; x < frame.iw; x++) {
                int dx = frame.ix + x;
                if (dx >= header.width) {
                    break;
                }
                int colorIndex = pixels[sourceRow + x] & 0xFF;
                // A transparent index leaves the canvas pixel beneath untouched, which is how
                // frames stack on each other.
                if (frame.transparency && colorIndex == frame.transIndex) {
                    continue;
                }
                // Tables from readColorTable always have 256 entries, so every byte index fits;
                // indexes past a table's declared size read 0, which is fully transparent.
                canvas[rowStart + dx] = act[colorIndex];
            }
        }
        bitmapProvider.release(pixels);
    }

    /**
     * Fills a frame's rectangle, clipped at the bottom and right edges; the end clamp keeps a row
     * from spilling into the next one.
     */
    private void fillRect(GifHeader.GifFrame frame, int color) {
        for (int y = frame.iy; y < Math.min(frame.iy + frame.ih, header.height); y++) {
            int start = y * header.width + frame.ix;
            int end = Math.min(start + frame.iw, (y + 1) * header.width);
            Arrays.fill(canvas, start, end, color);
        }
    }

    /** LZW-decodes one frame's image data into colour-table indexes, row by row. */
    private byte[] decodeBitmapData(GifHeader.GifFrame frame) {
        // The provider may hand out a longer array; only the first npix bytes are cleared, so data
        // that runs out decodes as index 0.
        int npix = frame.iw * frame.ih;
        byte[] pixels = bitmapProvider.obtainByteArray(npix);
        Arrays.fill(pixels, 0, Math.min(npix, pixels.length), (byte) 0);
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];
        byte[] block = new byte[256];

        rawData.position(frame.bufferFrameStart);
        int dataSize = rawData.get() & 0xFF;
        // For dataSize 8, clear is 256, end of information is 257 and the first free code is 258;
        // codes start 9 bits wide with mask 511.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        // Codes below clear stand for their own single index.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        // datum and bits hold unread bits, count and bi track the current sub-block, top is the
        // pixelStack depth and pi the output position.
        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        while (pi < npix) {
            if (count == 0) {
                // Data comes in sub-blocks, each led by a length byte; a zero length or the end of
                // the buffer ends decoding, leaving the remaining pixels at 0.
                count = rawData.hasRemaining() ? rawData.get() & 0xFF : 0;
                if (count <= 0) {
                    break;
                }
                rawData.get(block, 0, Math.min(count, rawData.remaining()));
                bi = 0;
            }
            // Codes are packed least significant bit first, so each new byte goes above the bits
            // already held.
            datum += (block[bi] & 0xFF) << bits;
            bits += 8;
            bi++;
            count--;
            while (bits >= codeSize && pi < npix) {
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A clear code restores the starting code width and empties the dictionary.
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                } else if (code > available || code == endOfInformation) {
                    pi = npix;
                    break;
                } else if (oldCode == -1) {
                    pixels[pi++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // The code being defined right now: its string is the previous string plus that
                // string's first index.
                if (code >= available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain down to a root code, stacking indexes in reverse; they
                // are then popped into pixels in order.
                while (code >= clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                pixels[pi++] = (byte) first;
                while (top > 0 && pi < npix) {
                    pixels[pi++] = pixelStack[--top];
                }
                top = 0;
                // Adds the previous string plus this string's first index. When available reaches
                // the next power of two, the width grows: at 512 with 9-bit codes, codeMask goes
                // from 511 to 1023 and codeSize to 10.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
        }
        return pixels;
    }

    /**
     * Drops the data and canvases; getNextFrame returns null until setData is called again.
     */
    public synchronized void clear() {
        header = null;
        rawData = null;
        canvas = null;
        previousCanvas = null;
        framePointer = -1;
        lastDrawn = -1;
    }
}
