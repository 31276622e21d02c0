package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FlyCamera
{
    private Camera camera;
    private boolean previewing = false;

    /**
     * Target size that both built-in strategies aim for when no chooser is set.
     */
    private FrameSize previewSize = new FrameSize( 1280, 720 );
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    /**
     * When non-null, this chooser overrides sizeStrategy entirely.
     */
    private PreviewSizeChooser sizeChooser = null;
    /**
     * 0 picks the smallest width-plus-height distance. 1 picks an exact match first, then the same
     * aspect with the nearest width, then the nearest aspect. Any other value keeps the first
     * supported size.
     */
    private int sizeStrategy = 0;

    public Camera getCamera()
    {
        return this.camera;
    }

    public interface PreviewSizeChooser
    {
        public Camera.Size chooseSize( List<Camera.Size> sizes );
    }

    /**
     * Codes passed to CameraListener.onError; within this class only textureFailed is raised.
     */
    public static class ErrorCode
    {
        public static int unknown = 0;
        public static int openFailed = 1;
        public static int previewFailed = 2;
        public static int textureFailed = 3;
    }

    public interface CameraListener
    {
        void onPreviewStarted( FlyCamera camera );

        void onError( FlyCamera camera, int error );
    }

    /**
     * Listeners are notified in insertion order, and a listener added twice is notified twice.
     */
    ArrayList<CameraListener> listeners = new ArrayList<CameraListener>();
    public FlyCamera()
    {
    }
    

    public void addListener( CameraListener listener )
    {
        listeners.add(listener);
    }
    
    public void setOutputTexture(final SurfaceTexture texture) 
    {
        Log.d("FLY_FlyCamera", "set output surfacetexture");
        try 
        {
            camera.setPreviewTexture(texture);
        }
        catch(IOException ex) 
        {
            Log.e("FLY_FlyCamera", "setPreviewTexture() failed" + ex.getMessage());
            // The IOException is reported to listeners instead of being thrown, so startPreview
            // can still be called afterwards.
            notifyError( ErrorCode.textureFailed );
        }
        
    }
    
    public void startPreview() 
    {
        Log.d("FLY_FlyCamera", "startPreview");
        // Only param is written back at the end; resSizes comes from a separate getParameters call
        // and is only read.
        Camera.Parameters param = camera.getParameters();

        List<Camera.Size> resSizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizeChooser != null)
        {
            // The chooser must return a non-null element, because size.width is read directly.
            Camera.Size size = sizeChooser.chooseSize(resSizes);
            param.setPreviewSize(size.width, size.height);
        }
        else
        {
            // Index 0 is the result for unknown strategies and for strategy 1 when nothing better
            // is found.
            int index = 0;
            switch (sizeStrategy)
            {
                case 0:
                    // Example with a 1280x720 target: 1920x1080 scores 640+360=1000 and 1280x960
                    // scores 0+240=240, so 1280x960 wins. Because the comparison is strict, ties
                    // keep the earlier size.
                    int distence2 = 999999;
                    for (int i = 0; i < resSizes.size(); i++)
                    {
                        Camera.Size cameraSize = resSizes.get(i);
                        int distence = Math.abs(cameraSize.width - previewSize.width);
                        distence += Math.abs(cameraSize.height - previewSize.height);
                        if (distence < distence2) 
                        {
                            distence2 = distence;
                            index = i;
                        }
                    }
                    break;

                case 1:
                    int distance2X = 999999;
                    float aspectDistence = 99999;
                    index = 0;
                    for (int i = 0; i < resSizes.size(); i++)
                    {
                        Camera.Size cameraSize = resSizes.get(i);
                        //尺寸完全相同的
                        if (cameraSize.width == previewSize.width && cameraSize.height == previewSize.height)
                        {
                            index = i;
                            // This break leaves the for loop only; the switch's own break follows.
                            break;
                        }
                        // 比例相同的优
                        if (cameraSize.width * previewSize.height == cameraSize.height * previewSize.width)
                        {
                            int distence = Math.abs(cameraSize.width - previewSize.width);
                            if (distence < distance2X)
                            {
                                distance2X = distence;
                                index = i;
                            }
                        }

                        // 没有比例相同的，取比例最接近的
                        if (distance2X >= 999999)
                        {
                            float cameraAspect = (float) cameraSize.width / (float) cameraSize.height;
                            float expectAspect = (float) previewSize.width / (float) previewSize.height;
                            float aspectDiff = Math.abs(cameraAspect - expectAspect);
                            if (aspectDiff < aspectDistence)
                            {
                                aspectDistence = aspectDiff;
                                index = i;
                            }
                        }
                    }
                    break;

                default:
                    break;

            }

            param.setPreviewSize(resSizes.get(index).width, resSizes.get(index).height );
        }

        // The chosen size reaches the camera only here, before preview starts.
        camera.setParameters( param );
        camera.startPreview();
        previewing = true;
        // Listeners run on this thread after startPreview returns, so they can already query the
        // applied size.
        notifyPreviewStarted();
    }
    
    public Camera.Size getPreviewSize()
    {
        // Asks the camera on each call, so it reports the size that startPreview applied.
        return camera.getParameters().getPreviewSize();
    }

    private void notifyError( int error )
    {
        for( int i = 0; i < listeners.size(); i++ )
        {
            listeners.get(i).onError(this,error );
        }
    }

    private void notifyPreviewStarted()
    {
        for( int i = 0; i < listeners.size(); i++ )
        {
            listeners.get(i).onPreviewStarted(this);
        }
    }
}
