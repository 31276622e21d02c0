/*
 * Connects a camera to a GPUImageRenderer drawn into a GLSurfaceView, and forwards the renderer's
 * bitmap, fps and finish callbacks to listeners held here. The static filterType picks the feeding
 * path in setUpCamera: 0 gives the camera a SurfaceTexture whose frame listener requests a render
 * while cameraState is 3, and 1 switches the view to continuous rendering and calls
 * renderer.setUpPreview, with onPreviewFrame passing preview data on. takePicture itself returns
 * null, leaving onPrimaryBitmap and onSecondaryBitmap to reach the PictureCallback.
 */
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

public class CameraGlView
  implements GPUImageRenderer.OnFinishedListener, GPUImageRenderer.OnBitmapListener, GPUImageRenderer.OnFpsListener
{
  /**
   * Static, so every CameraGlView shares it: setFilterType on one instance changes how resume and
   * setUpCamera behave on all of them.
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
   * The initializer and setUpCamera both set 3; CameraFrameListener requests renders only while it
   * holds that value.
   */
  private int cameraState = 3;
  private CameraFrameListener frameListener = null;
  private PictureCallback pictureCallback = null;
  private ProgressListener progressListener = null;

  public CameraGlView(Context context, GlImageFilter initialFilter) {
    Logger2.logInfo("lier", "GPUImage--->onCreate: filter = ");
    if (!isOpenGlEs2Supported(context)) {
      Logger2.logDebug("lier", "GPUImage--->no support");
      throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
    }

    this.context = context;

    // With a null argument filter stays null and the renderer is built with no filter.
    if (initialFilter != null)
      filter = initialFilter;

    renderer = new GPUImageRenderer(filter);
    renderer.setBitmapListener(this);
    renderer.setFpsListener(this);
    renderer.setRenderFinishedListener(this);

    // Client version 2 requests an OpenGL ES 2.0 context; the factory is installed on the view in
    // setGlSurfaceView.
    this.contextFactory = new ShareContextFactory();
    this.contextFactory.setClientVersion(2);
  }

  public void setFrame(FilterParams filterParams) {
    if (this.filter != null)
      this.filter.setFrame(filterParams);
  }

  public void resume()
  {
    // In mode 1 this needs setGlSurfaceView to have run, since glSurfaceView is used without a
    // null check; mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only on requestRender.
    if (filterType == 1)
      glSurfaceView.setRenderMode(0);
    else
      renderer.releaseSurfaceTexture();
  }

  public void setFilterType(int type)
  {
    filterType = type;
    renderer.setRotationIndex(filterType);
  }

  public static boolean isOpenGlEs2Supported(Context context) {
    // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (0x20000) means ES
    // 2.0 or higher.
    return ((ActivityManager)context.getSystemService("activity"))
      .getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
  }

  public void setGlSurfaceView(GLSurfaceView surfaceView) {
    glSurfaceView = surfaceView;
    // Client version, config chooser and context factory must be set before setRenderer, after
    // which GLSurfaceView rejects them; the chooser asks for 8-bit RGBA with no depth or stencil.
    glSurfaceView.setEGLContextClientVersion(2);
    glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    glSurfaceView.setEGLContextFactory(contextFactory);
    glSurfaceView.setRenderer(renderer);
    glSurfaceView.setRenderMode(0);
    glSurfaceView.getHolder().setFormat(1);
  }

  public void requestRender()
  {
    // The surface view wins when both views are set; with neither set nothing happens.
    if (glSurfaceView != null) {
      glSurfaceView.requestRender();
    } else if (glTextureView != null) {
      this.glTextureView.requestRender();
    }
  }

  public void onPreviewFrame(byte[] data, Camera camera)
  {
    if (renderer != null)
      if (camera != null)
        renderer.onPreviewFrame(data, camera);
  }

  public void setUpCamera(Camera camera, int rotationDegrees, boolean flipHorizontal, boolean flipVertical, CameraController cameraController) {
    cameraState = 3;
    Logger2.logDebug("lier", "GPUImage--->setUpCamera mFilterType = " + filterType);
    // Any filterType other than 0 or 1 sets up no frame source but still applies the rotation
    // below.
    if (filterType == 0) {
      initCameraFilter(camera, cameraController);
    }
    else if (filterType == 1) {
      if (glSurfaceView != null)
        glSurfaceView.setRenderMode(1);
      else if (glTextureView != null)
        glTextureView.setRenderMode(1);
      Logger2.logDebug("lier", "GPUImage--->setUpCamera mCameraState = " + cameraState);
      renderer.setUpPreview(camera, cameraController);
    }

    Rotation rotation = Rotation.NORMAL;
    Logger2.logDebug("lier", "GPUImage--->rotation=" + rotationDegrees);
    // Only exact 90, 180 and 270 map to a rotation; any other value, 360 or 450 included, stays
    // NORMAL here.
    switch (rotationDegrees) {
    case 90:
      rotation = Rotation.ROTATION_90;
      break;
    case 180:
      rotation = Rotation.ROTATION_180;
      break;
    case 270:
      rotation = Rotation.ROTATION_270;
    }

    renderer.setRotation(rotation, flipHorizontal, flipVertical);
    requestRender();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void initCameraFilter(Camera camera, CameraController cameraController) {
    this.frameListener = new CameraFrameListener();
    this.renderer.setUpSurface(camera, this.frameListener, cameraController);
  }

  public void setFlipped(boolean flipped) {
    renderer.setScaleType(flipped);
  }

  public Bitmap takePicture(boolean flipHorizontal, boolean flipVertical, SaveMode saveMode, int rotationDegrees, float[] paramArrayOfFloat, boolean paramBoolean3) {
    if (renderer != null) {
      Rotation rotation = Rotation.NORMAL;
      // Reduced modulo 360 first, so 450 becomes 90; a negative angle such as -90 stays -90 in
      // Java and falls back to NORMAL.
      switch (rotationDegrees % 360) {
      case 90:
        rotation = Rotation.ROTATION_90;
        break;
      case 180:
        rotation = Rotation.ROTATION_180;
        break;
      case 270:
        rotation = Rotation.ROTATION_270;
      }

      // Only SAVE_RESULT clears it; SAVE_SRC and SAVE_ALL leave it true.
      boolean ignoreAspect = true;
      switch (saveMode)
      {
      case SAVE_RESULT:
        ignoreAspect = false;
      }

      renderer.takePicture(flipHorizontal, flipVertical, ignoreAspect, rotation);
    }
    requestRender();
    return null;
  }

  public void setPictureCallback(PictureCallback callback) {
    this.pictureCallback = callback;
  }

  @Override
  public void onPrimaryBitmap(Bitmap bitmap, long time)
  {
    if (pictureCallback != null)
      pictureCallback.onPictureReady(time, bitmap);
  }

  @Override
  public void onSecondaryBitmap(Bitmap bitmap, long time)
  {
    if (pictureCallback != null)
      pictureCallback.onPictureSaved(time, bitmap);
  }

  @Override
  public void onFps(float fps)
  {
    if (progressListener != null)
      progressListener.onProgress(fps);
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

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class CameraFrameListener
    implements SurfaceTexture.OnFrameAvailableListener
  {
    /**
     * Called for each new frame on the SurfaceTexture; when cameraState is not 3 the frame is only
     * logged and no render is requested.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
      if (cameraState == 3)
        requestRender();
      else
        Logger2.logDebug("lier", "GPUImage--->the camera stop");
    }
  }

  public static abstract interface PictureCallback
  {
    public abstract void onPictureReady(long time, Bitmap bitmap);

    public abstract void onPictureSaved(long time, Bitmap bitmap);
  }

  public static abstract interface ProgressListener
  {
    public abstract void onProgress(float progress);
  }

  public static abstract interface FinishListener
  {
    public abstract void onFinish();
  }
}
