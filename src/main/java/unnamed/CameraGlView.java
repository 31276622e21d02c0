package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.camera.gl.GLTextureView;

/**
 * Receives renderer callbacks and forwards picture, progress and finish events to whichever
 * listeners are set; a null listener drops the event.
 */
public class CameraGlView
  implements GPUImageRenderer.OnFinishedListener, GPUImageRenderer.OnBitmapListener, GPUImageRenderer.OnFpsListener
{
  /**
   * Static, so the filter type set on one instance is shared by every instance and decides how
   * setUpCamera and resume behave.
   */
  private static int filterType;
  private GLTextureView glTextureView;
  private FinishListener finishListener = null;
  private GLSurfaceView glSurfaceView;
  private GlImageFilter filter;
  private final Context context;
  private final ShareContextFactory contextFactory;
  private final GPUImageRenderer renderer;
  /**
   * Frames are only rendered while this is 3; setUpCamera resets it to 3.
   */
  private int cameraState = 3;
  private CameraFrameListener frameListener = null;
  private PictureCallback pictureCallback = null;
  private ProgressListener progressListener = null;

  public CameraGlView(Context paramContext, GlImageFilter paramGlImageFilter) {
    Logger2.logInfo("lier", "GPUImage--->onCreate: filter = ");
    if (!isOpenGlEs2Supported(paramContext)) {
      Logger2.logDebug("lier", "GPUImage--->no support");
      throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
    }

    this.context = paramContext;

    // A null filter leaves the field at its previous value, so the renderer may be built with a
    // null filter.
    if (paramGlImageFilter != null)
      filter = paramGlImageFilter;

    renderer = new GPUImageRenderer(filter);
    renderer.setBitmapListener(this);
    renderer.setFpsListener(this);
    renderer.setRenderFinishedListener(this);

    this.contextFactory = new ShareContextFactory();
    this.contextFactory.setClientVersion(2);
  }

  public void setFrame(FilterParams paramFilterParams) {
    if (this.filter != null)
      this.filter.setFrame(paramFilterParams);
  }

  public void resume()
  {
    // Type 1 switches back to render-on-request; any other type releases the renderer's surface
    // texture instead.
    if (filterType == 1)
      glSurfaceView.setRenderMode(0);
    else
      renderer.releaseSurfaceTexture();
  }

  public void setFilterType(int paramInt)
  {
    filterType = paramInt;
    renderer.setRotationIndex(filterType);
  }

  public static boolean isOpenGlEs2Supported(Context paramContext) {
    // 131072 is 0x20000, the packed form of major version 2, minor 0, so this accepts ES 2.0 and
    // later.
    return ((ActivityManager)paramContext.getSystemService("activity"))
      .getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
  }

  public void setGlSurfaceView(GLSurfaceView paramGLSurfaceView) {
    glSurfaceView = paramGLSurfaceView;
    // The client version and context factory must be set before setRenderer, since GLSurfaceView
    // rejects these setters afterwards.
    glSurfaceView.setEGLContextClientVersion(2);
    glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    glSurfaceView.setEGLContextFactory(contextFactory);
    glSurfaceView.setRenderer(renderer);
    // Mode 0 renders only when requestRender is called.
    glSurfaceView.setRenderMode(0);
    glSurfaceView.getHolder().setFormat(1);
  }

  public void requestRender()
  {
    if (glSurfaceView != null) {
      glSurfaceView.requestRender();
    } else if (glTextureView != null) {
      this.glTextureView.requestRender();
    }
  }

  /**
   * Frames are dropped when no camera is supplied.
   */
  public void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera)
  {
    if (renderer != null)
      if (paramCamera != null)
        renderer.onPreviewFrame(paramArrayOfByte, paramCamera);
  }

  public void setUpCamera(Camera paramCamera, int paramInt, boolean paramBoolean1, boolean paramBoolean2, CameraController paramCameraController) {
    cameraState = 3;
    Logger2.logDebug("lier", "GPUImage--->setUpCamera mFilterType = " + filterType);
    // Type 0 draws from a camera SurfaceTexture and renders per available frame; type 1 switches
    // to continuous rendering and feeds preview buffers.
    if (filterType == 0) {
      initCameraFilter(paramCamera, paramCameraController);
    }
    else if (filterType == 1) {
      if (glSurfaceView != null)
        glSurfaceView.setRenderMode(1);
      else if (glTextureView != null)
        glTextureView.setRenderMode(1);
      Logger2.logDebug("lier", "GPUImage--->setUpCamera mCameraState = " + cameraState);
      renderer.setUpPreview(paramCamera, paramCameraController);
    }

    Rotation localRotation = Rotation.NORMAL;
    Logger2.logDebug("lier", "GPUImage--->rotation=" + paramInt);
    // Only exact 90, 180 and 270 map to a rotation; any other value, including 360 or negatives,
    // stays NORMAL.
    switch (paramInt) {
    case 90:
      localRotation = Rotation.ROTATION_90;
      break;
    case 180:
      localRotation = Rotation.ROTATION_180;
      break;
    case 270:
      localRotation = Rotation.ROTATION_270;
    }

    renderer.setRotation(localRotation, paramBoolean1, paramBoolean2);
    requestRender();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void initCameraFilter(Camera paramCamera, CameraController paramCameraController) {
    this.frameListener = new CameraFrameListener();
    this.renderer.setUpSurface(paramCamera, this.frameListener, paramCameraController);
  }

  public void setFlipped(boolean paramBoolean) {
    renderer.setScaleType(paramBoolean);
  }

  public Bitmap takePicture(boolean paramBoolean1, boolean paramBoolean2, SaveMode paramSaveMode, int paramInt, float[] paramArrayOfFloat, boolean paramBoolean3) {
    if (renderer != null) {
      Rotation localRotation = Rotation.NORMAL;
      // Reduced modulo 360 so 450 becomes 90; negative angles stay negative and fall back to
      // NORMAL.
      int i = paramInt % 360;
      switch (i) {
      case 90:
        localRotation = Rotation.ROTATION_90;
        break;
      case 180:
        localRotation = Rotation.ROTATION_180;
        break;
      case 270:
        localRotation = Rotation.ROTATION_270;
      }

      // Only SAVE_RESULT clears the flag; SAVE_SRC and SAVE_ALL keep it true.
      boolean bool = true;
      switch (paramSaveMode)
      {
      case SAVE_RESULT:
        bool = false;
      }

      renderer.takePicture(paramBoolean1, paramBoolean2, bool, localRotation);
    }
    requestRender();
    // The picture arrives later through the bitmap listener callbacks, never as this return value.
    return null;
  }

  public void setPictureCallback(PictureCallback paramPictureCallback) {
    this.pictureCallback = paramPictureCallback;
  }

  @Override
  public void onPrimaryBitmap(Bitmap paramBitmap, long paramLong)
  {
    if (pictureCallback != null)
      pictureCallback.onPictureReady(paramLong, paramBitmap);
  }

  @Override
  public void onSecondaryBitmap(Bitmap paramBitmap, long paramLong)
  {
    if (pictureCallback != null)
      pictureCallback.onPictureSaved(paramLong, paramBitmap);
  }

  @Override
  public void onFps(float paramFloat)
  {
    if (progressListener != null)
      progressListener.onProgress(paramFloat);
  }

  @Override
  public void onFinished()
  {
    if (finishListener != null)
      finishListener.onFinish();
  }

  public static enum SaveMode
  {
    SAVE_SRC, SAVE_RESULT, SAVE_ALL;
  }

  public static enum ScaleMode
  {
    CENTER_INSIDE, CENTER_CROP;
  }

  /**
   * Requests a render for each new camera frame, but only while cameraState is 3.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class CameraFrameListener
    implements SurfaceTexture.OnFrameAvailableListener
  {
    @Override
    public void onFrameAvailable(SurfaceTexture paramSurfaceTexture)
    {
      if (cameraState == 3)
        requestRender();
      else
        Logger2.logDebug("lier", "GPUImage--->the camera stop");
    }
  }

  public static abstract interface PictureCallback
  {
    public abstract void onPictureReady(long paramLong, Bitmap paramBitmap);

    public abstract void onPictureSaved(long paramLong, Bitmap paramBitmap);
  }

  public static abstract interface ProgressListener
  {
    public abstract void onProgress(float paramFloat);
  }

  public static abstract interface FinishListener
  {
    public abstract void onFinish();
  }
}
