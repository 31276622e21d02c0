/*
 * Drives an ImageView's image matrix from touch gestures. baseMatrix fits the drawable into the
 * padded view by the chosen scale type. zoomMatrix holds the user's zoom and pan in view
 * coordinates, and apply() combines the two into drawMatrix and hands it to the view. Pinches go
 * to a ScaleGestureDetector; taps, double taps, drags and long presses go to a GestureDetector.
 * update() must run again whenever the drawable or the view size changes: a layout listener covers
 * size changes, but a new drawable needs update() or resetZoom() from the caller.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag while zoomed, double tap to zoom in
 * or back. The picture is first fitted by the given scale type; a single tap, a drag and a long
 * press go to the listeners.
 */
public class ImageZoomHelper implements View.OnTouchListener {

    public interface OnTapListener {
        void onTap(View view, float x, float y);
    }

    public interface OnDragListener {
        void onDrag(View view, float dx, float dy);
    }

    /**
     * These limits are relative to the fitted picture, not to bitmap pixels: 1 means exactly the
     * baseMatrix fit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * The fit-to-view transform, rebuilt from scratch by update() and never changed by gestures.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the fit. Its X scale is what getScale() reports, and
     * it is reset to identity whenever the zoom reaches the minimum.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * A reused output buffer for base followed by zoom, so apply() allocates nothing on each
     * gesture frame.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnTapListener tapListener;
    private OnDragListener dragListener;
    private View.OnLongClickListener longClickListener;

    public ImageZoomHelper(ImageView view) {
        imageView = view;
        // The MATRIX scale type is required, because the ImageView otherwise ignores
        // setImageMatrix. The requested fit is reproduced in update() instead.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        // Refits on every layout pass because the fit depends on the view's width and height,
        // which are zero before the first layout.
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> update());
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // GestureDetector confirms a single tap only after the double-tap timeout passes,
                // so a double tap never also reports a tap.
                if (tapListener != null && imageView != null) {
                    tapListener.onTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Works as a toggle. Below 2x, a double tap zooms to 2x about the tap point; at 2x
                // or more (including 3x after a pinch) it returns to 1x.
                float next = getScale() < 2f ? 2f : MIN_SCALE;
                zoomTo(next, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The image only pans when zoomed in. At 1x the drag is still reported to the
                // listener below.
                if (getScale() > MIN_SCALE) {
                    // GestureDetector gives distances as previous minus current position, so they
                    // are negated to move the image with the finger.
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                // The listener gets the same negated deltas whether or not the image moved.
                if (dragListener != null && imageView != null) {
                    dragListener.onDrag(imageView, -dx, -dy);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null && imageView != null) {
                    longClickListener.onLongClick(imageView);
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it is multiplied
                // into the current scale to form an absolute target, which zoomTo then clamps.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // This first fit may use a zero-sized destination if the view has not been laid out yet;
        // the layout listener replaces it once sizes are known.
        update();
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        update();
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Reads only the X scale of zoomMatrix. Zoom is always applied uniformly, so X and Y agree. A
     * nine-element array is allocated on every call.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms about the view's centre, kept within 1x to 3x. */
    public void setScale(float scale) {
        if (imageView != null) {
            zoomTo(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        }
    }

    /** Fits the current drawable again (after it or the view's size changed), keeping the zoom. */
    public void update() {
        ImageView view = imageView;
        Drawable d = view == null ? null : view.getDrawable();
        baseMatrix.reset();
        // With no drawable, or one without an intrinsic size (such as a plain colour), baseMatrix
        // stays identity and the zoom applies to the drawable unfitted.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The destination is the content area inside the padding, with its origin at the
            // content box's corner, because the ImageView applies the image matrix inside the
            // padding.
            RectF dst = new RectF(0, 0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Cover mode: the larger ratio fills both sides and the overflow is centred.
                // Example: a 200x100 image in a 100x100 box scales by 1 and shifts left by 50.
                float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        // The zoom is kept, so after a refit the same zoomMatrix applies on top of the new base.
        apply();
    }

    public void refresh() {
        update();
    }

    /** Back to the fitted picture, fitted anew (e.g. after a new bitmap). */
    public void resetZoom() {
        // Clearing the zoom first means update() combines the new fit with identity.
        zoomMatrix.reset();
        update();
    }

    /** Lets go of the view; the helper does nothing afterwards. */
    public void release() {
        // Only the touch listener is detached. The layout listener stays on the view, but update()
        // and apply() then find a null view and change nothing visible.
        if (imageView != null) {
            imageView.setOnTouchListener(null);
        }
        imageView = null;
        tapListener = null;
        dragListener = null;
        longClickListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to both detectors, the scale detector first. Returning true consumes
        // the whole stream, so the view's own click and long-click handlers never run and the
        // listeners here take their place.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamps the target to 1 to 3, then turns it into a factor relative to the current scale.
        // Example: at 2x, a target of 3 gives factor 1.5 about the focus point, which stays fixed
        // on screen.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        // At the minimum the matrix is cleared rather than scaled, which drops any pan so the
        // picture returns exactly to its fit. Exact float equality works because the clamp returns
        // MIN_SCALE itself.
        if (target == MIN_SCALE) {
            zoomMatrix.reset();
        }
        apply();
    }

    private void apply() {
        if (imageView != null) {
            drawMatrix.set(baseMatrix);
            // postConcat applies zoom after base, so zoom and pan act in view coordinates on the
            // already fitted picture.
            drawMatrix.postConcat(zoomMatrix);
            imageView.setImageMatrix(drawMatrix);
        }
    }
}
