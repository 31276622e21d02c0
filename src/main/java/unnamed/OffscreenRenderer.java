/*
 * Renderer that does no drawing of its own: other threads queue Runnables with postTask, and the
 * GL callbacks run them in FIFO order on the rendering thread. onSurfaceCreated notifies the
 * listener that it is ready and then drains the queue. onDrawFrame drains it without timing, and
 * drainTasks drains it and reports the elapsed milliseconds to the listener. The queue lock is
 * held only while polling, so a task may post more tasks, and the same drain runs them before
 * returning. onResize and onPrepare are empty hooks for subclasses.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OffscreenRenderer implements GLSurfaceView.Renderer {
    private Listener listener;
    private final Queue<Runnable> pendingTasks;

    public OffscreenRenderer() {
        this.listener = null;
        this.pendingTasks = new LinkedList<Runnable>();
    }

    protected void onResize(int width, int height) {
    }

    protected void onPrepare() {
    }

    /**
     * Runs all queued tasks and reports the elapsed time to the listener.
     */
    protected void drainTasks() {
        long startMillis = System.currentTimeMillis();

        Runnable task;
        while (true) {
            synchronized (pendingTasks) {
                // Only the poll is locked; running the task outside the lock lets postTask, from
                // another thread or from the task itself, proceed meanwhile.
                task = pendingTasks.isEmpty() ? null : pendingTasks.poll();
            }
            if (task == null)
                break;
            task.run();
        }

        if (listener != null) {
            long now = System.currentTimeMillis();
            long diffMillis = now - startMillis;
            // Measures only the time spent in tasks: three tasks taking 4, 5 and 6 ms report about
            // 15.
            listener.onFrameTimed(diffMillis);
        }
    }

    public void postTask(Runnable task){
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("OffscreenRender","OffscreenRender onSurfaceCreated");
        // onReady fires before the queue is drained, so tasks posted from inside it run in this
        // same pass.
        if (listener != null)
            listener.onReady();
        Runnable task = null;

        do {
            synchronized (pendingTasks) {
                task = pendingTasks.isEmpty() ? null : pendingTasks.poll();
            }

            if (task != null) {
                task.run();
            }

        } while (task != null);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("OffscreenRender","OffscreenRender onSurfaceChanged width=" + width + "  height=" + height);

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.d("OffscreenRender","OffscreenRender onDrawFrame");

        Runnable task = null;
        do {
            synchronized (pendingTasks) {
                task = pendingTasks.isEmpty() ? null : pendingTasks.poll();
            }

            if (task != null) {
                task.run();
            }

        } while (task != null);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public interface Listener {
        void onReady();

        void onFrameTimed(long millis);
    }
}
