package unnamed;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import com.renvozo.flycamera.RecordDisplayGLView;

public class PreviewStartListener implements FlyCamera.CameraListener
{
    final RecordDisplayGLView view;
    
    public PreviewStartListener( RecordDisplayGLView view )
    {
        this.view = view;
    }
    
    @Override
    public void onPreviewStarted( FlyCamera camera )
    {
        Log.d( view.tag, "onCameraPreviewStarted" );
        Camera.Size size = view.flyCamera.getPreviewSize();
        view.setSurfaceTextureSize(size.width,size.height);
        view.setPreviewFrameInfo(size.width,size.height,ImageFormat.NV21);
        // NV21 uses 12 bits per pixel, width*height luma plus half that for chroma; 1280x720 gives
        // 1,382,400 bytes. Three buffers let the camera fill one while others are being processed.
        camera.getCamera().addCallbackBuffer(new byte[size.width*size.height*3/2]);
        camera.getCamera().addCallbackBuffer(new byte[size.width*size.height*3/2]);
        camera.getCamera().addCallbackBuffer(new byte[size.width*size.height*3/2]);
        camera.getCamera().setPreviewCallbackWithBuffer(new PreviewFrameCallback(this));
    }
    
    @Override        
    public void onError( FlyCamera camera, int error )
    {
        // The code becomes the exception message, and the exception is thrown on whichever thread
        // reported the error.
        throw new RuntimeException(Integer.toString(error));
    }
}
