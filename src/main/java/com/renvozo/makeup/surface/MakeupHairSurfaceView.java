/*
 * An OpenGL view for painting a hair mask onto a loaded image. It passes image, brush, mode and
 * mask-file calls to the shared renderer when one exists. onTouchEvent handles two kinds of
 * gesture. A single finger is mapped into image coordinates and drives the press, move and release
 * calls that draw a stroke. Two fingers pan and zoom the view matrix instead. The registered
 * GestureInterface is told when to show or hide the finger marker and when a finished stroke
 * should be saved; undo raises its error callback when it cannot reload.
 */
package com.renvozo.makeup.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.makeup.render.MakeupHairRender;

public class MakeupHairSurfaceView extends CommonGlSurView {
    public static int DEBU_MODEL_SELECT = 1;
    public static int DEBU_MODEL_ERASER = 2;
    private GestureInterface mListener;

    public MakeupHairSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeupHairSurfaceView(Context context) {
        super(context);
    }

    public void setOnGLRunListener(MakeupHairRender.OnGLRunListener listener) {
        if (mRenderer != null) {
            mRenderer.setOnGLRunListener(listener);
        }
    }

    public void loadImage(Bitmap bmp, Bitmap sourceBitmap, Bitmap maskImg, Bitmap maskMat) {
        mBitmap = bmp;
        if (mRenderer != null) {
            mRenderer.LoadImage(bmp, sourceBitmap, maskImg, maskMat);
        }
    }

    /**
     * The brush size is stored in view units, but the renderer gets it divided by
     * getBitmapScale(). For example, 40 at a scale of 2 becomes 20. mPaintSize is only updated
     * while a renderer exists.
     */
    public void setBrushSize(float brush) {
        if (mRenderer != null) {
            mPaintSize = brush;
            mRenderer.setBrushSize(brush / getBitmapScale());
        }
    }

    public void setDaubModel(int model) {
        if (mRenderer != null) {
            mRenderer.setDaubModel(model);
        }
    }

    public void setHairMaskPoint(float[] pointFloat) {
        if (pointFloat != null && mRenderer != null) {
            mRenderer.setHairMaskPoint(pointFloat);
        }
    }

    private void pressDown(float x, float y) {
        if (mRenderer != null) {
            PointF pointF = mappedToImage(x, y);
            if (pointF != null) {
                mRenderer.pressDown(pointF.x, pointF.y);
            }
        }
    }

    private void actionMove(float x, float y) {
        if (mRenderer != null) {
            PointF pointF = mappedToImage(x, y);
            if (pointF != null) {
                mRenderer.actionMove(pointF.x, pointF.y);
            }
            requestRender();
        }
    }

    /**
     * Ends the stroke in image space. saveHairMask and a redraw still happen when the release
     * point maps to null, so the listener can store the mask after every committed stroke.
     */
    private void pressUp(float x, float y) {
        if (mRenderer != null) {
            PointF pointF = mappedToImage(x, y);
            if (pointF != null) {
                mRenderer.pressUp(pointF.x, pointF.y);
            }
            if (this.mListener != null) {
                this.mListener.saveHairMask();
            }
            requestRender();
        }
    }

    public void setHairMakeUpInfo(MakeupData data) {
        if (mRenderer != null) {
            mRenderer.setHairMakeUpInfo(data);
        }
    }

    public void saveHairMaskFile(String path) {
        if (mRenderer != null) {
            mRenderer.saveHairMaskFile(path);
        }
    }

    public void loadHairMaskFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (mRenderer != null) {
                mRenderer.loadHairMaskFile(path);
            }
            requestRender();
        }
    }

    /**
     * Undo works by reloading a previously saved mask file into the renderer. An empty path or a
     * missing renderer reports error() instead, when a listener is set.
     */
    public void undo(String path) {
        if (TextUtils.isEmpty(path) || mRenderer == null) {
            if (this.mListener != null) {
                this.mListener.error();
                return;
            }
            return;
        }
        mRenderer.loadHairMaskFile(path);
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLock) {
            return false;
        }
        // Masking with 255 keeps only the action code, so 0 is down, 1 is up, 2 is move, 3 is
        // cancel, 5 is a second pointer down and 6 is a pointer up.
        switch (event.getAction() & 255) {
            case 0:
                // The matrix and down position are saved before anything else so a later pinch can
                // rebuild from them. A stroke starts only when the touch maps into the image.
                this.mSaveMatrix.set(this.mMatrix);
                this.mDownPos.set(event.getX(), event.getY());
                this.mTouchPos.set(this.mDownPos);
                if (mappedToImage(event.getX(), event.getY()) == null) {
                    this.isStateMovePoint = false;
                    break;
                }
                this.isStateMovePoint = true;
                pressDown(this.mDownPos.x, this.mDownPos.y);
                if (this.mListener != null) {
                    this.mListener.showMotionPath(event.getX(), event.getY());
                    break;
                }
                break;
            case 1:
            case 3:
            case 6:
                if (this.mListener != null) {
                    this.mListener.dismissMotionPath();
                }
                // pressUp runs only if at least one move passed the distance threshold, so a tap
                // without movement never commits a stroke.
                if (this.mIsaub) {
                    this.mIsaub = false;
                    pressUp(event.getX(), event.getY());
                }
                // After a pinch (mode 1), adjustBitmap settles the transform before the mode
                // returns to 0.
                if (this.mode != 1) {
                    this.mode = 0;
                    clearPointRunnable();
                    break;
                }
                adjustBitmap();
                this.mode = 0;
                clearPointRunnable();
                break;
            case 2:
                // The stroke branch is checked before the pinch branch. Moves shorter than
                // mMinMoveDis from the last drawn point return false without drawing, and that
                // point only advances when a segment is drawn.
                if (this.isStateMovePoint) {
                    if (this.mListener != null) {
                        this.mListener.showMotionPath(event.getX(), event.getY());
                    }
                    this.mMovePos.set(event.getX(), event.getY());
                    if (!(getDistance(this.mTouchPos, this.mMovePos) < this.mMinMoveDis)) {
                        actionMove(this.mMovePos.x, this.mMovePos.y);
                        this.mIsaub = true;
                        this.mTouchPos.set(this.mMovePos);
                        break;
                    }
                    return false;
                }
                if (this.mode == 1) {
                    // sc is the current finger spread over the spread at pinch start; 100 growing
                    // to 150 gives 1.5. The matrix is rebuilt from the saved copy each time, so
                    // changes do not pile up from event to event.
                    float sc = distanceOfTwoPoints(event) / this.mOldDis;
                    this.mMatrix.set(this.mSaveMatrix);
                    PointF pointF = new PointF();
                    midPoint(pointF, event);
                    this.mMatrix.postTranslate((pointF.x - this.mDownPos.x) / sc, (pointF.y - this.mDownPos.y) / sc);
                    this.mMatrix.postScale(sc, sc, this.mMidPoint.x, this.mMidPoint.y);
                    updateBitmap();
                }
                break;
            case 5:
                // A second finger switches to pinch mode (1). The spread and midpoint are recorded
                // as the baseline, and the midpoint becomes the reference for panning.
                clearPointRunnable();
                this.mSaveMatrix.set(this.mMatrix);
                this.mOldDis = distanceOfTwoPoints(event);
                midPoint(this.mMidPoint, event);
                this.mode = 1;
                this.mDownPos.set(this.mMidPoint.x, this.mMidPoint.y);
                if (this.mListener != null) {
                    this.mListener.dismissMotionPath();
                    break;
                }
                break;
        }
        return true;
    }

    public void setGestureListener(GestureInterface listener) {
        this.mListener = listener;
    }

    public interface GestureInterface {
        void dismissMotionPath();

        void error();

        void saveHairMask();

        void showMotionPath(float x, float y);
    }
}
