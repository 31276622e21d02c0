package unnamed;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

class DestroyContext10Task implements Runnable
{

	final GLThread10 thread;
	
	DestroyContext10Task(GLThread10 thread)
	{
		this.thread = thread;
	}
	
	@Override
	public void run() 
	{
		Log.d("FLY_GLThread10","destroy context");
		// EGL objects are destroyed only when make-current succeeded at creation; otherwise only
		// the handles are reset.
		if( thread.currentOk )
        {
			// Unbinding first lets the destroy calls take effect at once instead of being deferred
			// while the context is still current.
			thread.egl.eglMakeCurrent(thread.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
	        thread.egl.eglDestroySurface(thread.display, thread.surface);
	        thread.egl.eglDestroyContext(thread.display, thread.context);
        }
		thread.context = EGL10.EGL_NO_CONTEXT;
		thread.surface = EGL10.EGL_NO_SURFACE;
		thread.display = EGL10.EGL_NO_DISPLAY;
		thread.releasing = false;
		
		// quit() discards any messages still queued behind this one.
		thread.thread.quit();
		thread.thread = null;
		thread.handler = null;
	}

}
