package unnamed;

import android.graphics.SurfaceTexture;

import com.renvozo.flycamera.RecordDisplayGLView;
import com.renvozo.flycamera.SurfaceTexturePlayView;

public class PlayViewListener implements SurfaceTexturePlayView.SurfaceTextureListener
{    
    final RecordDisplayGLView view;
    
    public PlayViewListener( RecordDisplayGLView view )
    {
        this.view = view;
    }
    
    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture)
    {
        // Holding the view's lock keeps the store, the paused check and the camera start together
        // with respect to other code using the same lock.
        synchronized( RecordDisplayGLView.getLock(view) )
        {
            RecordDisplayGLView.setSurfaceTexture(view, surfaceTexture);
            if( RecordDisplayGLView.isPaused(view) )
            {
                RecordDisplayGLView.startCamera(view);
            }
        }
        // Registered after the lock is released; frames arriving before this point produce no
        // notification.
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this) );
    }
    
    @Override
    public void onSurfaceTextureReleased()
    {
        
    }
}
