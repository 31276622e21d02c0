package unnamed;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback
{

	final PreviewStartListener owner;
	
	PreviewFrameCallback( PreviewStartListener owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) 
	{
	    if (data != null) 
	    {
	        owner.view.handlePreviewFrame(data);
	        // Returned only after handlePreviewFrame finishes. Without this the camera runs out of
	        // callback buffers and stops delivering frames.
	        camera.addCallbackBuffer(data);
	    }
	}
}
