/*
 * Registers one more output surface with a GLSurfaceViewEGL14's render thread. It appends the
 * surface, its callback and its listener to the view's three parallel lists, then hands the
 * surface and listener to the render thread's EGL helper. This happens only while that helper
 * still holds an EGL context; otherwise the request is logged and dropped.
 */
package unnamed;

import android.util.Log;
import android.view.Surface;

import com.renvozo.flycamera.GLSurfaceViewEGL14;

public class AddTargetSurfaceTask implements Runnable {
	
	final GLSurfaceViewEGL14 view;
	final Surface surface;
	final SurfaceCallback callback;
	final GLSurfaceViewEGL14.TargetListener targetListener;
	
	public AddTargetSurfaceTask( GLSurfaceViewEGL14 view,Surface surface,SurfaceCallback callback,GLSurfaceViewEGL14.TargetListener targetListener )
	{
		this.view = view;
		this.surface = surface;
		this.callback = callback;
		this.targetListener = targetListener;
	}

	@Override
	public void run() 
	{
		Log.d("FLY_GLSurfaceViewEGL14","addTargetSurfaceAsync");
        // All four registrations are skipped together, so the lists never gain an entry that the
        // helper did not also receive.
        if( view.renderThread.eglHelper.eglContext != null)
        {
        	view.targetSurfaces.add(surface);
        	view.targetCallbacks.add(callback);
        	view.targetListeners.add(targetListener);
        	view.renderThread.eglHelper.addTargetSurface(surface, targetListener);
        }
        else
    	{
        	Log.d("FLY_GLSurfaceViewEGL14","gl context already released");
    	}
	}

}
