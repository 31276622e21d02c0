package com.renvozo.video.lib;

/**
 * What the recorder records: the frame size and pixel format of the camera frames and their rate.
 */
public class MediaRecorderParameter {
    public int FrameWidth;
    public int FrameHeight;
    public int FrameFormat;
    public int device_fps;

    public MediaRecorderParameter(int frameWidth, int frameHeight, int frameFormat, int fps) {
        FrameWidth = frameWidth;
        FrameHeight = frameHeight;
        FrameFormat = frameFormat;
        device_fps = fps;
    }
}
