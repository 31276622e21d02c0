package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.renvozo.flycamera.MTGLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLThread10 {

	EGLDisplay display;
	EGLContext context;
	EGLSurface surface ;
	boolean currentOk;
	MTGLSurfaceView view;
	EGL10 egl;
	/**
	 * Set by release() and cleared by DestroyContext10Task; volatile so the spin loop sees the
	 * change.
	 */
	volatile boolean releasing = false;
	volatile boolean ready = false;
	
	HandlerThread thread;
	Handler handler;
	
	public GLThread10(EGL10 egl,EGLContext context,EGLDisplay display,EGLConfig config,MTGLSurfaceView view)
	{
		Log.d("FLY_GLThread10","new GLThread10");
		this.view = view;
		this.egl = egl;
		thread = new HandlerThread("myGLThread");
		thread.start();
        handler = new Handler(thread.getLooper());
		ready = false;
		handler.post(new CreateContext10Task(this,display,config,context));
		//wait create share context success
		long startTime = System.currentTimeMillis();
		long totalTime = 0;
		while (!ready )
		{	
			long now = System.currentTimeMillis();
			long consume = now - startTime;
			if( consume > 100 )
			{
				totalTime += consume;
				Log.d("FLY_GLThread10","waitting shared context created:" + totalTime );
				startTime = now;
			}	
		}
	}
	
	public void release()
	{
		Log.d("FLY_GLThread10","release");
		// Set before posting, so the destroy task cannot clear it before this thread starts
		// waiting.
		releasing = true;
		handler.post(new DestroyContext10Task(this));
	
		//wait share context released
		long startTime = System.currentTimeMillis();
		long totalTime = 0;
		// Returns only after the destroy task has run, so release() must not be called on the
		// handler thread itself.
		while (releasing )
		{	
			long now = System.currentTimeMillis();
			long consume = now - startTime;
			if( consume > 100 )
			{
				totalTime += consume;
				Log.d("FLY_GLThread10","waitting shared context released:" + totalTime );
				startTime = now;
			}	
		}
	}
	
	/**
	 * Valid only before release(), because the destroy task nulls handler.
	 */
	public void postRunnable(Runnable runnable, boolean clearQueue) 
	{
	    if (clearQueue) 
	    {
	        // Removes every pending message on this handler, including runnables posted earlier.
	        handler.removeCallbacksAndMessages(null);
	    }
	    handler.post(new PostedRunnable(this,runnable));
	}
	
	public void postRunnable( Runnable runnable )
	{
		postRunnable(runnable,false);
	}
}
