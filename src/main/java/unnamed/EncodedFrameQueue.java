/*
 * A fixed-size ring of encoded samples between the encoder's output and a MediaMuxer. enqueue
 * copies a sample into the next free slot, blocking while the ring is full. scheduleWrite posts a
 * MuxerWriteRunnable that writes the oldest slot on the handler's thread, then frees the slot and
 * wakes a blocked enqueue. Each enqueue needs its own scheduleWrite, because each write drains one
 * slot.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;

public class EncodedFrameQueue {
    /**
     * readIndex is advanced only by MuxerWriteRunnable and writeIndex only by enqueue; equal
     * indices mean the ring is empty.
     */
    int readIndex = 0;
    int writeIndex = 0;
    int trackIndex;
    ByteBuffer[] buffers;
    MediaCodec.BufferInfo[] bufferInfos;
    Object lock = new Object();//访问索引时使用


    EncodedFrameQueue(int count) {
        buffers = new ByteBuffer[count];
        bufferInfos = new MediaCodec.BufferInfo[count];
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void enqueue(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        while (true) {
            synchronized (lock) {
                // One slot is always left empty so that full and empty can be told apart: a queue
                // built with count 4 holds at most 3 frames.
                int nextWriteIndex = (writeIndex + 1) % buffers.length;
                if (nextWriteIndex == readIndex) {
                    Log.d("FLY_EncodedFrameQueue", "encoded frame queue full(length:" + Integer.toString(buffers.length) + "),wait");
                    try {
                        // Woken by the notify in MuxerWriteRunnable after a slot is freed; the
                        // loop then checks again.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }

        // A slot is reallocated only when it is empty or too small, and at twice the size; a
        // 5000-byte frame gets 10000 bytes, which serve later frames up to that size.
        if (buffers[writeIndex] == null || buffers[writeIndex].capacity() < bufferInfo.size) {
            buffers[writeIndex] = ByteBuffer.allocateDirect(bufferInfo.size * 2);
            Log.d("FLY_EncodedFrameQueue", "allocate buffer for frame");
        }
        // The position is reset to 0 before copying; put copies the source's remaining bytes and
        // advances the source's position.
        buffers[writeIndex].rewind();
        buffers[writeIndex].put(buffer);
        // The caller's BufferInfo object itself is kept, not a copy, and the writer reads it from
        // this slot.
        bufferInfos[writeIndex] = bufferInfo;
        // Advancing the index is the step that makes the slot visible to the writer, so it comes
        // after the data and info are stored.
        writeIndex = (writeIndex + 1) % buffers.length;
    }

    public void scheduleWrite(MediaMuxer muxer, Handler handler) {
        handler.post(new MuxerWriteRunnable(this, muxer));
    }

}
