/*
 * Emits buffers of zero bytes at real-time pace on its own HandlerThread, standing in for a
 * microphone. The constructor sizes the buffer to the minimum AudioRecord size for 44100 Hz mono
 * 16-bit, and ScreenEncoder.bytesToUs gives its duration. Each produceFrames run sends as many
 * whole buffers as wall-clock time has covered since start, then schedules itself for when the
 * next buffer is due.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class EmptyAudioProducer extends AudioProducer {
    private Runnable runnable=new EmptyAudioRunnable(this);
    private long lastStartTime=-1;
    private long elapsedOffset=0;//us
    private long bufferDuration;//us
    private boolean stopped;

    HandlerThread handlerThread=new HandlerThread("emptyAudioProducer");
    Handler handler;

    /**
     * The handler thread starts here and runs for the object's lifetime; start and stop only post
     * or remove the runnable.
     */
    public EmptyAudioProducer(){
        handlerThread.start();
        handler=new Handler(handlerThread.getLooper());
        int bufferSize=AudioRecord.getMinBufferSize(44100,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
        buffer=new byte[bufferSize];
        bufferDuration= ScreenEncoder.bytesToUs(bufferSize,2,44100,1);
    }

    public void start() {
        Log.d("FLY_EmptyAudioProducer","start");
        stopped=false;
        handler.post(runnable);
        if(listener!=null)
            listener.onStatus(3);
    }

    public void stop() {
        Log.d("FLY_EmptyAudioProducer","stop");
        stopped=true;
        // Removes the pending run and resets the time base, so the next start() counts from a
        // fresh start time.
        handler.removeCallbacks(runnable);
        elapsedOffset=0;
        lastStartTime=-1;
    }

    final void produceFrames(){
        if(!stopped) {
            long currentTime = 0;
            // The first run after start only records the start time; because zero time has passed,
            // it emits nothing and schedules the next run one buffer duration later.
            if (lastStartTime < 0) {
                lastStartTime = System.currentTimeMillis();
                elapsedOffset = 0;
            } else {
                currentTime = (System.currentTimeMillis() - lastStartTime) * 1000;
            }
            long actulPlayTime = currentTime - elapsedOffset;
            // Example: with a 20000 us buffer, 45000 us elapsed and an offset of 0, two buffers
            // are sent, the offset becomes 40000, and 5000 us are left over.
            while (actulPlayTime >= bufferDuration) {
                if(listener!=null) {
                    listener.onData(buffer, buffer.length);
                }
                actulPlayTime -= bufferDuration;
                elapsedOffset += bufferDuration;
            }
            long expectTime = bufferDuration - actulPlayTime;
            // Continuing that example, 20000 - 5000 = 15000 us is due, so the next run is posted
            // 15 ms later; the delay is converted from microseconds to milliseconds.
            handler.postDelayed(runnable, expectTime / 1000);
        }else{
            // Clears the timing on a call made after stop, so the next start begins fresh.
            elapsedOffset=0;
            lastStartTime=-1;
        }
    }

}
