/*
 * Walks a GIF's bytes in order. readHeader checks the signature and reads the logical screen and
 * global colour table, then readContents loops over blocks until the trailer or an error. A
 * graphic control extension starts a GifFrame that the next image descriptor completes; image data
 * is skipped, and only its start position is kept. read, readShort and readBlock turn running out
 * of bytes into STATUS_FORMAT_ERROR and return 0, so callers check err() instead of catching.
 * setData must come first, and it starts a new header each time.
 */
package com.nostra13.universalimageloader.core.decode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the blocks of a GIF (screen descriptor, colour tables, extensions, image descriptors) into
 * a GifHeader without decoding pixels; rawData keeps the bytes for GifDecoder.
 */
public class GifHeaderParser {
    /**
     * Delays below 2 hundredths of a second become 10 hundredths (100 ms).
     */
    private static final int MIN_FRAME_DELAY = 2;
    private static final int DEFAULT_FRAME_DELAY = 10;

    public ByteBuffer rawData;
    /**
     * Holds one sub-block; the length byte caps it at 255 bytes.
     */
    private final byte[] block = new byte[256];
    private int blockSize = 0;
    private GifHeader header;

    public GifHeaderParser setData(byte[] data) {
        header = new GifHeader();
        blockSize = 0;
        if (data != null) {
            rawData = ByteBuffer.wrap(data);
            rawData.rewind();
            rawData.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            rawData = null;
            header.status = GifHeader.STATUS_OPEN_ERROR;
        }
        return this;
    }

    public GifHeader parseHeader() {
        if (header == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // A header that setData already marked as failed is returned as it is.
        if (header.status != GifHeader.STATUS_OK) {
            return header;
        }
        readHeader();
        if (header.status == GifHeader.STATUS_OK) {
            readContents();
            if (header.frameCount < 0) {
                header.status = GifHeader.STATUS_FORMAT_ERROR;
            }
        }
        return header;
    }

    private void readContents() {
        boolean done = false;
        // Stops at the trailer or as soon as any read fails; an unknown block code is a format
        // error.
        while (!(done || header.status != GifHeader.STATUS_OK)) {
            int code = read();
            switch (code) {
                case 0x2C: // image descriptor
                    // An image with no graphic control extension before it gets a fresh frame with
                    // default values, so its delay and dispose stay 0.
                    if (header.currentFrame == null) {
                        header.currentFrame = new GifHeader.GifFrame();
                    }
                    readBitmap();
                    // Cleared so that the next extension or image starts a new frame.
                    header.currentFrame = null;
                    break;
                case 0x21: // extension
                    code = read();
                    if (code == 0xF9) {
                        header.currentFrame = new GifHeader.GifFrame();
                        readGraphicControlExt();
                    } else if (code == 0xFF) {
                        // The first sub-block of an application extension holds its 11-byte
                        // identifier; only the looping extension is read further.
                        readBlock();
                        StringBuilder app = new StringBuilder();
                        for (int i = 0; i < 11; i++) {
                            app.append((char) block[i]);
                        }
                        if ("NETSCAPE2.0".equals(app.toString())) {
                            readNetscapeExt();
                        } else {
                            skip();
                        }
                    } else {
                        skip();
                    }
                    break;
                case 0x3B: // trailer
                    done = true;
                    break;
                default:
                    header.status = GifHeader.STATUS_FORMAT_ERROR;
            }
        }
    }

    private void readGraphicControlExt() {
        read(); // block size
        int packed = read();
        // Disposal is bits 2 to 4 of the packed byte, and 0 is stored as 1 so both keep the frame;
        // bit 0 is the transparency flag.
        header.currentFrame.dispose = (packed & 0x1C) >> 2;
        if (header.currentFrame.dispose == 0) {
            header.currentFrame.dispose = 1;
        }
        header.currentFrame.transparency = (packed & 1) != 0;
        // The delay is in hundredths of a second: 5 becomes 50 ms, while 0 or 1 becomes 100 ms.
        int delayInHundredths = readShort();
        if (delayInHundredths < MIN_FRAME_DELAY) {
            delayInHundredths = DEFAULT_FRAME_DELAY;
        }
        header.currentFrame.delay = delayInHundredths * 10;
        header.currentFrame.transIndex = read();
        read(); // block terminator
    }

    private void readBitmap() {
        GifHeader.GifFrame frame = header.currentFrame;
        frame.ix = readShort();
        frame.iy = readShort();
        frame.iw = readShort();
        frame.ih = readShort();
        int packed = read();
        boolean lctFlag = (packed & 0x80) != 0;
        // The table size is 2 to the power n+1 for the low three bits n: 0 gives 2 colours and 7
        // gives 256.
        int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
        frame.interlace = (packed & 0x40) != 0;
        frame.lct = lctFlag ? readColorTable(lctSize) : null;
        frame.bufferFrameStart = rawData.position();
        skipImageData();
        // A frame whose data ran past the end is never added, so frames holds only complete
        // frames.
        if (err()) {
            return;
        }
        header.frameCount++;
        header.frames.add(frame);
    }

    /**
     * Reads sub-blocks up to the zero terminator; a sub-block with id 1 carries the loop count as
     * a little-endian 16-bit value, so bytes 1, 5, 0 give 5.
     */
    private void readNetscapeExt() {
        do {
            readBlock();
            if (block[0] == 1) {
                int b1 = block[1] & 0xFF;
                int b2 = block[2] & 0xFF;
                header.loopCount = (b2 << 8) | b1;
            }
        } while (blockSize > 0 && !err());
    }

    private void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        // Only the first three of the six signature bytes are checked, so any version is accepted.
        if (!id.toString().startsWith("GIF")) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return;
        }
        header.width = readShort();
        header.height = readShort();
        int packed = read();
        header.gctFlag = (packed & 0x80) != 0;
        // Global table size is 2 << n, the same 2 to the power n+1 as for local tables.
        header.gctSize = 2 << (packed & 7);
        header.bgIndex = read();
        read(); // pixel aspect ratio
        if (header.gctFlag && !err()) {
            header.gct = readColorTable(header.gctSize);
            if (!err()) {
                // bgIndex is a single byte, so it always falls inside the 256-entry table.
                header.bgColor = header.gct[header.bgIndex];
            }
        }
    }

    /**
     * Reads ncolors RGB triples into opaque ARGB entries of a 256-entry table; unused entries stay
     * 0. On underflow it sets a format error and returns null.
     */
    private int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        try {
            rawData.get(c);
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xFF;
                int g = c[j++] & 0xFF;
                int b = c[j++] & 0xFF;
                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
        }
        return tab;
    }

    private void skipImageData() {
        read(); // LZW minimum code size
        skip();
    }

    /**
     * Jumps over sub-blocks until a zero length. The limit clamp keeps position() from throwing on
     * truncated data; read() then fails and returns 0, which ends the loop.
     */
    private void skip() {
        int size;
        do {
            size = read();
            int newPosition = Math.min(rawData.position() + size, rawData.limit());
            rawData.position(newPosition);
        } while (size > 0);
    }

    /**
     * Fills block with the next sub-block; blockSize keeps its length so callers can tell the zero
     * terminator.
     */
    private void readBlock() {
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            try {
                while (n < blockSize) {
                    int count = blockSize - n;
                    rawData.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                header.status = GifHeader.STATUS_FORMAT_ERROR;
            }
        }
    }

    /**
     * Returns an unsigned byte, or 0 with STATUS_FORMAT_ERROR once the buffer is exhausted.
     */
    private int read() {
        try {
            return rawData.get() & 0xFF;
        } catch (Exception e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return 0;
        }
    }

    /**
     * Returns an unsigned 16-bit value, little-endian because setData set that byte order.
     */
    private int readShort() {
        try {
            return rawData.getShort() & 0xFFFF;
        } catch (Exception e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return 0;
        }
    }

    private boolean err() {
        return header.status != GifHeader.STATUS_OK;
    }
}
