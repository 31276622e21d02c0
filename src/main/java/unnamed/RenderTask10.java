/*
 * drawBypass is written before the lock is taken, and rendered is set under renderLock. A waiter
 * that tests rendered under that lock sees both values, even if notifyAll came before it began to
 * wait.
 */
package unnamed;

import com.renvozo.flycamera.STYUVView10;

/**
 * Worker-thread task of STYUVView10: hands the current YUV frame to the view's callback, whose
 * answer selects the draw path, then wakes the render thread waiting on renderLock.
 */
public class RenderTask10 implements Runnable {
    final STYUVView10 view;

    public RenderTask10(STYUVView10 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.drawBypass = view.dispatchYuvFrame();
        synchronized (view.renderLock) {
            view.rendered = true;
            view.renderLock.notifyAll();
        }
    }
}
