/*
 * Shadows MediaRecorder. start notes the elapsed-realtime clock. stop turns the elapsed time into
 * a frame count at 10 a second and encodes that many identical frames to the app's output path.
 * mp4Millis reads a file's length back from its movie header, which StartRunner's media info
 * provider and DeviceVideoView use for .mp4 clips.
 */
package com.renvozo.shanliao;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.File;
import java.io.IOException;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's video recorder (the host's part, like StartRunner.DeviceCamera): from start to stop it records what the
 * camera sees (one colour) at 10 frames a second, and at stop writes them, as long as the recording lasted, to the
 * output file the app set: an H.264 MP4 made with jcodec's encoder. The media player reads its length back.
 */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    private static final int FRAMES_PER_SECOND = 10;
    /**
     * Elapsed realtime in ms when recording began; stop measures the recording from it.
     */
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.elapsedRealtime();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // Example: 2350 ms recorded gives 2350 × 10 / 1000 = 23 frames; anything under 100 ms
        // still gives one, so the file always holds a frame.
        int frames = (int) Math.max(1, (SystemClock.elapsedRealtime() - started) * FRAMES_PER_SECOND / 1000);
        // When the app set no video size, 640x480 is used.
        Picture frame = Picture.create(getVideoWidth() > 0 ? getVideoWidth() : 640, getVideoHeight() > 0 ? getVideoHeight() : 480,
                ColorSpace.RGB);
        // The camera's colour (0x8D6E63), each sample stored less 128 as jcodec keeps them.
        byte[] rgb = frame.getPlaneData(0);
        // The plane holds packed RGB, three bytes a pixel, so the index steps by 3.
        for (int i = 0; i < rgb.length; i += 3) {
            rgb[i] = 0x8D - 128;
            rgb[i + 1] = 0x6E - 128;
            rgb[i + 2] = 0x63 - 128;
        }
        try {
            // Encoded at the same rate the frames were counted at, so frames / 10 is the file's
            // length in seconds.
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(getOutputPath()), FRAMES_PER_SECOND);
            for (int i = 0; i < frames; i++) {
                encoder.encodeNativeFrame(frame);
            }
            // finish writes the movie header that mp4Millis later reads.
            encoder.finish();
        } catch (IOException e) {
            throw new IllegalStateException("recording " + getOutputPath(), e);
        }
    }

    /** Length in ms of an MP4 file, from its movie header. */
    public static int mp4Millis(File mp4) throws IOException {
        MovieBox movie = MP4Util.parseMovie(mp4);
        // The duration is in timescale units; 2300 units at a timescale of 1000 give 2300 ms.
        // Multiplying before dividing keeps the integer result exact to the millisecond.
        return (int) (movie.getDuration() * 1000 / movie.getTimescale());
    }
}
