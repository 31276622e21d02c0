/*
 * Wraps one static jump3r LameEncoder behind LAME-style static calls. init builds the encoder from
 * the rates, channel count, bitrate and quality; encode interleaves split 16-bit channels for it;
 * flush drains it and close frees it. The encoder and channel count are shared by every caller, so
 * init must run first and only one stream can be encoded at a time.
 */
package com.renvozo.shanliao.media.audio.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The app's LAME MP3 encoder: the native library (libmp3lame) can't be had, so these calls hand on to
 * jump3r, the Java port of LAME, set up the same way.
 */
public class SimpleLame {

    private static LameEncoder encoder;
    private static int channels;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate,
                            int quality) {
        Map<String, Object> settings = new HashMap<>();
        settings.put(LameEncoder.P_BITRATE, outBitrate);
        settings.put(LameEncoder.P_QUALITY, quality);
        AudioFormat target = new AudioFormat(LameEncoder.MPEG2L3, outSampleRate, AudioSystem.NOT_SPECIFIED,
                outChannel, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, settings);
        channels = outChannel;
        // The input is signed 16-bit little-endian PCM with the output's channel count, the layout
        // encode builds.
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), target);
    }

    /** Encodes the samples into mp3Buffer and returns the bytes written, or a negative error. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3Buffer) {
        // jump3r takes interleaved 16-bit little-endian PCM; a mono encoder reads the left channel.
        ByteBuffer pcm = ByteBuffer.allocate(samples * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Each sample takes 2 bytes per channel: 1152 stereo samples fill 4608 bytes.
        for (int i = 0; i < samples; i++) {
            pcm.putShort(bufferLeft[i]);
            if (channels == 2) {
                pcm.putShort(bufferRight[i]);
            }
        }
        return encoder.encodeBuffer(pcm.array(), 0, pcm.capacity(), mp3Buffer);
    }

    /** Writes out what the encoder still holds; returns the bytes written. */
    public static int flush(byte[] mp3Buffer) {
        return encoder.encodeFinish(mp3Buffer);
    }

    public static void close() {
        encoder.close();
    }
}
