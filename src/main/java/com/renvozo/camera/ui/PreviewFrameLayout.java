/*
 * Container for the camera preview. It holds a black cover view, a preview surface of the caller's
 * chosen kind (TextureView, SurfaceView, GLSurfaceView or a custom view) and a focus indicator
 * kept above that surface. The first measured size is saved as previewSize. updatePreviewLayout
 * then rewrites this view's own layout params from that size, the stored aspectRatio and the
 * global PreviewModes.scaleMode. CROP enlarges a TextureView preview with negative margins so it
 * covers the area, while INSIDE shrinks the preview to fit and posts the result on EventBus.
 * setAspectRatio reruns that layout when the ratio or mode changes once a size is known.
 */
package com.renvozo.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.AppContext;
import org.greenrobot.eventbus.EventBus;
import unnamed.FocusIndicator;
import unnamed.Logger;
import unnamed.MemoryUtils;
import unnamed.PreviewModes;
import unnamed.PreviewSizeEvent;

public class PreviewFrameLayout extends RelativeLayout {

    /**
     * Width over height of the preview content, after the optional inversion in setAspectRatio;
     * updatePreviewLayout multiplies heights by it and divides widths by it.
     */
    private double aspectRatio;

    private TextureView textureView;

    /**
     * Held as Object and cast to View when added or returned, so it must be a View.
     */
    private Object customCameraView;

    private GLSurfaceView glSurfaceView;

    private SurfaceView surfaceView;

    /**
     * Added in the constructor before any preview surface, so it sits beneath them until showCover
     * brings it forward.
     */
    private View coverView;

    private FocusIndicator focusIndicator;

    private FaceView faceView;

    /**
     * Zero until the first onSizeChanged, which is why setAspectRatio skips relayout until then.
     */
    private Point previewSize = new Point();

    /**
     * Half the CROP overflow past previewSize; set only in the TextureView CROP branch and exposed
     * through getOffset.
     */
    private Point offset = new Point();

    /**
     * The mode last applied; it is compared with PreviewModes.scaleMode so that a mode change
     * alone also triggers relayout.
     */
    private PreviewModes.FitMode scaleType = PreviewModes.FitMode.CROP;

    private boolean sizeInitialized = false;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCoverView(context);
        // Starts from screen width over screen height as a float division; setAspectRatio then
        // stores it inverted or as is.
        setAspectRatio((float) MemoryUtils.getScreenWidth(AppContext.get()) / MemoryUtils.getScreenHeight(AppContext.get()));
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void addCoverView(Context context) {
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCustomCameraView(Object customCameraView) {
        this.customCameraView = customCameraView;
        // addView stacks the new child on top, so the focus indicator is brought forward again to
        // stay above it; the other add methods do the same.
        addView((View) this.customCameraView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    public void addGLSurfaceView() {
        glSurfaceView = new GLSurfaceView(this.getContext());
        addView(glSurfaceView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    public void addSurfaceView() {
        surfaceView = new SurfaceView(this.getContext());
        addView(surfaceView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addTextureView() {
        textureView = new TextureView(this.getContext());
        addView(textureView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    public View getCustomCameraView() {
        return (View) this.customCameraView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public FaceView getFaceView() {
        return faceView;
    }

    public FocusIndicator getFocusIndicator() {
        // Created and added lazily, so setFocusIndicator throws once this has run.
        if (focusIndicator == null) {
            focusIndicator = new FocusLayout(getContext());
            addView((View) focusIndicator, new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return focusIndicator;
    }

    public void setFocusIndicator(FocusIndicator focusingCircleView) {
        if (focusIndicator != null) {
            // Allowed only before any indicator exists; the given indicator is not added as a
            // child here.
            throw new ExceptionInInitializerError("FocusIndicator has inited");
        }
        this.focusIndicator = focusingCircleView;
    }

    public void showCover() {
        coverView.bringToFront();
        coverView.setVisibility(View.VISIBLE);
    }

    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    public View getCoverView() {
        return this.coverView;
    }

    public void setAspectRatio(double ratio) {
        // Zero or negative ratios are rejected. With invertRatio false, ratio 0.75 is stored as
        // 1/0.75 ≈ 1.333.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        if (this.aspectRatio != ratio || scaleType != PreviewModes.scaleMode) {
            Logger.info("Camera_PreviewFrameLayout", "setAspectRatio ratio = " + ratio);
            if (PreviewModes.invertRatio) {
                this.aspectRatio = ratio;
            } else {
                this.aspectRatio = 1 / ratio;
            }
            this.scaleType = PreviewModes.scaleMode;

            if (previewSize.x != 0 && previewSize.y != 0) {
                updatePreviewLayout(previewSize.x, previewSize.y);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is recorded; later size changes, including those caused by
        // updatePreviewLayout resizing this view, leave previewSize and the layout alone.
        if (!sizeInitialized) {
            sizeInitialized = true;
            previewSize.x = w;
            previewSize.y = h;
            updatePreviewLayout(w, h);
        }
    }

    public Point getOffset() {
        return this.offset;
    }

    private void updatePreviewLayout(int w, int h) {
        // Any scaleMode other than CROP or INSIDE leaves the layout params untouched.
        if (PreviewModes.scaleMode == PreviewModes.FitMode.CROP) {
            if (textureView != null && indexOfChild(textureView) != -1) {
                int marginW = getPaddingLeft() + getPaddingRight();
                int marginH = getPaddingTop() + getPaddingBottom();
                int contentW = w - marginW;
                int contentH = h - marginH;
                // Cover the area: with w 1080, h 1920, no padding and aspectRatio 0.75, the test
                // 1080 > 1920*0.75 = 1440 fails, so contentW = (int)(1440 + 0.5) = 1440 and the
                // height stays 1920.
                if (contentW > contentH * aspectRatio) {
                    contentH = (int) ((contentW / aspectRatio) + 0.5);
                } else {
                    contentW = (int) ((contentH * aspectRatio) + 0.5);
                }

                int previewWidth = contentW + marginW;
                int previewHeight = contentH + marginH;

                RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) this.getLayoutParams();
                p.width = previewWidth;
                p.height = previewHeight;
                // In that example offsetX = (1440 - 1080)/2 = 180 and offsetY = 0; margins of -180
                // on both sides center the oversized view over the original area, so the excess is
                // cut equally from each side.
                int offsetX = (previewWidth - this.previewSize.x) / 2;
                int offsetY = (previewHeight - this.previewSize.y) / 2;
                this.offset.x = offsetX;
                this.offset.y = offsetY;
                p.leftMargin = -offsetX;
                p.rightMargin = -offsetX;
                p.topMargin = -offsetY;
                p.bottomMargin = -offsetY;
                this.setLayoutParams(p);
            } else {
                // Without an attached TextureView, CROP falls back to filling the parent,
                // centered.
                RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) this.getLayoutParams();
                p.width = LayoutParams.MATCH_PARENT;
                p.height = LayoutParams.MATCH_PARENT;
                p.topMargin = 0;
                p.bottomMargin = 0;
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.setLayoutParams(p);
            }
        } else if (PreviewModes.scaleMode == PreviewModes.FitMode.INSIDE) {

            int marginW = getPaddingLeft() + getPaddingRight();
            int marginH = getPaddingTop() + getPaddingBottom();
            int contentW = w - marginW;
            int contentH = h - marginH;

            // Fit inside instead: in the same example 1080 > 1440 fails, so contentH =
            // (int)(1080/0.75 + 0.5) = 1440, giving 1080 x 1440.
            if (contentW > contentH * aspectRatio) {
                contentW = (int) ((contentH * aspectRatio) + 0.5);
            } else {
                contentH = (int) ((contentW / aspectRatio) + 0.5);
            }

            int previewWidth = contentW + marginW;
            int previewHeight = contentH + marginH;
            RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) this.getLayoutParams();
            p.width = previewWidth;
            p.height = previewHeight;

            p.leftMargin = 0;
            p.rightMargin = 0;
            p.topMargin = 0;
            p.bottomMargin = 0;
            // Removes centering, then pins the view to the top and centers it horizontally, so any
            // spare height sits below.
            p.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            this.setLayoutParams(p);

            Logger.verbose("Camera_PreviewFrameLayout", "previewWidth = " + previewWidth + " previewHeight = " + previewHeight);
            // Subscribers receive the final outer size, padding included.
            EventBus.getDefault().post(new PreviewSizeEvent(previewWidth, previewHeight));
        }
    }

}
