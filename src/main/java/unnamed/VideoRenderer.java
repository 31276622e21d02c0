/*
 * GL renderer that drives a native RenderJni instance and also serves as its callback listener.
 * The constructor passes the APK path and the display density to the native side before any frame.
 * Other threads hand work to the GL thread through three locked queues with different rules:
 * surface tasks all run and end the frame, idle tasks all run, only the newest draw task runs, and
 * then the native frame is drawn. Native finish callbacks go to an optional RendererListener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.prirara.particle.kernel.RenderJni;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView.Renderer driven by RenderJni
 */
public class VideoRenderer implements GLSurfaceView.Renderer, RenderJni.RenderJniListener {

    private static final String TAG = VideoRenderer.class.getSimpleName();

    private final Context context;

    private final RenderJni renderJni;

    private LinkedList<Runnable> drawTasks;
    private LinkedList<Runnable> surfaceTasks;
    private LinkedList<Runnable> idleTasks;

    private RendererListener listener;

    public VideoRenderer(Context context) {
        this.context = context;
        this.renderJni = new RenderJni();
        this.drawTasks = new LinkedList<Runnable>();
        this.surfaceTasks = new LinkedList<Runnable>();
        this.idleTasks = new LinkedList<Runnable>();

        PackageManager em = this.context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = em.getApplicationInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        String path = ai.sourceDir;
        // loadImage and setAlpha forward to setAPKPath and setDensity, so the native side receives
        // the APK source path and dm.density here.
        loadImage(path);
        // dm.density is a scale factor, for example 2.0 on a 320 dpi screen.
        scale = density;
        renderJni.setListener(this);
        setAlpha(scale);
    }

    /**
     * Field initialisers run before the constructor body, so 1.67 is replaced by the display
     * density in every constructed instance.
     */
    public float scale = 1.67f;

    public void queueDrawTask(Runnable runnable) {
        synchronized (this.drawTasks) {
            this.drawTasks.add(runnable);
        }
    }

    public void queueSurfaceTask(Runnable runnable) {
        synchronized (this.surfaceTasks) {
            this.surfaceTasks.add(runnable);
        }
    }

    public void queueIdleTask(Runnable runnable) {
        synchronized (this.idleTasks) {
            this.idleTasks.add(runnable);
        }
    }

    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The native surface is set up before the listener is told.
        this.renderJni.surfaceCreated();
        Logger2.info(TAG, "onSurfaceCreated");
        if (this.listener != null) {
            this.listener.onCreated();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // a frame that ran surface tasks draws nothing else
        synchronized (this.surfaceTasks) {
            boolean isNotEmpty = !this.surfaceTasks.isEmpty();
            // The lock is held while tasks run, so queueSurfaceTask from another thread waits
            // until the drain ends. A task queued by a running task on this thread is picked up by
            // the same loop.
            while (!this.surfaceTasks.isEmpty()) {
                this.surfaceTasks.remove().run();
            }
            if (isNotEmpty) {
                // Returning here skips idle tasks, draw tasks and renderJni.onDrawFrame until the
                // next frame.
                return;
            }
        }

        synchronized (this.idleTasks) {
            // Every queued idle task runs in queue order, unlike draw tasks.
            while (!this.idleTasks.isEmpty()) {
                this.idleTasks.remove().run();
            }
        }

        // only the latest queued draw task runs
        Runnable drawTask = null;
        synchronized (this.drawTasks) {
            if (!this.drawTasks.isEmpty()) {
                // With draw tasks A, B and C queued, C runs and A and B are dropped.
                drawTask = this.drawTasks.getLast();
                this.drawTasks.clear();
            }
        }
        if (drawTask != null) {
            drawTask.run();
        }
        // Native drawing happens after the draw task, so that task's changes appear in this frame.
        this.renderJni.onDrawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger2.debug(TAG, "onSurfaceChanged width " + width + "," + height);
        // The native side gets the new size before the listener is notified.
        this.renderJni.surfaceChanged(width, height);
        if (this.listener != null) {
            this.listener.onSurfaceChanged();
        }
    }

    public boolean applyTexture(float[] arr, String parFilePath, String subFilePath, int screenX, int screenY) {
        return renderJni.initParticle(arr, parFilePath, subFilePath, screenX, screenY);
    }

    public boolean setPenSize(final float v) {
        return renderJni.setParticleSize(v);
    }

    public boolean loadImage(final String path) {
        return renderJni.setAPKPath(path);
    }

    public boolean setAlpha(final float ratio) {
        return renderJni.setDensity(ratio);
    }

    public boolean moveTo(final float x, final float y) {
        return renderJni.onFingerMove(x, y);
    }

    public boolean lineTo(final float x, final float y) {
        return renderJni.onFingerDown(x, y);
    }

    public boolean setPoints(final float[][][] ps) {
        return renderJni.drawParticlesArray(ps);
    }

    public boolean setPointsAt(final float[][][] ps, long time) {
        return renderJni.displayAnimation(ps, time);
    }

    public boolean setTimestamp(final long time) {
        return renderJni.changeDisplayAnimationTime(time);
    }

    /**
     * isReady and isFinished return the results of the native clear and release calls.
     */
    public boolean isReady() {
        return renderJni.clearViewAndFboToBackColor();
    }

    public boolean isFinished() {
        return renderJni.release();
    }

    @Override
    public int disappearFinishCallBack() {
        // Returns 1 when a listener was notified and 0 when none is set; the listener's own int
        // result is not used.
        if (this.listener != null) {
            this.listener.onDisappear();
            return 1;
        }
        return 0;
    }

    @Override
    public int displayFinishCallBack() {
        if (this.listener != null) {
            this.listener.onDisplay();
            return 1;
        }
        return 0;
    }

    @Override
    public int releaseAllFinishCallBack() {
        if (this.listener != null) {
            // Unlike the other two callbacks, this one passes the listener's return value back to
            // the native side.
            return this.listener.onRelease();
        }
        return 0;
    }

    public interface RendererListener {
        void onCreated();

        void onSurfaceChanged();

        int onDisplay();

        int onDisappear();

        int onRelease();
    }
}
