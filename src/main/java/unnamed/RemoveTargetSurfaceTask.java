package unnamed;

import android.util.Log;
import android.view.Surface;

import com.renvozo.flycamera.GLSurfaceViewEGL14;

public class RemoveTargetSurfaceTask implements Runnable {

	final GLSurfaceViewEGL14 view;
	final Surface surface;
	
	public RemoveTargetSurfaceTask( GLSurfaceViewEGL14 view,Surface surface )
	{
		this.view = view;
		this.surface = surface;
	}
	
	@Override
	public void run() 
	{
		Log.d("FLY_GLSurfaceViewEGL14","removeTargetSurfaceAsync");
		// indexOf uses equals and returns the first match. An unknown surface gives -1, and
		// nothing happens.
		int index = view.targetSurfaces.indexOf(surface);
        if( index >= 0 )
        {
	        if(view.renderThread.eglHelper.eglContext != null)
	        {
	        	// callbacks and listeners hold one more leading entry than the surface list
	        	view.targetCallbacks.remove(index+1);
	        	view.targetSurfaces.remove(index);
	        	// The listener is read before removal so it can still be passed to the helper.
	        	GLSurfaceViewEGL14.TargetListener targetListener = view.targetListeners.get(index+1);
	        	view.targetListeners.remove(index+1);
	        	// The helper is addressed with the same one-entry offset as the callback and
	        	// listener lists.
	        	view.renderThread.eglHelper.removeTargetSurface(1+index, targetListener);
	        }
        }
	}

}
