package unnamed;

import android.hardware.Camera;

/**
 * Process-wide switches are static and shared by every instance; the remaining fields are
 * per-instance preview settings.
 */
public class PreviewModes {

    public static enum PreviewMode { 
        SURFACE_VIEW,
        GL_SURFACE_VIEW,
        TEXTURE_VIEW,
        CUSTOM_VIEW
    }

    public static enum FitMode {
        INSIDE, CROP;
    };

    /**
     * Enables the device-specific quirk checks
     */
    public static boolean quirkCheckEnabled = true;
    
    
    
    /**
     * Whether auto focus
     */
    public static boolean autoFocusEnabled = true;

    /**
     * Picture scale mode
     */
    public static FitMode scaleMode = FitMode.CROP;
    
    public static boolean enableAutoPreview = true;

    /** Whether the camera fragment may record video (BaseVideoCameraFragment.startRecord). */
    public static boolean videoSupported = false;

    /** Keep the preview aspect ratio as given (width / height) instead of its reciprocal. */
    public static boolean invertRatio = false;

    /** Among preview sizes of the picture's ratio, take the smallest instead of the first (largest). */
    public static boolean preferSmallestPreview = false;

    
    /**
     * zoom level 
     */
    public int zoomLevel;
    
    /**
     * Preview View rotation state
     */
    public int rotation;

    public int exposureValue;
    
    /**
     * fps type
     */
    public PreviewFps previewFps = PreviewFps.PREVIEW_FPS_AUTO;
    
    /**
     * <code>true</code> if enable continuous focus
     */
    public boolean continuousFocus = false;
    
    /**
     * <code>true</code> if flip image horizontal
     */
    public boolean flipHorizontal = false;

    /**
     * <code>true</code> if flip image vertical
     */
    public boolean flipVertical = false;

    
    public boolean lockExposure = false;

    /**
     * White balance state
     */
    public String whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO;
    
    
    public int[] fpsRange = new int[3];
    
    /**
     * <code>true</code> if start preview automatically
     */
    public boolean autoStart = true;

    public int focusDelay = 120;
    
    
    /**
     * 对于SurfaceTexture 当前是渲染到第几帧
     */
    public int frameCount = 0;
    
    /**
     *  预览视图模式
     */
    public PreviewMode previewMode = PreviewMode.GL_SURFACE_VIEW;
    
    public ConfigCallback callback;
    
    /**
     * When false, CameraModel.updateSizes still picks a picture size to derive the preview aspect
     * ratio, but neither caches it nor applies it to the camera.
     */
    public boolean updatePictureSize = true;
    
    /**
     * 手动对焦
     */
    //手动对焦状态变量
    public boolean manualFocus = false;

    /** Layout ids the camera fragment looks up: preview frame, container, focus indicator (0: the frame's own), view kept on top (0: none). */
    public int previewFrameId;
    public int containerId;
    public int focusIndicatorId;
    /** Focus drawables (start, success, fail) for the frame's own indicator; null keeps its own. */
    public int[] focusDrawableId;
    public int topViewId;
    /** A view that shows the focus itself (a CameraCallback) in place of the indicator; 0: none. */
    public int focusLayoutId;

    public boolean fixedFocus = false;
    public boolean disableAutoFocus = false;
    public boolean forceSurfaceView = false;
    public boolean defaultFrontCamera = false;
    public boolean restartPreviewAfterCapture = false;
    public boolean fixedRotation = false;
    public boolean autoExposure = false;

    /** Flash mode the camera starts with (null: auto), and the one set last. */
    public String defaultFlashMode;
    public String flashMode;

    /** Sensor events the camera fragment listens for (SensorHelper options). */
    public int sensorOption = android.hardware.SensorManager.SENSOR_DELAY_NORMAL;

    /** Record the microphone with the video. */
    public boolean recordAudio = false;

}
