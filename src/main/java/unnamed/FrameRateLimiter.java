/*
 * Paces a loop to a target frame rate and measures the rate it actually reaches. throttle sleeps
 * for whatever is left of each frame interval. countFrame counts calls per window of at least one
 * second.
 */
package unnamed;

public class FrameRateLimiter {
    long windowStart = System.currentTimeMillis();
    long lastFrameTime = System.currentTimeMillis();
    int frameCount = 0;
    int fps = 0;

    public void throttle(float expectFps) {
        long now = System.currentTimeMillis();
        // Remaining milliseconds, plus 0.5 so the cast rounds. Example: at 30 fps with 10 ms
        // elapsed, 33.33 - 10 + 0.5 gives a 23 ms sleep.
        float delta = 1.0f / expectFps * 1000.0f - (float) (now - lastFrameTime) + 0.5f;
        long sleepTime = (long) delta;
        if (sleepTime > 0L) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }

        // The timestamp is taken after the sleep, so the next interval is measured from the end of
        // this frame's wait.
        lastFrameTime = System.currentTimeMillis();
    }

    public boolean countFrame() {
        boolean count = false;
        ++frameCount;
        if (System.currentTimeMillis() - windowStart >= 1000L) {
            count = true;
            // fps includes the call that closes the window; the method returns true only on that
            // call.
            fps = frameCount;
            frameCount = 0;
            windowStart = System.currentTimeMillis();
        }

        return count;
    }

    public int getFps() {
        return fps;
    }
}
