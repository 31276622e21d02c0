/*
 * Drives tap-to-focus and metering for the camera preview. setParameters records whether auto
 * focus and metering areas are supported. attachView supplies the indicator, focus view and
 * callback, and marks the manager ready. calculateMatrix sets the view-to-camera transform used
 * for tap rectangles. onTouchFocus builds focus and metering rectangles around the touch point,
 * applies them through CameraDeviceManager, and either starts auto focus or schedules a reset.
 * onAutoFocus advances focusState, and updateFocusUI turns each state into indicator calls. A
 * handler message cancels focus and clears the areas one second after a tap or a finished touch
 * focus.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FocusManager {
    /**
     * Message code for the delayed reset that cancels touch focus.
     */
    protected static final int RESET_TOUCH_FOCUS = 0;
    private Context context;
    private Camera.Parameters parameters;
    private View focusView;
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;
    private String focusMode;
    FocusCallback callback;
    private CameraCallback indicator;
    /**
     * Focus states: 0 idle, 1 focusing after a tap, 3 succeeded, 4 failed. State 2 makes
     * onAutoFocus call stopFocus and makes onTouchFocus ignore taps.
     */
    private int focusState = 0;
    /**
     * When set, getFocusMode returns this value unchanged.
     */
    private String overrideFocusMode;
    private boolean mirror = true;
    /**
     * Maps view coordinates into camera driver coordinates. It is the identity until
     * calculateMatrix runs.
     */
    private Matrix matrix = new Matrix();
    private Handler handler;
    public boolean meteringSupported;
    public boolean autoFocusSupported;
    /**
     * The tap area side is 50 times the density, so a density of 2 gives a 100x100 pixel area.
     */
    private int focusWidth = (int) (50.0F * MemoryUtils.getDensity());
    private int focusHeight = (int) (50.0F * MemoryUtils.getDensity());
    /**
     * attachView sets this only when parameters were supplied earlier. It gates touch handling, UI
     * updates and clearing.
     */
    private boolean ready;


    public FocusManager(Context context) {
        this.context = context;
        // FocusHandler uses the no-argument Handler constructor, so the manager must be created on
        // a thread that has a Looper.
        this.handler = new FocusHandler();
        this.matrix = new Matrix();
    }

    public void destroy() {
        // After destroy, every handler use is skipped because each one checks for null.
        this.context = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public void setParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
        // A null parameters object makes both support flags false.
        this.autoFocusSupported = containsFocusMode("auto", parameters != null ? this.parameters.getSupportedFocusModes() : null);
        this.meteringSupported = this.isMeteringSupported(parameters);
    }

    public void attachView(CameraCallback indicator, View focusView, FocusCallback callback, boolean mirror, int previewHeight) {
        // Must be called after setParameters, otherwise ready stays false and taps are ignored.
        this.indicator = indicator;
        focusView.setVisibility(View.VISIBLE);
        this.focusView = focusView;
        this.callback = callback;
        if (this.parameters != null) {
            this.ready = true;
        } else {
            Logger.error("Camera_FocusManager", "mParameters is not initialized.");
        }
    }

    public void calculateMatrix(View focusView, boolean mirror, int previewHeight) {
        this.matrix.reset();
        Matrix matrix = new Matrix();
        // Tap rectangles are mapped with the inverse of the matrix that CameraUtil.setFocusMatrix
        // fills. If that matrix cannot be inverted, invert returns false and this.matrix stays the
        // identity after the reset.
        CameraUtil.setFocusMatrix(matrix, mirror, previewHeight, focusView.getWidth(), focusView.getHeight());
        matrix.invert(this.matrix);
    }

    /**
     * Handles a focus result. From state 2 it stores 3 or 4 and calls stopFocus. From state 1 it
     * stores the result and, when touch areas exist, schedules the reset one second later. When
     * idle, it only ends the indicator's capture.
     */
    public void onAutoFocus(boolean success) {
        if (this.focusState == 2) {
            if (success) {
                this.focusState = 3;
            } else {
                this.focusState = 4;
            }

            this.updateFocusUI();
            this.stopFocus();
        } else if (this.focusState == 1) {
            if (success) {
                this.focusState = 3;
                if (!"continuous-picture".equals(this.focusMode)) {
                }
            } else {
                this.focusState = 4;
            }

            this.updateFocusUI();
            // With no focus areas nothing is scheduled, so the indicator keeps showing the result
            // until another tap or reset.
            if (this.focusAreas != null && this.handler != null) {
                this.handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, 1000L);
            }
        } else if (this.focusState == 0 && this.indicator != null) {
            this.indicator.onCaptureEnd();
        }

    }

    /**
     * Returns false and does nothing when the manager is not ready or focusState is 2. Otherwise
     * it returns true, even with no focus view, in which case only the cancel step may have run.
     * Auto focus starts only when supported and action is 0. Any other action just restarts the
     * one-second reset.
     */
    @TargetApi(14)
    public boolean onTouchFocus(float x, float y, int action, boolean mirror, boolean cropToView) {
        if (this.ready && this.focusState != 2) {
            // A tap during focusing or after a result first cancels, which clears the earlier
            // focus areas and returns the state to 0.
            if (this.focusAreas != null && (this.focusState == 1 || this.focusState == 3 || this.focusState == 4)) {
                this.cancelAutoFocus();
            }

            this.mirror = mirror;
            int touchX = Math.round(x);
            int touchY = Math.round(y);
            if (this.focusView == null) {
                return true;
            } else {
                int viewWidth = this.focusView.getWidth();
                int viewHeight = this.focusView.getHeight();
                // Rebuilds the single-entry list that the cancel cleared, even without auto focus
                // support. A non-null list makes updateFocusUI pick onPreviewStart and lets
                // onAutoFocus schedule the reset.
                if (this.focusAreas == null && ApiCompat.isIcsOrLater) {
                    this.focusAreas = new ArrayList<>();
                    this.focusAreas.add(new Camera.Area(new Rect(), 1));
                }

                // Both rectangles are centred on the rounded touch point in view coordinates.
                this.updateFocusAreas(this.focusWidth, this.focusHeight, touchX, touchY, viewWidth, viewHeight);
                // Areas reach the driver only when auto focus is supported, even if metering alone
                // is.
                if (this.autoFocusSupported && ApiCompat.isIcsOrLater) {
                    CameraDeviceManager.getInstance().setFocusAreas(this.focusAreas);
                    CameraDeviceManager.getInstance().setMeteringAreas(this.meteringAreas);
                    CameraDeviceManager.getInstance().applyParameters();
                }

                int offsetX = 0;
                int offsetY = 0;
                // In crop mode the indicator position shifts by half the difference between view
                // size and screen size. For example, a 1200-pixel-wide view on a 1080-pixel screen
                // adds 60 to x. The focus rectangles still use the unshifted point.
                if (PreviewModes.scaleMode == PreviewModes.FitMode.CROP && cropToView) {
                    offsetX = (this.focusView.getWidth() - MemoryUtils.getScreenWidth(this.context)) / 2;
                    offsetY = (this.focusView.getHeight() - MemoryUtils.getScreenHeight()) / 2;
                }

                if (this.indicator != null) {
                    this.indicator.onFocusTouch(x + (float) offsetX, y + (float) offsetY, viewWidth, viewHeight, mirror);
                }

                if (this.autoFocusSupported && action == 0) {
                    this.startAutoFocus();
                } else if (this.handler != null) {
                    this.handler.removeMessages(RESET_TOUCH_FOCUS);
                    this.handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, 1000L);
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets the state to idle without touching the areas, the indicator or a pending reset.
     */
    public void resetState() {
        this.focusState = 0;
    }

    /**
     * Returns to idle, clears the touch areas and refreshes the indicator. A pending reset message
     * stays queued.
     */
    public void reset() {
        this.focusState = 0;
        this.clearTouchFocus();
        this.updateFocusUI();
    }

    /**
     * Updates only the state, the callback and the UI. The reset is removed so it cannot cancel
     * the focus in progress, and onAutoFocus later moves the state on.
     */
    private void startAutoFocus() {
        Logger.debug("Camera_FocusManager", "Start autofocus.");
        if (this.callback != null) {
            this.callback.onFocusStart();
        }

        this.focusState = 1;
        this.updateFocusUI();
        if (this.handler != null) {
            this.handler.removeMessages(RESET_TOUCH_FOCUS);
        }

    }

    /**
     * Clears the areas before updateFocusUI runs, so with state 0 and no areas the indicator gets
     * onCaptureEnd after onRelease.
     */
    private void cancelAutoFocus() {
        Logger.debug("Camera_FocusManager", "Cancel autofocus.");
        this.clearTouchFocus();
        if (this.callback != null) {
            this.callback.onFocusEnd();
        }

        this.focusState = 0;
        this.updateFocusUI();
        if (this.handler != null) {
            this.handler.removeMessages(RESET_TOUCH_FOCUS);
        }

    }

    private void stopFocus() {
    }

    /**
     * Returns overrideFocusMode when it is set. With no override and no parameters, it returns
     * null.
     */
    public String getFocusMode(boolean videoMode) {
        if (this.overrideFocusMode == null && this.parameters != null) {
            List<String> supportedModes = this.parameters.getSupportedFocusModes();
            if (this.autoFocusSupported && this.focusAreas != null) {
                this.focusMode = "auto";
            } else {
                this.focusMode = "auto";
            }

            // If "auto" is unsupported, the camera's current mode is kept. For example, a camera
            // listing only "fixed" yields whatever getFocusMode reports.
            if (!containsFocusMode(this.focusMode, supportedModes)) {
                if (containsFocusMode("auto", this.parameters.getSupportedFocusModes())) {
                    this.focusMode = "auto";
                } else {
                    this.focusMode = this.parameters.getFocusMode();
                }
            }

            String mode = this.focusMode;
            // On API 14+, photo mode gets the fallback above. Video prefers continuous-video, then
            // continuous-picture, then the fallback above. Below API 14 the fallback above is returned.
            if (Build.VERSION.SDK_INT >= 14) {
                if (videoMode) {
                    if (containsFocusMode("continuous-video", supportedModes)) {
                        mode = "continuous-video";
                    } else if (containsFocusMode("continuous-picture", supportedModes)) {
                        mode = "continuous-picture";
                    } else {
                        mode = this.focusMode;
                    }
                } else {
                    mode = this.focusMode;
                }
            }

            return mode;
        } else {
            return this.overrideFocusMode;
        }
    }

    /**
     * State 0 gives onCaptureEnd without areas, or onPreviewStart with them. States 1 and 2 give
     * onPreviewStart. State 3 gives onPreviewStop and state 4 gives onCaptureStart, except that a
     * continuous-picture focusMode gives onPreviewStart for both. Nothing happens until the
     * manager is ready.
     */
    public void updateFocusUI() {
        if (this.ready && this.indicator != null) {
            CameraCallback indicator = this.indicator;
            if (focusState == 0) {
                if (this.focusAreas == null) {
                    indicator.onCaptureEnd();
                } else {
                    indicator.onPreviewStart();
                }
            } else if (focusState != 1 && focusState != 2) {
                if ("continuous-picture".equals(this.focusMode)) {
                    indicator.onPreviewStart();
                } else if (focusState == 3) {
                    indicator.onPreviewStop();
                } else if (focusState == 4) {
                    indicator.onCaptureStart();
                }
            } else {
                indicator.onPreviewStart();
            }

        }
    }

    /**
     * A null list counts as unsupported.
     */
    private static boolean containsFocusMode(String mode, List<String> supportedModes) {
        return supportedModes != null && supportedModes.indexOf(mode) >= 0;
    }

    protected void updateFocusAreas(int focusWidth, int focusHeight, int x, int y, int viewWidth, int viewHeight) {
        // Below ICS nothing is updated. Each rectangle is refreshed only when its own feature is
        // supported.
        if (ApiCompat.isIcsOrLater) {
            if (this.autoFocusSupported) {
                this.updateFocusArea(focusWidth, focusHeight, x, y, viewWidth, viewHeight);
            }

            if (this.meteringSupported) {
                this.updateMeteringArea(focusWidth, focusHeight, x, y, viewWidth, viewHeight);
            }
        }

    }

    @TargetApi(14)
    private void updateFocusArea(int focusWidth, int focusHeight, int x, int y, int viewWidth, int viewHeight) {
        if (this.focusAreas == null) {
            this.focusAreas = new ArrayList<>();
            this.focusAreas.add(new Camera.Area(new Rect(), 1));
        }

        // Writes into the Rect of the single Camera.Area, whose weight is 1, so the list can be
        // reused across taps.
        this.calculateTapArea(focusWidth, focusHeight, 1.0F, x, y, viewWidth, viewHeight, this.focusAreas.get(0).rect);
    }

    @TargetApi(14)
    private void updateMeteringArea(int focusWidth, int focusHeight, int x, int y, int previewWidth, int previewHeight) {
        if (this.meteringAreas == null) {
            this.meteringAreas = new ArrayList<>();
            this.meteringAreas.add(new Camera.Area(new Rect(), 1));
        }

        // Metering uses 1.5 times the focus size, so a 100-pixel focus area gets a 150-pixel
        // metering area.
        this.calculateTapArea(focusWidth, focusHeight, 1.5F, x, y, previewWidth, previewHeight, this.meteringAreas.get(0).rect);
    }

    // Centers a scaled area on the touch point, clamps it to the view and maps it into camera coordinates.
    public void calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, int x, int y, int previewWidth, int previewHeight, Rect rect) {
        int areaWidth = (int) ((float) focusWidth * areaMultiple);
        int areaHeight = (int) ((float) focusHeight * areaMultiple);
        // The bounds passed are 0 and the view size minus the area size. For a 150-pixel area in a
        // 1080-pixel view that is 0 to 930, and a tap at x 500 gives left 425.
        int left = CameraUtil.clampValue(x - areaWidth / 2, 0, previewWidth - areaWidth);
        int top = CameraUtil.clampValue(y - areaHeight / 2, 0, previewHeight - areaHeight);
        RectF area = new RectF((float) left, (float) top, (float) (left + areaWidth), (float) (top + areaHeight));
        // mapRect transforms all four corners and keeps their bounding box, so rotation still
        // yields an axis-aligned camera rectangle.
        this.matrix.mapRect(area);
        CameraUtil.rectFToRect(area, rect);
    }

    @TargetApi(14)
    private boolean isMeteringSupported(Camera.Parameters parameters) {
        // getMaxNumMeteringAreas exists only from API 14, hence the ICS check before calling it.
        return ApiCompat.isIcsOrLater && parameters != null && parameters.getMaxNumMeteringAreas() > 0;
    }

    public void clearTouchFocus() {
        Logger.debug("Camera_FocusManager", "resetTouchFocus");
        // Acts only once the manager is ready. It drops the focus areas but keeps the metering
        // areas, which the next tap reuses.
        if (this.ready) {
            if (this.indicator != null) {
                this.indicator.onRelease();
            }

            this.focusAreas = null;
        }

    }

    public void removeFocusMessages() {
        if (this.handler != null) {
            this.handler.removeMessages(RESET_TOUCH_FOCUS);
        }

    }

    public void setOverrideFocusMode(String mode) {
        // A non-null mode bypasses all support checks in getFocusMode.
        this.overrideFocusMode = mode;
    }

    /**
     * Notified when a tap starts auto focus and when focus is cancelled.
     */
    public interface FocusCallback {
        void onFocusStart();

        void onFocusEnd();
    }

    /**
     * Bound to the creating thread's looper. The reset message runs cancelAutoFocus on that
     * thread.
     */
    class FocusHandler extends Handler {
        private FocusHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case RESET_TOUCH_FOCUS:
                    FocusManager.this.cancelAutoFocus();
                    break;
                default:
                    break;
            }
        }
    }
}
