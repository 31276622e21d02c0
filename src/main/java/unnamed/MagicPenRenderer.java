/*
 * GL renderer that wraps a native MagicPenJni instance. The constructor gives the native side the
 * APK path, a temp storage path and the screen density before any rendering. The surface callbacks
 * pass the size to native code and notify an optional listener. Each frame runs at most one queued
 * task and then renders. Most other public methods pass straight through to one native call on the
 * same pen object and return its result unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.prirara.particle.kernel.MagicPenJni;
import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MagicPenRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = MagicPenRenderer.class.getSimpleName();

    private final Context context;

    private MagicPenJni pen;

    /**
     * queueTask and onDrawFrame both lock this list, so producers on other threads and the render
     * thread see a consistent queue.
     */
    private LinkedList<Runnable> tasks;

    private Listener listener;

    public boolean ready = false;

    public boolean enabled = false;

    public MagicPenRenderer(Context context) {
        this.context = context;
        this.pen = new MagicPenJni();
        this.tasks = new LinkedList<Runnable>();

        PackageManager em = this.context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // A failed APK lookup is rethrown as RuntimeException, so construction stops instead
            // of continuing with a null ApplicationInfo.
            ai = em.getApplicationInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        // set native assets path
        MagicPenJni.SetAPKPath(ai.sourceDir);

        // densityDpi is divided by the 160 dpi baseline, so a 480 dpi screen gives 3.0 and a 160
        // dpi screen gives 1.0.
        float density = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0f;

        String path = null;

        // When the primary storage path throws for card state or for lack of space, the fallback
        // path is used, so a storage error does not abort construction.
        try {
            path = StorageUtils2.getStoragePath();
        } catch (SDCardStateException e) {
            path = StorageUtils2.getFallbackStoragePath();
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            path = StorageUtils2.getFallbackStoragePath();
            e.printStackTrace();
        }

        // set temp path
        this.pen.setTempPath(path);

        // set density
        this.pen.setDensity(density);
    }

    /**
     * Adds a task for the GL thread; tasks queued between two frames collapse to the last one.
     */
    public void queueTask(Runnable runnable) {
        synchronized (this.tasks) {
            this.tasks.add(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.log(TAG, "onSurfaceCreated");
        if (this.listener != null) {
            this.listener.onCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.pen.setRenderSize(width, height);
        if (this.listener != null) {
            this.listener.onSurfaceChanged();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // only the latest queued task runs
        Runnable task = null;
        synchronized (this.tasks) {
            if (!this.tasks.isEmpty()) {
                // Example: with tasks A, B and C queued before a frame, C runs and A and B are
                // discarded.
                task = this.tasks.getLast();
                this.tasks.clear();
            }
        }
        // The task runs outside the lock, so queueTask callers are not blocked while it executes,
        // and it runs before render so its changes show in this frame.
        if (task != null) {
            task.run();
        }
        // Render is called every frame with a fixed step value, whether or not a task ran.
        this.pen.render(0.028571429f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean initBackground(final Bitmap bitmap) {
        return this.pen.initBackground(bitmap);
    }

    public boolean setPenSize(final float size) {
        return this.pen.setMosaicParticleSize(size);
    }

    /**
     * Returns the result of the native release call; nothing here inspects stroke state.
     */
    public boolean hasStroke() {
        return this.pen.release();
    }

    /**
     * Forwards to onFingerMove, while continueStroke below forwards to onFingerDown; callers
     * depend on that mapping.
     */
    public boolean beginStroke(final float x, final float y) {
        return this.pen.onFingerMove(x, y);
    }

    public boolean continueStroke(final float x, final float y) {
        return this.pen.onFingerDown(x, y);
    }

    public boolean applyBrush(final float arr[], final String parentPath, final String subPath, final int type, final boolean loop, final int mode) {
        return this.pen.initDoodle(arr, parentPath, subPath, type, loop, mode);
    }

    public boolean loadBitmap(final Bitmap bitmap) {
        return this.pen.drawSrcBackground(bitmap);
    }

    public boolean setPointsData(final float[][] points) {
        return this.pen.drawParticleArray(points);
    }

    public Bitmap getBitmap() {
        return this.pen.readPixelsBitmap();
    }

    /**
     * Forwards a scale and an x/y offset to the native transform call; no colour value is
     * involved.
     */
    public void setColor(final float scale, final float x, final float y) {
        this.pen.setTransAndScale(scale, x, y);
    }

    public boolean addPoint(final float x, final float y) {
        return this.pen.translate(x, y);
    }

    /**
     * Like addPoint, but uses the native translate-in-origin call.
     */
    public boolean checkPoint(final float x, final float y) {
        return this.pen.translateInOrigin(x, y);
    }

    /**
     * Scales by ratio around the focus point (cx, cy) through the native no-limit variant, so no
     * bounds are applied here.
     */
    public boolean checkRegion(final float ratio, final float cx, final float cy) {
        return this.pen.scaleWithFocusNoLimit(ratio, cx, cy);
    }

    public PointF getLastPoint() {
        return this.pen.getTranslate();
    }

    public float getStrokeWidth() {
        return this.pen.getScale();
    }

    public interface Listener {
        void onCreated();

        void onSurfaceChanged();
    }
    static {
        // An UnsatisfiedLinkError is caught and dropped here, so class initialisation does not
        // fail at this point.
        try {
            System.loadLibrary("magicpen");
        } catch (UnsatisfiedLinkError exception) {
        }
    }
}
