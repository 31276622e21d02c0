/*
 * Groups the renderer's callback types: GL context creation, a per-frame draw taking vtxBuf, prog,
 * tex and a float transform array, render start, and surface texture frame availability.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGLContext;

public interface VideoRendererCallbacks
{
    public static interface GlFrameCallback
    {
        public abstract void onContextCreated(EGLContext eglcontext);
        public abstract void onDrawFrame(int vtxBuf, EGLContext context, int prog, int tex, float transform[]);
    }

    public static interface RenderStartListener
    {
        public abstract void onStart();
    }

    public static interface SurfaceTextureCallback
    {
        public abstract void onFrameAvailable(SurfaceTexture surfacetexture);
    }
}
