package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Forwards every new camera frame to the view.
 */
class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener
{
    final PlayViewListener owner;
    
    FrameAvailableListener( PlayViewListener owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        owner.view.notifyFrameAvailable();
    }
}
