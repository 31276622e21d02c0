package unnamed;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class CreateContext10Task implements Runnable
{
	final GLThread10 thread;
	final EGLDisplay display;
	final EGLConfig config;
	final EGLContext sharedContext;
	
	CreateContext10Task(GLThread10 thread,EGLDisplay display,EGLConfig config,EGLContext sharedContext)
	{
		this.thread = thread;
		this.display = display;
		this.config = config;
		this.sharedContext = sharedContext;
	}
	@Override
	public void run() 
	{
		Log.d("FLY_GLThread10","create context");
		
		// 0x3098: EGL_CONTEXT_CLIENT_VERSION
		int[] contextAttribs = { 
			0x3098, 2,
			EGL10.EGL_NONE 
		};
		// A null shared context becomes EGL_NO_CONTEXT, which gives an unshared context; otherwise
		// objects such as textures are shared with the given context.
		thread.context = thread.egl.eglCreateContext(display, config, (null == sharedContext ) ? EGL10.EGL_NO_CONTEXT : sharedContext, contextAttribs);
		
		thread.display = display;
		
		// The tiny pbuffer gives the context something to be current on without any window.
		int[] surfaceAttribs = {
	        EGL10.EGL_WIDTH, 2,
	        EGL10.EGL_HEIGHT, 2,
	        EGL10.EGL_NONE
		};
		
		thread.surface = thread.egl.eglCreatePbufferSurface(display, config, surfaceAttribs);
		thread.currentOk = thread.egl.eglMakeCurrent(display, thread.surface, thread.surface, thread.context);
		// Set last, because ready is volatile: the waiting constructor then sees the context,
		// surface and currentOk written before it. It is set even when creation fails, so callers
		// must check currentOk to learn whether binding worked.
		thread.ready = true;
	}
}
