/*
 * EGL context factory, usable by both GLSurfaceView and GLTextureView, that creates each new
 * context sharing objects with the first context still on record. Successful contexts are recorded
 * with the creating thread's id in a static list shared by all instances. All creation and
 * destruction runs under one static lock, and shareEnabled reflects the outcome of the last
 * creation that had a share source. Every create and destroy also calls GlContextTracker.retain or
 * release.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.renvozo.camera.gl.GLTextureView;

import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ShareContextFactory implements GLSurfaceView.EGLContextFactory, GLTextureView.EGLContextFactory {
    /**
     * Static, so the value is shared by every factory instance.
     */
    private static boolean shareEnabled = false;
    private static Object lock = new Object();

    public static boolean isShareEnabled() {
        synchronized (lock) {
            return shareEnabled;
        }
    }

    private int contextVersionAttr;
    private int clientVersion;

    /**
     * Takes effect on the next createContext; a value of 0 makes it pass no attribute list.
     */
    public void setClientVersion(int version) {
        clientVersion = version;
    }

    class ContextRecord {
        public long threadId;
        public EGLContext context;

        public ContextRecord(long tid, EGLContext c) {
            this.threadId = tid;
            this.context = c;
        }
    }

    // 各线程创建成功的context, 第一个作为共享的context
    private static Vector<ContextRecord> contexts = new Vector<ContextRecord>();

    public ShareContextFactory() {
        this.contextVersionAttr = 12440;
        clientVersion = 2;
    }


    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        synchronized (lock) {
            EGLContext sharedContext = null;

            if (contexts.size() > 0) {
                sharedContext = contexts.get(0).context;
            }

            int[] attrib_list = new int[]{this.contextVersionAttr, clientVersion, 12344};
            // With no recorded context, the new one shares nothing and becomes the share source
            // for later calls.
            EGLContext context = egl.eglCreateContext(display, eglConfig, sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT, clientVersion != 0 ? attrib_list : null);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                if (sharedContext != null) {
                    shareEnabled = false; // 共享context创建失败
                    Log.w("ShareEGLContextFactory", "createContext: shareEGLContext faild in " + Thread.currentThread().getId());

                    // Falls back to an unshared context; if that succeeds it is returned but not
                    // recorded, so a later destroyContext finds no record for it.
                    context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, clientVersion != 0 ? attrib_list : null);
                    if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                        Log.e("ShareEGLContextFactory", "createContext: recreate with EGL_NO_CONTEXT faild in " + Thread.currentThread().getId());
                    }
                } else {
                    Log.e("ShareEGLContextFactory", "createContext: create with EGL_NO_CONTEXT faild in " + Thread.currentThread().getId());
                }
            } else {
                long tid = Thread.currentThread().getId();
                contexts.add(new ContextRecord(tid, context));
                if (sharedContext != null) {
                    shareEnabled = true;
                }
            }

            // retain runs even when creation failed and null or EGL_NO_CONTEXT is returned.
            GlContextTracker.retain();
            return context;
        }
    }


    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        synchronized (lock) {
            GlContextTracker.release();

            long tid = Thread.currentThread().getId();
            // Only a record with both the caller's thread id and the same context is removed; if
            // it was the first record, the next one becomes the share source.
            for (ContextRecord r : contexts) {
                if (r.threadId == tid) {
                    boolean valid = (r.context == context);
                    if (valid) {
                        // The break right after remove stops the for-each before the changed
                        // Vector is iterated again.
                        contexts.remove(r);
                        break;
                    } else {
                        Log.e("ShareEGLContextFactory", "error context: threadId do not match eglContext");
                    }
                }
            }

            // The context is destroyed even when no record matched it.
            if (!egl.eglDestroyContext(display, context)) {
                Log.e("ShareEGLContextFactory", "display:" + display + " context: " + context);
            }
        }
    }
}
