package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.util.Log;

class CreateContextTask implements Runnable
{
	final GLThread glThread;
	final EGLDisplay display;
	final EGLConfig config;
	final EGLContext sharedContext;
	
	CreateContextTask(GLThread glThread,EGLDisplay display,EGLConfig config,EGLContext sharedContext)
	{
		this.glThread = glThread;
		this.display = display;
		this.config = config;
		this.sharedContext = sharedContext;
	}
	@Override
	public void run() 
	{
		Log.d("FLY_GLThread","create context");
		
		int[] contextAttribs = {
	        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
	        EGL14.EGL_NONE 
		};
		// The trailing 0 is the offset into contextAttribs. A null sharedContext yields a context
		// that shares nothing.
		glThread.context = EGL14.eglCreateContext(display, config, (null == sharedContext ) ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttribs, 0);
		glThread.display = display;
		
		int[] surfaceAttribs = {
	        EGL14.EGL_WIDTH, 2,
	        EGL14.EGL_HEIGHT, 2,
	        EGL14.EGL_NONE
		};
		// The pbuffer exists only so the context can be made current without a window surface.
		glThread.surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs ,0);
		glThread.currentOk = EGL14.eglMakeCurrent(display, glThread.surface, glThread.surface, glThread.context);
		// Written last, so the spinning constructor sees every handle above once it reads the
		// volatile flag; currentOk records whether binding succeeded.
		glThread.ready = true;
	}
}
