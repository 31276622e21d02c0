/*
 * Writes the oldest sample in an EncodedFrameQueue to the muxer on the handler's thread, then
 * frees that slot for the producer.
 */
package unnamed;

import android.media.MediaMuxer;
import android.util.Log;

class MuxerWriteRunnable implements Runnable {
    final EncodedFrameQueue queue;
    final MediaMuxer muxer;

    MuxerWriteRunnable(EncodedFrameQueue queue, MediaMuxer muxer) {
        this.queue = queue;
        this.muxer = muxer;
    }

    @Override
    public void run() {
        // An empty queue is only logged; no slot is written or advanced.
        if (queue.writeIndex == queue.readIndex) {
            Log.d("FLY_EncodedFrameQueue", "no data write to muxer:");
        } else {
            long startTime=System.currentTimeMillis();
            muxer.writeSampleData(queue.trackIndex, queue.buffers[queue.readIndex], queue.bufferInfos[queue.readIndex]);
            long completeTime=System.currentTimeMillis();
            long spendTime=completeTime-startTime;
            // Writes that take more than 100 ms are logged with their duration.
            if(spendTime>100) {
                Log.d("FLY_EncodedFrameQueue","write sample data block for "+Long.toString(spendTime)+" millisecond");
            }


            // The index moves under the queue's lock, and notify wakes an enqueue waiting for
            // space.
            synchronized (queue.lock) {
                queue.readIndex = (queue.readIndex + 1) % queue.buffers.length;
                queue.lock.notify();
            }
        }

    }
}
