/*
 * Runs an OffscreenRenderer on a thread of its own against an EGL pbuffer instead of a window.
 * setRenderer installs the renderer together with default config and context choosers. The first
 * requestRender then starts RenderThread, which through EglHelper initializes EGL, creates a
 * width×height pbuffer, makes it current and calls the renderer's onResize, onSurfaceCreated and
 * onSurfaceChanged once. After that it loops: wait for a redraw request, then run
 * renderer.drainTasks. The thread reaches the surface only through a WeakReference and shares
 * eglReady, startLock and exitLock with it. If surface creation fails, the thread tears EGL down,
 * calls onPrepare, notifies exitLock and ends.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class OffscreenSurface {
    /**
     * Handed to the thread and the helper so that they do not hold the surface strongly.
     */
    private final WeakReference<OffscreenSurface> selfRef;
    private RenderThread renderThread;
    protected OffscreenRenderer renderer;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private int clientVersion;
    /**
     * Pbuffer size in pixels; the constructor raises anything below 1 to 1, so (0, 480) becomes
     * 1×480.
     */
    private int width = 1;
    private int height = 1;
    /**
     * Notified by the render thread once teardown is complete.
     */
    private Object exitLock;
    /**
     * Notified by the render thread after EGL setup, whether or not it succeeded.
     */
    private Object startLock;
    private boolean exited;
    /**
     * Set by the render thread: true once the pbuffer is current, false again on teardown.
     */
    private boolean eglReady;

    public OffscreenSurface(int width,int height) {
        this.clientVersion = 2;
        this.exitLock = new Object();
        this.startLock = new Object();
        this.selfRef = new WeakReference<OffscreenSurface>(this);
        this.exited = false;
        this.eglReady = false;
        if(width < 1) {
            this.width = 1;
        }else {
            this.width = width;
        }

        if(height < 1) {
            this.height = 1;
        }else {
            this.height = height;
        }


    }

    public OffscreenSurface() {
       this(1,1);
    }

    public void setRenderer(OffscreenRenderer renderer) {
        if(this.configChooser == null) {
            // Defaults are filled in before the checks, so a factory set earlier through
            // setContextFactory is kept, and a call rejected for a null renderer still leaves the
            // defaults in place.
            this.configChooser = new ConfigChooser();
        }

        if(this.contextFactory == null) {
            this.contextFactory = new ContextFactory();
        }

        // Throws only once the render thread exists, that is after a requestRender; before that, a
        // second setRenderer simply replaces the renderer.
        this.ensureRendererNotSet();
        if(renderer == null) {
            throw new IllegalArgumentException("setRenderer: renderer can not be null!!!");
        } else {
            this.renderer = renderer;

        }
    }

    public void setContextFactory(GLSurfaceView.EGLContextFactory factory) {
        // Must run before the first requestRender, because the thread reads the factory when it
        // initializes EGL.
        this.ensureRendererNotSet();
        this.contextFactory = factory;
    }

    /**
     * Starts the render thread on the first request after setRenderer; a wake-up sent while it is
     * not waiting is kept until its next wait.
     */
    public synchronized void requestRender() {
        // Without a renderer the call does nothing; once started, the thread is reused by every
        // later request.
        if(this.renderThread == null && this.renderer != null) {
            this.renderThread = new RenderThread();
            // ownerRef and lock are assigned before start(), since renderLoop and requestRedraw
            // use both as soon as the thread runs.
            this.renderThread.ownerRef = this.selfRef;
            this.renderThread.lock = new Object();
            this.renderThread.start();
        }
        if(this.renderThread != null) {
            this.renderThread.requestRedraw();
        }

    }

    private void ensureRendererNotSet() {
        if(this.renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private int contextVersionAttr;

        private ContextFactory() {
            this.contextVersionAttr = 12440;
        }

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attrib_list = new int[]{this.contextVersionAttr, clientVersion, 12344};
            // The context shares objects with no other context; when clientVersion is 0, null is
            // passed instead of the attribute list.
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, clientVersion != 0?attrib_list:null);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            if(!egl.eglDestroyContext(display, context)) {
                // A failed destroy is only logged.
                Log.e("DefaultContextFactory", "display:" + display + " context: " + context);

            }

        }
    }

    class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private ConfigChooser() {
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] configSpec = new int[]{12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344};
            int[] num_config = new int[1];
            // The first call with a null array only counts the matching configs; the second fills
            // an array of that size, and the first match is returned.
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);
            int numConfigs = num_config[0];
            EGLConfig[] eglConfigs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, eglConfigs, numConfigs, num_config);
            return eglConfigs[0];
        }
    }

    static class EglHelper {
        private WeakReference<OffscreenSurface> ownerRef;
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLSurface eglSurface;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        public EglHelper(WeakReference<OffscreenSurface> ownerRef) {
            this.ownerRef = ownerRef;
        }

        /**
         * Each step runs only if the one before it succeeded: a missing display or a failed
         * eglInitialize throws, while a null config or a failed context is only logged, and a null
         * config later makes createSurface throw.
         */
        public void initialize() {
            OffscreenSurface owner = (OffscreenSurface)this.ownerRef.get();
            if(owner == null) {
                Log.e("EglHelper", "OffscreenSurface view is null");
            } else {
                this.egl = (EGL10) EGLContext.getEGL();
                if(this.egl == null) {
                    Log.e("EglHelper", "EGLContext.getEGL() failed");
                } else {
                    this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    if(this.eglDisplay == null || this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                        Log.e("EglHelper", "eglGetDisplay falied");
                        throw new RuntimeException("eglGetDisplay failed");
                    } else {
                        int[] version = new int[2];
                        if(!this.egl.eglInitialize(this.eglDisplay, version)) {
                            Log.e("EglHelper", "eglInitialize falied");
                            throw new RuntimeException("eglInitialize failed");
                        } else {
                            // Uses the owner's chooser and factory, so setRenderer (or
                            // setContextFactory plus a chooser) must have supplied them before the
                            // thread started.
                            this.eglConfig = owner.configChooser.chooseConfig(this.egl, this.eglDisplay);
                            if(this.eglConfig == null) {
                                Log.e("EglHelper", "chooseConfig falied");
                            } else {
                                this.eglContext = owner.contextFactory.createContext(this.egl, this.eglDisplay, this.eglConfig);
                                if(this.eglContext != null && this.eglContext != EGL10.EGL_NO_CONTEXT) {
                                    this.eglSurface = null;
                                } else {
                                    Log.e("EglHelper", "eglCreateContext falied");
                                }

                            }
                        }
                    }
                }
            }
        }

        public boolean createSurface() {
            if(this.egl == null) {
                throw new RuntimeException("egl not initialized");
            } else if(this.eglDisplay == null) {
                throw new RuntimeException("eglDisplay not initialized");
            } else if(this.eglConfig == null) {
                throw new RuntimeException("mEglConfig not initialized");
            } else {
                // Drops any earlier surface first, so calling this again replaces the current
                // surface.
                this.destroySurface();
                boolean success = true;
                OffscreenSurface view = (OffscreenSurface) this.ownerRef.get();
                if (view != null) {

                    // The dimensions come from the owner and are already clamped to at least 1×1.
                    int[] surfaceAttribs ={EGL10.EGL_WIDTH,view.width,EGL10.EGL_HEIGHT,view.height, EGL10.EGL_NONE};
                    this.eglSurface = this.egl.eglCreatePbufferSurface(this.eglDisplay, this.eglConfig, surfaceAttribs);
                } else {
                    Log.d("GQT", "GQT-EGL view == null");
                    this.eglSurface = null;
                }

                if(this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                    // Binds the one pbuffer for both drawing and reading with the context, so GL
                    // calls on this thread target it.
                    if(!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                        Log.e("EglHelper", "eglMakeCurrent failed: " + this.egl.eglGetError());
                        success = false;
                    }
                }else {
                        success  = false;
                        int error = this.egl.eglGetError();
                        if (error == 12299) {
                            Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                        }


                }

                return success;
            }
        }

        public void releaseSurface() {
            this.destroySurface();

        }

        private void destroySurface() {
            if(this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                // Unbinds before destroying, so the surface is not current when it is destroyed;
                // the destroy is skipped if the owner has been collected, but the field is cleared
                // either way.
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                OffscreenSurface view = (OffscreenSurface)this.ownerRef.get();
                if(view != null) {
                    this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                }

                this.eglSurface = null;
            }
        }

        public void finish() {
            // The context is destroyed through the owner's factory, skipped if the owner is gone,
            // and then the display is terminated; both fields are nulled, so a second call does
            // nothing.
            if (this.eglContext != null) {
                OffscreenSurface view = (OffscreenSurface) this.ownerRef.get();
                if (view != null) {
                    view.contextFactory.destroyContext(this.egl, this.eglDisplay, this.eglContext);
                }

                this.eglContext = null;
            }

            if (this.eglDisplay != null) {
                this.egl.eglTerminate(this.eglDisplay);
                this.eglDisplay = null;
            }

        }
    }

    static class RenderThread extends Thread {
        private EglHelper eglHelper;
        private WeakReference<OffscreenSurface> ownerRef;
        private Object lock;
        private boolean exitRequested;
        private boolean redrawPending;

        public void requestRedraw() {
            synchronized(this.lock) {
                // The flag is a boolean, so several requests made before the thread wakes collapse
                // into a single drain.
                this.redrawPending = true;
                this.lock.notify();
            }

        }

        public void run() {
            this.setName("GLThread " + this.getId());

            try {
                this.renderLoop();
            } catch (InterruptedException e) {
                return;
            } finally {
                // An interrupt while waiting ends the thread quietly; this finally sets the
                // interrupt flag again on every exit path.
                Thread.currentThread().interrupt();
            }

        }

        private void renderLoop() throws InterruptedException {
            this.eglHelper = new EglHelper(this.ownerRef);
            this.ownerRef.get().eglReady = false;
            // shouldInit makes EGL setup and the renderer's surface callbacks run once per thread.
            boolean shouldInit = true;

            while(true) {
                if(shouldInit) {
                    this.eglHelper.initialize();
                    boolean success = this.eglHelper.createSurface();
                    if(!success ) {
                        // On failure only the exit flag is set; the renderer callbacks below still
                        // run once before the loop tears down.
                        this.exitRequested = true;
                    } else {
                        this.ownerRef.get().eglReady = true;
                    }

                    // startLock is notified whether setup succeeded or not, so a waiter has to
                    // check eglReady to tell the cases apart.
                    synchronized(this.ownerRef.get().startLock) {
                        this.ownerRef.get().startLock.notify();
                    }

                    this.ownerRef.get().renderer.onResize(this.ownerRef.get().width, this.ownerRef.get().height);
                    // Null GL and config arguments are passed; OffscreenRenderer's own
                    // implementations do not use them.
                    this.ownerRef.get().renderer.onSurfaceCreated(null, null);
                    this.ownerRef.get().renderer.onSurfaceChanged(null, this.ownerRef.get().width, this.ownerRef.get().height);
                    shouldInit = false;
                }

                // Within this class only a failed createSurface sets exitRequested; teardown order
                // is mark not ready, destroy surface, destroy context and display, call onPrepare,
                // then wake exitLock waiters.
                if(this.exitRequested) {
                    this.ownerRef.get().eglReady = false;
                    this.eglHelper.releaseSurface();
                    this.eglHelper.finish();
                    this.ownerRef.get().renderer.onPrepare();
                    this.exitRequested = false;
                    synchronized(this.ownerRef.get().exitLock) {
                        this.ownerRef.get().exitLock.notify();
                    }

                    return;
                }
                synchronized (this.lock) {
                    // The loop guards against spurious wakeups and falls straight through if a
                    // request arrived while tasks were running.
                    while (!this.redrawPending) {
                        this.lock.wait();
                    }
                    this.redrawPending = false;
                }
                // Tasks run outside the lock, so requestRedraw never waits for a drain to finish.
                this.ownerRef.get().renderer.drainTasks();
            }
        }

    }
}
