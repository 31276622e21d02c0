package unnamed;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.renvozo.flycamera.GLSurfaceViewEGL14;

public class GLThread {

	EGLDisplay display;
	EGLContext context;
	EGLSurface surface ;
	boolean currentOk;
	GLSurfaceViewEGL14 view;
	/**
	 * Volatile so the constructor's loop sees the handler thread's write.
	 */
	volatile boolean ready = false;
	
	HandlerThread thread;
	Handler handler;
	
	public GLThread(EGLContext context,EGLDisplay display,EGLConfig config,GLSurfaceViewEGL14 view)
	{
		Log.d("FLY_GLThread","new GLThread");
		this.view = view;
		thread = new HandlerThread("myGLThread");
		thread.start();
        handler = new Handler(thread.getLooper());
		ready = false;
		handler.post(new CreateContextTask(this,display,config,context));
		//wait create share context success
		long startTime = System.currentTimeMillis();
		long totalTime = 0;
		// Spins without sleeping and logs the accumulated wait each time more than 100 ms passes.
		// There is no timeout, so the constructor returns only after the task runs.
		while (!ready)
		{	
			long now = System.currentTimeMillis();
			long consume = now - startTime;
			if( consume > 100 )
			{
				totalTime += consume;
				Log.d("FLY_GLThread","waitting shared context created:" + totalTime );
				startTime = now;
			}	
		}
	}
	
	public void release()
	{
		Log.d("FLY_GLThread","release");
		handler.post(new DestroyContextTask(this));
		// quitSafely still runs the already-queued DestroyContextTask before stopping; release
		// itself returns without waiting for it.
		thread.quitSafely();
		thread = null;
		handler = null;
	}

}
