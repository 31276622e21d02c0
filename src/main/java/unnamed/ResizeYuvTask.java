package unnamed;

import android.graphics.ImageFormat;
import android.opengl.GLES20;

import com.renvozo.flycamera.STYUVView;

public class ResizeYuvTask implements Runnable 
{
	final STYUVView view;
    final int width;
    final int height;
    final int format;
	
    public ResizeYuvTask(STYUVView view,int width,int height,int format)
    {
    	this.view = view;
    	this.width = width;
    	this.height = height;
    	this.format = format;
    }
    
	@Override
	public void run() 
	{
        // For an unchanged size the task does nothing, so posting it repeatedly costs little.
        if( STYUVView.getYUVSize(view) == null || STYUVView.getYUVSize(view).width != width || STYUVView.getYUVSize(view).height != height )
        {
            STYUVView.setYUVSize(view, new FrameSize(width,height));
            STYUVView.setYPlaneSize(view, STYUVView.getYUVSize(view).width * STYUVView.getYUVSize(view).height);
            STYUVView.setUVPlaneSize(view, STYUVView.getYPlaneSize(view)/2);
            // Example with NV21 (12 bits) at 1280x720: Y plane 921,600, UV plane 460,800, frame
            // 921,600*12/8 = 1,382,400 bytes.
            int size = STYUVView.getYPlaneSize(view) * ImageFormat.getBitsPerPixel(format) / 8;
            STYUVView.setWriteFrame(view, new byte[size]);
            STYUVView.setReadFrame(view, new byte[size]);
            view.uvBytes = new byte[STYUVView.getUVPlaneSize(view)];
        	if( STYUVView.getTextureIds(view) != null )
			{
				// Only the first id is tested before the whole array is deleted. The ids are
				// cleared whether or not that texture was still live.
				if (GLES20.glIsTexture(STYUVView.getTextureIds(view)[0]))
				{
					GLES20.glDeleteTextures(STYUVView.getTextureIds(view).length, STYUVView.getTextureIds(view), 0);
				}
				STYUVView.setTextureIds(view, null);
			}
        }

	}

}
