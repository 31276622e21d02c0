/*
 * The callback's answer is stored before the lock is taken, and rendered is set under the lock. A
 * waiter that checks rendered under renderLock therefore also sees drawBypass, and does not depend
 * on catching the notifyAll.
 */
package unnamed;

import com.renvozo.flycamera.STYUVView;

/**
 * Worker-thread task of STYUVView: hands the current YUV frame to the view's callback, whose
 * answer selects the draw path, then wakes the render thread waiting on renderLock.
 */
public class RenderTask implements Runnable {
    final STYUVView view;

    public RenderTask(STYUVView view) {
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
