/*
 * Shows a live camera preview on a SurfaceView for QR scanning and keeps auto focus going.
 * setCamera binds a camera, reads its settings into a CameraConfigManager and registers for
 * surface events. surfaceChanged restarts the preview with those settings and starts a focus,
 * while surfaceDestroyed stops it. Static helpers give CameraAutoFocusCallback and
 * CameraAutoFocusTask access to the camera, to canFocus and to the handler that reposts the focus
 * task.
 */
package com.renvozo.shanliao.app.settings.qrcode.widge;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.CameraAutoFocusCallback;
import unnamed.CameraAutoFocusTask;
import unnamed.CameraConfigManager;
import unnamed.Logger2;

/**
 * @Description 二维码扫描的相机预览
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private Camera camera;
    private CameraConfigManager cameraConfig;
    private Handler handler;

    /**
     * previewing is set by startPreview and stopPreview, and surfaceReady by surfaceCreated and
     * surfaceDestroyed; canFocus needs both of them plus a camera and autoFocusEnabled.
     */
    private boolean previewing = true;
    private boolean autoFocusEnabled = true;
    private boolean surfaceReady = false;

    private Runnable focusRunnable = new CameraAutoFocusTask(this);

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With null only the field is cleared: no surface callback, handler or config is created, so
     * scheduleFocus does nothing until a real camera is set.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (this.camera != null) {
            getHolder().addCallback(this);
            handler = new Handler();
            cameraConfig = new CameraConfigManager(getContext());
            // Settings are read from the camera before any preview starts, since startPreview
            // applies them.
            cameraConfig.initFromCamera(this.camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    public void startPreview() {
        if (camera != null) {
            try {
                // previewing is marked true before the calls that can throw; any failure is only
                // logged.
                previewing = true;
                camera.setPreviewDisplay(getHolder());
                // Settings are applied after the display is bound and before the preview starts.
                cameraConfig.applyCameraSettings(camera);
                camera.startPreview();
                if (autoFocusEnabled) {
                    camera.autoFocus(autoFocusCallback);
                }
            } catch (Exception e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

    public void stopPreview() {
        if (camera != null) {
            try {
                previewing = false;
                // Pending auto focus and any one-shot preview frame callback are cleared before
                // the preview stops.
                camera.cancelAutoFocus();
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this callback exists as soon as the
     * view does.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);

    /** Focusing again makes sense only while a camera previews on a live surface. */
    public static boolean canFocus(CameraPreview view) {
        return view.camera != null && view.previewing && view.autoFocusEnabled && view.surfaceReady;
    }

    public static Camera getCamera(CameraPreview view) {
        return view.camera;
    }

    /**
     * Each call posts the same focusRunnable again after the delay; nothing happens when setCamera
     * has not created the handler.
     */
    public static void scheduleFocus(CameraPreview view, long delayMillis) {
        if (view.handler != null) {
            view.handler.postDelayed(view.focusRunnable, delayMillis);
        }
    }
}
