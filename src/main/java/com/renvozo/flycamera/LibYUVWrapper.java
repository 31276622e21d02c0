/*
 * Loads the yuv and YUVWrapper native libraries when the class initializes and declares one static
 * native frame-conversion method.
 */
package com.renvozo.flycamera;

public class LibYUVWrapper {

    static {
        System.loadLibrary("yuv");
        System.loadLibrary("YUVWrapper");
    }

    public native static void NV21ToI420Rotate(byte[] src, byte[] dest, int w, int h, int degree, boolean mirrored);

}
