package unnamed;

import android.opengl.EGL14;
import android.util.Log;

class DestroyContextTask implements Runnable
{

	final GLThread glThread;
	
	DestroyContextTask(GLThread glThread)
	{
		this.glThread = glThread;
	}
	
	@Override
	public void run() 
	{
		Log.d("FLY_GLThread","destroy context");
		// Teardown is guarded by currentOk, so a context that never became current is not unbound
		// or destroyed here.
		if( glThread.currentOk )
        {
	        EGL14.eglMakeCurrent(glThread.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_CONTEXT);
	        EGL14.eglDestroySurface(glThread.display, glThread.surface);
	        EGL14.eglDestroyContext(glThread.display, glThread.context);
        }
		glThread.context = EGL14.EGL_NO_CONTEXT;
		glThread.surface = EGL14.EGL_NO_SURFACE;
		glThread.display = EGL14.EGL_NO_DISPLAY;
	}

}
