/*
 * Shows a bitmap in a GLSurfaceView through a Matrix that maps image pixels to view pixels, and
 * mirrors that transform into a MakeupHairRender. initView must store the view size before
 * initSurface fits and centres the image. setTransformation writes the target transform into
 * mMatrix at once and keeps the old one in mOriMatrix. drawPicture, driven by recordingTime on
 * each frame, replays the change through mTmpMatrix over ANIMATION_DURATION ms. updateBitmap then
 * re-reads left, top and scale from mMatrix and pushes them to the renderer, with y measured from
 * the view's bottom edge; adjustBitmap uses those fields to pull the image back into bounds.
 */
package com.renvozo.makeup.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.renvozo.makeup.render.MakeupHairRender;
import com.renvozo.makeup.tool.MakeupDebug;

public class CommonGlSurView extends GLSurfaceView {
	public static final String TAG = "CommonGlSurView";
	public static final int VERSION_CODE_GLES20 = 2;


	/**
	 * Replaced in init by the system touch slop for this context.
	 */
	protected float mMinMoveDis = 10;
	protected PointF mDownPos = new PointF(0, 0);// 按下的点的位置
	protected PointF mTouchPos = new PointF(0, 0);// 按下状态的时候 当前位置 不断更改
	protected PointF mMovePos = new PointF(0, 0);// 移动后的点
	protected float mViewWidth;
	protected float mViewHeight;// 初始化 屏幕宽高
	public PointF mVisibleMidPoint = new PointF();
	protected Matrix mMatrix = new Matrix();
	protected Matrix mSaveMatrix = new Matrix();
	public Matrix mTmpMatrix = new Matrix(); // 临时矩阵
	public Matrix mOriMatrix = new Matrix(); // 原始矩阵

	protected MakeupHairRender mRenderer;


	protected Bitmap mBitmap;// 被绘制的图片

	protected float mAnchorX;
	protected float mAnchorY;



	protected float mBitmapWidht;
	protected float mBitmapHeight; // 原始图片的宽高
	protected float mScaledBmpWidth;
	protected float mScaledBmpHeight; // 实际缩放后的宽高
	protected float mBmpLeft;
	protected float mBmpTop;
	public boolean isInAnimation = false;
	protected boolean isStateMovePoint = false;
	protected float mScale = 1.0f; // 图片缩放比
	/**
	 * Upper zoom limit; initSurface raises it when the fit scale is larger, so fitting never
	 * counts as over-zoom.
	 */
	protected float mMaxScale = 16f;
	protected float mPaintSize;
	protected Matrix mMaxMatrix = new Matrix();
	public boolean isLock = false;
	/**
	 * Pixels per millisecond, so shift = elapsed ms × rate.
	 */
	private float mAnimAvgX; // 动画单次的平均移动距离
	private float mAnimAvgY;
	/**
	 * Zoom change per millisecond; 1.0 means no zoom, and drawPicture then skips scaling.
	 */
	private float mAnimScale; // 动画单次的平均缩放距离
	private long mAnimationStart = -1; // 动画开始
	private long mCurrentTime = 0; // 动画当前时间
	protected long ANIMATION_DURATION = 130; // 动画时长
	protected boolean isFitScreen = false; // 是否已完全显示
	protected boolean isFitWidth = true; // 是否按宽度适配
	/**
	 * Buffer for Matrix.getValues: index 0 is x scale, 2 is x translation, 5 is y translation.
	 */
	protected float[] mBmpArray = new float[9];
	protected final int STATE_NONE = 0;
	protected final int STATE_ZOOM_DRAG = 1;
	protected int mode = STATE_NONE;

	protected boolean mIsaub = false;

	/* 二指变换 */
	protected float mOldDis = 1f;
	protected PointF mMidPoint = new PointF();

	public CommonGlSurView(Context context) {
		super(context);

		init();
	}

	public CommonGlSurView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * setGLRenderer runs initGL, which sets GLES 2 before setRenderer, the order GLSurfaceView
	 * requires. GLSurfaceView accepts setRenderer only once; on a later call its exception is
	 * printed and swallowed.
	 */
	private void init() {
		mMinMoveDis = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
		mRenderer = new MakeupHairRender();
		setPreserveEGLContextOnPause(true);
		setGLRenderer(mRenderer);
	}

	private void initGL() {
		setEGLContextClientVersion(VERSION_CODE_GLES20);
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	public void initView(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}

	/**
	 * Example: a 1080×1920 view and a 2000×1000 bitmap give width scale 0.54 and height scale
	 * 1.92, so fitScale 0.54, a 1080×540 image, anchorX 0 and anchorY 690.
	 */
	public void initSurface() {
		if (mViewHeight == 0 || mViewWidth == 0) {
			return;
		}

		mMatrix.reset();

		if (mBitmap != null) {
			mBitmapWidht = mBitmap.getWidth();
			mBitmapHeight = mBitmap.getHeight();
		}

		mVisibleMidPoint.set(mViewWidth / 2.0f, mViewHeight / 2.0f);

		float fitScale = 1f;

		// 计算缩放
		float widthfitscale = 1 * mViewWidth / mBitmapWidht;
		float heightfitscale = 1 * mViewHeight / mBitmapHeight;
		// True when width is the tighter limit, which adjustBitmap uses to pick the axis to refit.
		isFitWidth = widthfitscale < heightfitscale ? true : false;

		fitScale = widthfitscale;
		if (fitScale > heightfitscale) {
			fitScale = heightfitscale;
		}

		if (fitScale > mMaxScale) {
			mMaxScale = fitScale;
		}

		MakeupDebug.d("hair_color", fitScale + "fitScale");

		mMatrix.postScale(fitScale, fitScale);
		mScaledBmpWidth = mBitmapWidht * fitScale;
		mScaledBmpHeight = mBitmapHeight * fitScale;
		mAnchorX = (mViewWidth - mScaledBmpWidth) / 2;
		mAnchorY = (mViewHeight - mScaledBmpHeight) / 2;

		// 移动居中
		mMatrix.postTranslate(mAnchorX, mAnchorY);

		isFitScreen = true;

		if (mRenderer != null) {
			mRenderer.setScale(fitScale);
			// Renderer y is the gap below the image: 1920 − 690 − 540 = 690 in the example above.
			mRenderer.setTranslate(mAnchorX, mViewHeight - mAnchorY - mScaledBmpHeight);
		}
		requestRender();
	}

	public void setGLRenderer(MakeupHairRender renderer) {
		mRenderer = renderer;

		try {
			initGL();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float getDistance(PointF p1, PointF p2) {
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
	}



	/**
	 * Averages the first two pointers; any exception leaves point unchanged.
	 */
	public void midPoint(PointF point, MotionEvent event) {
		try {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With fewer than two usable pointers it returns a non-zero 1, matching mOldDis's default.
	 */
	public float distanceOfTwoPoints(MotionEvent event) {
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		} catch (IllegalArgumentException e) {
		}
		return 1;

	}


	/**
	 * Inverts mMatrix to turn a view point into bitmap pixels. With scale 0.54 and translation (0,
	 * 690), touch (540, 960) maps to (1000, 500), inside a 2000×1000 bitmap. The edges count as
	 * inside.
	 */
	public PointF mappedToImage(float touchx, float touchy) {
		PointF imageCorrdinate = null;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// 将触摸点映射到图片坐标，超出图片范围则返回null
			float[] pts = new float[]{touchx, touchy};
			Matrix mMInversematri = new Matrix();
			mMatrix.invert(mMInversematri);
			mMInversematri.mapPoints(pts);
			imageCorrdinate = new PointF(pts[0], pts[1]);
			boolean inward = imageCorrdinate.x >= 0 && imageCorrdinate.y >= 0 && imageCorrdinate.y <= mBitmap.getHeight() && imageCorrdinate.x <= mBitmap.getWidth();
			if (!inward) {
				imageCorrdinate = null;
			}
		}
		return imageCorrdinate;
	}

	protected void clearPointRunnable() {
		if (isStateMovePoint) {
			isStateMovePoint = false;
			mTouchPos.set(0, 0);
			mMovePos.set(0, 0);
		}
	}

	/**
	 * Reads mBmpLeft, mBmpTop, mScale and the scaled sizes, so updateBitmap must have run since
	 * the last matrix change. maxscale is the zoom-back factor, for example 16 / 20 = 0.8 when
	 * mScale is 20.
	 */
	public void adjustBitmap() {

		// 校正缩放
		float maxscale = 1.0f;
		boolean isOverScale = false;
		if (mScale >= mMaxScale) {
			maxscale = mMaxScale / mScale;
			isOverScale = true;
		}

		// Positive anchors mean the image is narrower and shorter than the view. It is zoomed to
		// fill the tighter axis: 540 px in a 1080 view gives 2.0. Since the scale pivots on the
		// top-left, the shift moves the new centre, left + w·f/2, onto the visible midpoint.
		if (mAnchorX > 0 && mAnchorY > 0) {
			if (isFitWidth) {
				float fitscale = mViewWidth / mScaledBmpWidth;
				mMidPoint.set(mVisibleMidPoint);
				setTransformation(mMidPoint.x - (mBmpLeft + mScaledBmpWidth * fitscale / 2f),
						mMidPoint.y - (mBmpTop + mScaledBmpHeight * fitscale / 2f), fitscale);
			} else {
				float fitscale = mViewHeight / mScaledBmpHeight;
				mMidPoint.set(mVisibleMidPoint);
				setTransformation(mMidPoint.x - (mBmpLeft + mScaledBmpWidth * fitscale / 2f),
						mMidPoint.y - (mBmpTop + mScaledBmpHeight * fitscale / 2f), fitscale);
			}
			isFitScreen = true;

		} else if (mBmpLeft > 0) {
			if (mBmpTop < 0) {
				// 缩放
				float xshift = -mBmpLeft;
				// When the image is taller than the view, only a gap below it is closed.
				float yshift = Math.max(mViewHeight - (mBmpTop + mScaledBmpHeight * maxscale), 0);
				if (mScaledBmpHeight * maxscale < mViewHeight) {
					// Centres vertically: the new top is (H − h)/2. For example, h 540 in H 1920
					// puts the top at 690.
					yshift = -(mBmpTop + (mScaledBmpHeight * maxscale - mViewHeight) / 2f);
				}
				if (mScaledBmpWidth * maxscale < mViewWidth) {
					xshift = -(mBmpLeft + (mScaledBmpWidth * maxscale - mViewWidth) / 2f);
				}
				setTransformation(xshift, yshift, maxscale);

			} else {
				// 向左 向下 向右
				float xshift = -mBmpLeft;
				float yshift = -mBmpTop;

				yshift = -mBmpTop;
				if (mScaledBmpHeight * maxscale < mViewHeight) {
					yshift = -(mBmpTop + (mScaledBmpHeight * maxscale - mViewHeight) / 2f);
				}
				if (mScaledBmpWidth * maxscale < mViewWidth) {
					xshift = -(mBmpLeft + (mScaledBmpWidth * maxscale - mViewWidth) / 2f);
				}
				setTransformation(xshift, yshift, maxscale);

			}
			// maxscale was already part of the animated change, so the final over-zoom pass must
			// not apply it again.
			isOverScale = false;
		} else if (mBmpTop < 0) {
			// 向上 向左 向右
			mMaxMatrix.set(mMatrix);
			mMaxMatrix.postScale(maxscale, maxscale, mMidPoint.x, mMidPoint.y);
			float[] srcf = new float[9];
			mMaxMatrix.getValues(srcf);
			float xshift = srcf[2];
			float lBoundWidth = mViewWidth - (xshift + mScaledBmpWidth * maxscale);
			lBoundWidth = Math.max(lBoundWidth, 0);
			xshift = srcf[2] + lBoundWidth - mBmpLeft;

			float yshift = srcf[5];
			float lBoundHeight = mViewHeight - (yshift + mScaledBmpHeight * maxscale);
			lBoundHeight = Math.max(lBoundHeight, 0);
			yshift = srcf[5] + lBoundHeight - mBmpTop;

			if (mScaledBmpHeight * maxscale < mViewHeight) {
				yshift = -(mBmpTop + (mScaledBmpHeight * maxscale - mViewHeight) / 2f);
			}

			if (mScaledBmpWidth * maxscale < mViewWidth) {
				xshift = -(mBmpLeft + (mScaledBmpWidth * maxscale - mViewWidth) / 2f);
			}

			// If the corrected image still covers the view on both axes, nothing animates here and
			// the over-zoom pass below does the zoom-back.
			if (srcf[2] + mScaledBmpWidth * maxscale >= mViewWidth && srcf[5] + mScaledBmpHeight * maxscale >= mViewHeight) {

			} else {
				setTransformation(xshift, yshift, maxscale);
				isOverScale = false;
			}

		} else {
			// 向左下 向左移动
			float xshift = Math.max(mViewWidth - (mBmpLeft + mScaledBmpWidth * maxscale), 0);
			float yshift = -mBmpTop;
			if (mScaledBmpHeight * maxscale < mViewHeight) {
				yshift = -(mBmpTop + (mScaledBmpHeight * maxscale - mViewHeight) / 2f);
			}

			setTransformation(xshift, yshift, maxscale);
			isOverScale = false;
		}
		// Zoom back to mMaxScale around the last midpoint, moving left and top to where that zoom
		// puts them.
		if (isOverScale) {
			maxscale = mMaxScale / mScale;
			mMaxMatrix.set(mMatrix);
			mMaxMatrix.postScale(maxscale, maxscale, mMidPoint.x, mMidPoint.y);
			float[] srcf = new float[9];
			mMaxMatrix.getValues(srcf);
			float xshift = srcf[2] - mBmpLeft;
			float yshift = srcf[5] - mBmpTop;
			setTransformation(xshift, yshift, maxscale);

		}

	}

	/**
	 * The scale pivots on the image's current top-left corner.
	 */
	public void setTransformation(float lBoundX, float lBoundY, float lBoundZoom) {
		setTransformation(lBoundX, lBoundY, lBoundZoom, mBmpLeft, mBmpTop);
	}

	public void setTransformation(float lBoundX, float lBoundY, float lBoundZoom, float lPanCenterX, float lPanCenterY) {

		// Nothing to do for a zero shift at zoom 1. The next check also returns, whatever the
		// zoom, when both shifts are non-zero and within 1 px.
		if (lBoundX == 0 && lBoundY == 0 && lBoundZoom == 1) {
			return;
		}

		if (Math.abs(lBoundY) <= 1 && Math.abs(lBoundX) <= 1 && Math.abs(lBoundX) != 0 && Math.abs(lBoundY) != 0) {

			return;
		}

		// Example: a 260 px shift over 130 ms moves 2 px per ms, and zoom 0.8 gives (0.8 − 1)/130
		// per ms.
		mAnimAvgX = lBoundX / ANIMATION_DURATION;
		mAnimAvgY = lBoundY / ANIMATION_DURATION;
		mAnimScale = 1.0f;
		if (lBoundZoom != 1) {
			mAnimScale = (lBoundZoom - 1.0f) / ANIMATION_DURATION;
		}
		// 记录原始
		mOriMatrix.set(mMatrix);
		// isLock and isInAnimation stay set until animationEndReset.
		isLock = true;
		isInAnimation = true;
		mAnimationStart = System.currentTimeMillis();
		mCurrentTime = mAnimationStart;

		// mMatrix holds the end state at once, so code reading it during the animation sees the
		// target, not the frame on screen.
		mMatrix.postScale(lBoundZoom, lBoundZoom, lPanCenterX, lPanCenterY);
		mMatrix.postTranslate(lBoundX, lBoundY);

	}

	/**
	 * Assumes mMatrix has no rotation or skew, so index 0 is the uniform scale.
	 */
	public void updateBitmap() {
		mMatrix.getValues(mBmpArray);
		mBmpLeft = mBmpArray[2];
		mBmpTop = mBmpArray[5];
		mScale = mBmpArray[0];
		if (mBitmap != null) {
			mScaledBmpWidth = mBitmap.getWidth() * mScale;
			mScaledBmpHeight = mBitmap.getHeight() * mScale;
		}
		mAnchorX = (mViewWidth - mScaledBmpWidth) / 2;
		mAnchorY = (mViewHeight - mScaledBmpHeight) / 2;
		// 更新缩放移动轨迹
		if (mRenderer != null) {
			mRenderer.setTranslateAndScale(mBmpLeft, mViewHeight - mBmpTop - mScaledBmpHeight, mScale);
			// Divides the paint size by the zoom so the brush keeps its on-screen size: a paint
			// size of 40 at scale 2 is 20 image pixels.
			mRenderer.setBrushSize(mPaintSize / mScale);

			requestRender();
		}

	}

	/**
	 * Sends an animation frame to the renderer only; the cached left, top and scale fields are
	 * left untouched. The height uses mBitmapHeight as set by initSurface.
	 */
	private void updateAnimBitmap() {
		float[] srcv = new float[9];
		mTmpMatrix.getValues(srcv);

		float x = srcv[2];
		float y = srcv[5];
		float scale = srcv[0];
		float h = mBitmapHeight * scale;

		if (mRenderer != null) {
			mRenderer.setTranslateAndScale(x, mViewHeight - y - h, scale);

			requestRender();
		}
	}

	/**
	 * Each frame is rebuilt from mOriMatrix, so errors don't pile up. At 65 ms of a 0.8 zoom,
	 * scale is 1 − 0.2/130 × 65 = 0.9 and half the shift is applied. The pivot is
	 * mBmpLeft/mBmpTop, the same point setTransformation used, provided updateBitmap has not run
	 * since.
	 */
	public void drawPicture() {
		if (isInAnimation) {
			// 设置原始
			mTmpMatrix.set(mOriMatrix);

			long nowtime = (mCurrentTime - mAnimationStart);

			// Once the duration has passed, updateBitmap publishes the end state already stored in
			// mMatrix.
			if (nowtime > ANIMATION_DURATION) {
				// 释放
				animationEndReset();
				updateBitmap();
			} else {

				if (mAnimScale != 1) {
					float scale = 1.0f + mAnimScale * nowtime;

					float[] srcf = new float[9];
					mTmpMatrix.getValues(srcf);

					mTmpMatrix.postScale(scale, scale, mBmpLeft, mBmpTop);
				}
				float xshift = nowtime * mAnimAvgX;
				float yshift = nowtime * mAnimAvgY;

				mTmpMatrix.postTranslate(xshift, yshift);
				updateAnimBitmap();
			}
		}

	}

	private void animationEndReset() {
		isInAnimation = false;
		isLock = false;
		mTmpMatrix.reset();
		mOriMatrix.reset();
		ANIMATION_DURATION = 130;
	}



	/**
	 * Must be called once per frame while animating; elapsed time comes from the wall clock.
	 */
	public void recordingTime() {
		if (isInAnimation) {
			mCurrentTime = System.currentTimeMillis();
			drawPicture();
		}
	}


	/**
	 * Re-reads the matrix when mScale is exactly 1.0, the default before updateBitmap first runs.
	 */
	public float getBitmapScale() {
		if (mScale == 1.0f) {
			mMatrix.getValues(mBmpArray);
			mScale = mBmpArray[0];
		}
		return mScale;
	}

}
