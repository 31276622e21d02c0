package com.renvozo.shanliao.media.audio.lame;

/**
 * Java side of the app's native LAME MP3 encoder (libmp3lame). The native library is not part of
 * this build, so these calls fail with UnsatisfiedLinkError where it is missing.
 */
public class SimpleLame {

    static {
        try {
            System.loadLibrary("mp3lame");
        } catch (UnsatisfiedLinkError e) {
            // Not packaged here: the encoder stays unavailable.
        }
    }

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate,
                                   int quality);

    /** Encodes the samples into mp3Buffer and returns the bytes written, or a negative error. */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3Buffer);

    /** Writes out what the encoder still holds; returns the bytes written. */
    public static native int flush(byte[] mp3Buffer);

    public static native void close();
}
