/*
 * Displays a background image scaled with FIT_CENTER and draws a list of StickerItem overlays on
 * it, letting the user select one sticker and drag, rotate and scale it with one or two fingers or
 * with a corner control. Layout and image changes recompute imageBounds, the on-screen rectangle
 * of the fitted image, which places new stickers and limits where a sticker's center may move.
 * Each edit changes a sticker's translation, scale factors or accumulated angle, and updateMatrix
 * turns these into its drawing matrix, its view-space center in getOriginalPoints and its rotated
 * corner box in getExtraPoints, which drawing, the border, the control icons and hit testing all
 * read. Selection state (selectMode, selectedIndex, selectedItem) is shared with external gesture
 * and animator listeners through the static accessors, and a global scale factor is applied to
 * every sticker in onDraw while needsTransform is set.
 */
package com.renvozo.shanliao.app.preview.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragImageAnimatorListener;
import unnamed.DragImageGestureListener;
import unnamed.DragImageScaleListener;
import unnamed.Logger3;
import unnamed.StatisticsReporter;
import unnamed.StickerItem;

/**
 * 带有可拖拽挂件的ImageView控件
 */
public class DragImageView extends ImageView {

    public static final String TAG = DragImageView.class.getSimpleName();

    /**
     * Callbacks for the host. Within this class only onTouchDown is invoked, on ACTION_DOWN while
     * no sticker is in select mode; the rest are reachable by other code through getTouchListener.
     */
    public static interface DragViewTouchListener {

        public void onDragStart();

        public void onDragEnd();

        public void onRotateStart();

        public void onRotateEnd();

        public void onScaleStart();

        public void onScaleEnd();

        public void onTouchDown();

        public boolean onLongPress();

        void onFlipClick();

        void onDeleteClick();
    }

    // 供外部的手势、动画监听器读写内部状态
    public static float getScale(DragImageView view) {
        return view.scale;
    }

    /**
     * Like the other static setters here, this writes the field directly without invalidating and
     * returns the value it was given, so a caller that changes drawn state must request a redraw
     * itself.
     */
    public static float setScale(DragImageView view, float scale) {
        view.scale = scale;
        return scale;
    }

    public static int setSelectedIndex(DragImageView view, int selectedIndex) {
        view.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static StickerItem setSelectedItem(DragImageView view, StickerItem selectedItem) {
        view.selectedItem = selectedItem;
        return selectedItem;
    }

    /**
     * Tests against the rectangle stored by the last drawHorizontalFlipControl call, not against
     * the sticker's current geometry.
     */
    public static boolean hitsHorizontalFlipControl(DragImageView view, float x, float y) {
        return view.isHorizontalFlipHitTest(x, y);
    }

    public static boolean setNeedsTransform(DragImageView view, boolean needsTransform) {
        view.needsTransform = needsTransform;
        return needsTransform;
    }

    public static DragViewTouchListener getTouchListener(DragImageView view) {
        return view.touchListener;
    }

    public static boolean hitsTopRightControl(DragImageView view, float x, float y) {
        return view.isTopRightControlHit(x, y);
    }

    public static boolean setSelectModeFlag(DragImageView view, boolean selectMode) {
        view.selectMode = selectMode;
        return selectMode;
    }

    /**
     * Delegates to hitTestItemIndex, so the result reflects each item's extra points as of its
     * last updateMatrix.
     */
    public static int findItemIndexAt(DragImageView view, float x, float y) {
        return view.hitTestItemIndex(x, y);
    }

    public static boolean isSelectMode(DragImageView view) {
        return view.selectMode;
    }

    public static boolean isHorizontalFlipControlNeeded(DragImageView view) {
        return view.needHorizontalFlipControlImage;
    }

    public static boolean isTopRightControlNeeded(DragImageView view) {
        return view.needTopRightControlImage;
    }

    public static int getSelectedIndex(DragImageView view) {
        return view.selectedIndex;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * When false, drawHorizontalFlipControl skips the flip icon and its rectangle stops being
     * updated.
     */
    private boolean needHorizontalFlipControlImage;

    private boolean needTopRightControlImage;

    /**
     * Every constructor path reaches initView, which forces FIT_CENTER and creates an empty
     * sticker list before anything can be added.
     */
    public DragImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public DragImageView(Context context) {
        super(context);

        initView();
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds only the bitmap passed to setImageBitmap; an image set directly through
     * setImageDrawable does not update it.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Drawing order is list order: later items are drawn over earlier ones and hit testing walks
     * from the end, so the last item wins where stickers overlap. The list is public and can be
     * swapped by setDragItemList, which neither validates it nor resets the selection.
     */
    public List<StickerItem> dragItemList;
    /**
     * Holds the copy() results made by backupDragItems; restoreDragItems copies them again, so one
     * backup can be restored any number of times.
     */
    private List<StickerItem> dragItemBackup;

    public List<StickerItem> getDragItemList() {
        return dragItemList;
    }

    public void setDragItemList(List<StickerItem> items) {
        this.dragItemList = items;
    }

    /**
     * Does nothing until backupDragItems has run once; restoring replaces the list but leaves
     * selectMode, selectedIndex and selectedItem as they were.
     */
    public void restoreDragItems() {
        if (dragItemBackup != null) {
            // A copy of the list is installed, so later edits do not change the backup list
            // itself. Each item is copied as well, so the backup keeps its saved state.
            ArrayList<StickerItem> source = new ArrayList<StickerItem>();
            for (StickerItem stickerItem : dragItemBackup) {
                source.add(stickerItem.copy());
            }
            setDragItemList(source);
            postInvalidate();
        }
    }

    /**
     * Replaces any previous backup with each current item's copy() result, reusing the same backup
     * list object.
     */
    public void backupDragItems() {
        if (dragItemBackup == null) {
            dragItemBackup = new ArrayList<StickerItem>();
        }
        dragItemBackup.clear();
        for (StickerItem stickerItem : dragItemList) {
            StickerItem copy = stickerItem.copy();
            dragItemBackup.add(copy);
        }
    }

    /**
     * Set during ACTION_MOVE handling when a move, rotation or scale touched the sticker;
     * resetEditFlags reports and clears them on ACTION_UP, so each kind of edit is reported at
     * most once per gesture.
     */
    private boolean dragging, rotating, scaling;

    @SuppressLint("NewApi")
    private void initView() {

        // super.setScaleType is called because this class's own setScaleType override ignores
        // every call.
        if (getScaleType() != ScaleType.FIT_CENTER) {
            super.setScaleType(ScaleType.FIT_CENTER);
        }

        dragItemList = new ArrayList<StickerItem>();
    }

    /**
     * Control icons and the on-screen rectangles where they were last drawn; the rectangles are
     * created lazily by the draw methods and are what the hit tests read.
     */
    private Bitmap zoomRotateControlImage;
    private Rect zoomRotateControlRect;

    private Bitmap horizontalFlipControlImage;
    private Rect horizontalFlipControlRect;

    private Bitmap topRightControlImage;
    private Rect topRightControlRect;

    /**
     * A null or recycled bitmap is ignored and the previous icon stays in place.
     */
    public void setZoomRotateControlImage(Bitmap controlImage) {
        if (controlImage == null || controlImage.isRecycled())
            return;
        this.zoomRotateControlImage = controlImage;
    }

    public void setHorizontalFlipControlImage(Bitmap flipControlImage) {
        if (flipControlImage == null || flipControlImage.isRecycled())
            return;
        this.horizontalFlipControlImage = flipControlImage;
    }

    public void setNeedHorizontalFlipControlImage(boolean needLeftTopControlImage) {
        this.needHorizontalFlipControlImage = needLeftTopControlImage;
    }

    public void setTopRightControlImage(Bitmap topRightControlImage) {
        if (topRightControlImage == null || topRightControlImage.isRecycled())
            return;
        this.topRightControlImage = topRightControlImage;
    }

    public void setNeedTopRightControlImage(boolean needTopRightControlImage) {
        this.needTopRightControlImage = needTopRightControlImage;
    }

    /**
     * Replaces the bitmap of the selected sticker, so selectedItem must be non-null. When
     * imageBounds is not yet known, the re-layout is left to updateImageBounds, which calls
     * initSelectedItem once bounds exist and the list is not empty.
     */
    public void setDragImage(Bitmap dragImage, boolean isScreenshot) {
        if (dragImage == null || dragImage.isRecycled())
            return;
        selectedItem.setBitmap(dragImage);
        if (imageBounds != null) {
            initSelectedItem(isScreenshot);
            invalidate();
        }
    }

    /**
     * 选中索引
     */
    private int selectedIndex = -1;

    /**
     * 缩放系数
     */
    private float scale = 1f;

    /**
     * 选中状态，选中后则显示贴图边框
     */
    private boolean selectMode;

    /**
     * The sticker object being edited. It is set from outside through setSelectedItem and must
     * stay consistent with selectedIndex, since touch handling reads this item while
     * deleteSelected removes by index.
     */
    private StickerItem selectedItem = null;

    /**
     * A call with the mode already in effect returns early and keeps the selection; an actual
     * change in either direction drops the selected index and item.
     */
    public void setSelectMode(boolean selectMode) {
        if (selectMode == this.selectMode)
            return;
        this.selectMode = selectMode;
        this.selectedIndex = -1;
        this.selectedItem = null;
        postInvalidate();
    }

    /**
     * Removes by selectedIndex, so while select mode is on that index must point into
     * dragItemList. The removal is reported to StatisticsReporter first.
     */
    public void deleteSelected() {
        if (selectMode) {
            StatisticsReporter.reportAutoScrawlEdit("\u5220\u9664");
            dragItemList.remove(selectedIndex);
            selectedIndex = -1;
            selectMode = false;
            invalidate();
        }
    }

    /**
     * Appends each item and lays it out with initDragItem, which reads imageBounds for items
     * without original points, so such items must be added after the view has been sized with an
     * image. Any existing selection is cleared afterwards.
     */
    public void addDragItems(List<StickerItem> items, boolean needInvalidate) {
        if (items == null || items.size() == 0)
            return;
        for (StickerItem item : items) {
            dragItemList.add(item);
            initDragItem(item, false);
        }

        selectMode = false;
        selectedIndex = -1;
        selectedItem = null;

        if (needInvalidate) {
            postInvalidate();
        }

    }

    /**
     * Does nothing when the list was set to null through setDragItemList.
     */
    public void clearDragItems() {
        if (dragItemList != null) {
            dragItemList.clear();
            selectMode = false;
            selectedIndex = -1;
            selectedItem = null;
            invalidate();
        }
    }

    /**
     * Places one sticker, sets its scale limits and starting scale, then builds its matrix. An
     * item with original points (view coordinates of its corners and center from an earlier
     * layout) keeps its center and, unless isScreenshot, its edge lengths; otherwise it is
     * centered in imageBounds at half the content width.
     */
    private void initDragItem(StickerItem item, boolean isScreenshot) {
        if (item.getMatrix() == null) {
            item.setMatrix(new Matrix());
        }
        // The shared bitmap paint is created on first use by whichever init method runs first;
        // onDraw and the icon draw methods use it.
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            bitmapPaint.setFilterBitmap(true);

        }

        if (item.getCenter() == null) {
            item.setCenter(new PointF());
        }
        int height = item.getBitmap().getHeight();
        int width = item.getBitmap().getWidth();

        // getCenter holds the translation of the bitmap's top-left corner, so subtracting half the
        // size from the old center at indices 8 and 9 puts the new bitmap's middle where the old
        // one was.
        if (item.getOriginalPoints() != null) {
            item.getCenter().x = item.getOriginalPoints()[8] - width / 2f;
            item.getCenter().y = item.getOriginalPoints()[9] - height / 2f;
        } else {
            // Without old points the bitmap is centered in the image area: bounds left 100, width
            // 800 and a bitmap 200 wide give 100 + (800 - 200) / 2 = 400.
            item.getCenter().x = imageBounds.left + (imageBounds.width() - width) / 2f;
            item.getCenter().y = imageBounds.top + (imageBounds.height() - height) / 2f;
        }

        // 计算缩放的最大、最小倍率(由图片的宽度和imageview宽度决定)
        int widthBound = getWidth() - getPaddingLeft() - getPaddingRight();
        // getTranslateX and getTranslateY serve as the upper and lower clamps for getSkewY: with
        // 1000 pixels of content width and a bitmap 200 wide they are 7.5 and 0.25.
        item.setTranslateX(1.5f * widthBound / width);
        item.setTranslateY(0.05f * widthBound / width);
        // 设置四个角和中心点的坐标
        item.setPoints(new float[] { 0, 0, width, 0, width, height, 0, height, width / 2f, height / 2f });

        // New or screenshot stickers start at half the content width, or fit half of it in height
        // if the height would exceed it: width 200, height 300 and targetSize 500 give 2.5, but
        // 300 * 2.5 = 750 > 500, so 500 / 300 ≈ 1.67 is used.
        if (isScreenshot || item.getOriginalPoints() == null) {
            // 初始化bitMap的缩放尺寸
            float targetSize = 0.5f * widthBound;
            item.setSkewY(targetSize / width);
            if (height * item.getSkewY() > targetSize) {
                item.setSkewY(targetSize / height);
            }

        } else {
            // 按原有的左上、右上、左下角坐标计算拉伸缩放
            float[] originalPoints = item.getOriginalPoints();
            // The old top edge runs from corner 0 to corner 1 and the left edge from corner 0 to
            // corner 3 of the flat array; each length is truncated to int and divided by the new
            // bitmap's width or height, giving factors that redraw the sticker at its old size.
            int topEdge = (int) Math
                    .sqrt((originalPoints[0] - originalPoints[2]) * (originalPoints[0] - originalPoints[2])
                            + (originalPoints[1] - originalPoints[3]) * (originalPoints[1] - originalPoints[3]));

            int leftEdge = (int) Math
                    .sqrt((originalPoints[0] - originalPoints[6]) * (originalPoints[0] - originalPoints[6])
                            + (originalPoints[1] - originalPoints[7]) * (originalPoints[1] - originalPoints[7]));

            // setScaleX and setScaleY keep these factors as the base that onDraw multiplies by
            // scale while needsTransform is set, and setBaseScaleX keeps their ratio, which
            // scaleSelected uses to preserve the aspect when it clamps. An old top edge of 300
            // over width 150 and a left edge of 200 over height 100 give 2, 2 and a ratio of 1.
            float scaleSkewY = (float) topEdge / width;
            float scaleSkewX = (float) leftEdge / height;

            item.setSkewY(scaleSkewY);
            item.setScaleX(scaleSkewY);

            item.setSkewScale(scaleSkewX);
            item.setScaleY(scaleSkewX);

            item.setBaseScaleX(scaleSkewY / scaleSkewX);
            if (item.getSkewY() > item.getTranslateX()) {
                item.setSkewY(item.getTranslateX());
            } else if (item.getSkewY() < item.getTranslateY()) {
                item.setSkewY(item.getTranslateY());
            }
        }

        // 更新originalPoints的坐标
        item.setOriginalPoints(item.getPoints().clone());
        item.setExtraPoints(item.getPoints().clone());

        updateMatrix(item);
    }

    /**
     * Re-lays out the selected sticker after its bitmap or the image area changed. Unlike
     * initDragItem, it carries over the displayed width from the previous bitmap rather than edge
     * lengths from the original points.
     */
    private void initSelectedItem(boolean isScreenshot) {
        if (selectedItem.getMatrix() == null) {
            selectedItem.setMatrix(new Matrix());

        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            bitmapPaint.setFilterBitmap(true);

        }

        if (selectedItem.getCenter() == null) {
            selectedItem.setCenter(new PointF());
        }
        // 贴图的宽高
        int height = selectedItem.getBitmap().getHeight();
        int width = selectedItem.getBitmap().getWidth();

        if (selectedItem.getOriginalPoints() != null) {
            // originalPoints有四个角和中心点的坐标，由于数组是扁平的，获取第九个和第十个(一个坐标需要两个浮点数)
            selectedItem.getCenter().x = selectedItem.getOriginalPoints()[8] - width / 2f;
            selectedItem.getCenter().y = selectedItem.getOriginalPoints()[9] - height / 2f;
        } else {
            selectedItem.getCenter().x = imageBounds.left + (imageBounds.width() - width) / 2f;
            selectedItem.getCenter().y = imageBounds.top + (imageBounds.height() - height) / 2f;
        }

        int widthBound = getWidth() - getPaddingLeft() - getPaddingRight();
        // 图片最大、最小缩放系数
        selectedItem.setTranslateX(1.5f * widthBound / width);
        selectedItem.setTranslateY(0.05f * widthBound / width);

        // getPoints still holds the previous local rectangle at this point, since it is replaced
        // only after this branch.
        if (isScreenshot || selectedItem.getPoints() == null) {

            float targetSize = 0.5f * widthBound;
            selectedItem.setSkewY(targetSize / width);

            // 若加上原有的缩放系数后 高上超过一半，以高为基准
            if (height * selectedItem.getSkewY() > targetSize) {
                selectedItem.setSkewY(targetSize / height);
            }

        } else {

            // 按原有宽度换算新的缩放系数
            selectedItem.setSkewY(selectedItem.getPoints()[4] * selectedItem.getSkewY() / width);
            if (selectedItem.getSkewY() > selectedItem.getTranslateX()) {
                selectedItem.setSkewY(selectedItem.getTranslateX());
            } else if (selectedItem.getSkewY() < selectedItem.getTranslateY()) {
                selectedItem.setSkewY(selectedItem.getTranslateY());
            }
        }

        // 四个点坐标形成一个矩形
        selectedItem.setPoints(new float[] { 0, 0, width, 0, width, height, 0, height, width / 2f, height / 2f });

        selectedItem.setOriginalPoints(selectedItem.getPoints().clone());
        selectedItem.setExtraPoints(selectedItem.getPoints().clone());
        updateMatrix(selectedItem);
    }

    /**
     * Ignores every request so the view stays FIT_CENTER, which the bounds computation in
     * updateImageBounds assumes.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    /**
     * Both image setters recompute imageBounds because the sticker layout depends on the new
     * image's intrinsic size.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageBounds();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateImageBounds();
    }

    /**
     * A size change moves the fitted image, so the bounds and the selected sticker are recomputed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageBounds();
    }

    /**
     * Rectangle of the fitted image in view coordinates; null until a drawable and a non-zero size
     * are both present.
     */
    private RectF imageBounds;

    private void updateImageBounds() {
        if (getDrawable() == null) {
            return;
        }
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();

        int drawableW = getDrawable().getIntrinsicWidth();
        int drawableH = getDrawable().getIntrinsicHeight();

        // Before layout or without a usable intrinsic size, the previous bounds, possibly null,
        // are left as they are.
        if (availH <= 0 || availW <= 0 || drawableW <= 0 || drawableH <= 0)
            return;

        if (imageBounds == null) {
            imageBounds = new RectF();
        }
        float left, top, right, bottom;
        // 按FIT_CENTER计算图片的显示区域
        if (drawableW * availH > drawableH * availW) {
            float height = availW * 1f / drawableW * drawableH;
            left = getPaddingLeft();
            top = (availH - height) / 2f + getPaddingTop();
            right = availW + getPaddingLeft();
            bottom = (availH + height) / 2f + getPaddingTop();

        } else {
            float width = drawableW * (availH * 1f / drawableH);
            left = (availW - width) / 2f + getPaddingLeft();
            top = getPaddingTop();
            right = (availW + width) / 2f + getPaddingLeft();
            bottom = availH + getPaddingTop();

        }

        imageBounds.set(left, top, right, bottom);

        // Only the selected sticker is laid out again; other stickers keep their matrices from
        // before the change.
        if (dragItemList.size() != 0 && selectedItem != null && selectedItem.getBitmap() != null) {
            initSelectedItem(false);
        }
    }

    private Paint bitmapPaint;
    private PaintFlagsDrawFilter drawFilter;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The filter is built once and turns on anti-aliasing and bitmap filtering for everything
        // drawn on this canvas below.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);

        for (int i = 0; i < dragItemList.size(); i++) {
            StickerItem item = dragItemList.get(i);
            Bitmap bitmapItem = item.getBitmap();
            // While needsTransform is set, every item's current factors are rebuilt from its base
            // factors times scale on each frame, so changing scale through setScale and redrawing
            // resizes all stickers together around their centers.
            if (needsTransform) {
                item.setSkewY(item.getScaleX() * scale);
                item.setSkewScale(item.getScaleY() * scale);
                updateMatrix(item);
            }

            if (bitmapItem != null) {
                int saveCount = canvas.save();
                // Rotation is applied to the canvas around the sticker's center rather than to the
                // item matrix, which holds only translation and scale; the save and restore keep
                // that rotation from reaching the next item.
                canvas.rotate(item.getSkewX(), item.getOriginalPoints()[8], item.getOriginalPoints()[9]);
                canvas.drawBitmap(bitmapItem, item.getMatrix(), bitmapPaint);
                canvas.restoreToCount(saveCount);
            }
        }

        if (selectMode && selectedItem != null) {

            drawBorder(canvas, selectedItem);

            // Icons are hidden while a finger is down, and because their rectangles are updated
            // only by these draws, hit tests during a gesture use positions from the last frame
            // drawn without touch.
            if (!touching) {
                drawHorizontalFlipControl(canvas, selectedItem);
                drawTopRightControl(canvas, selectedItem);
                drawZoomRotateControl(canvas, selectedItem);
            }
        }
    }

    private ValueAnimator animator;

    /**
     * Written from outside through setNeedsTransform; read only in onDraw.
     */
    private boolean needsTransform;

    /**
     * Restarting first detaches listeners and then cancels and ends the old run, so its listeners
     * hear neither the cancel nor the end. The new run goes from 0.2 to 1.0 over 400 ms, and the
     * overshoot interpolator carries values slightly past 1.0 before settling.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator.end();
        }
        animator = ValueAnimator.ofFloat(0.2f, 1.0f);
        animator.setDuration(400);
        animator.addUpdateListener(new DragImageScaleListener(this));  // 贴纸元素的缩放
        animator.addListener(new DragImageAnimatorListener(this));
        animator.setInterpolator(new OvershootInterpolator(1.1f));
        animator.start();

    }

    /**
     * Half of linePaint's stroke width; it stays 0 until computeControlPoints creates linePaint,
     * and drawBorder offsets line ends by it.
     */
    float strokeHalfWidth;
    private Paint linePaint;

    /**
     * Draws the dashed box through the corners in the extra points, which after the swap in
     * computeControlPoints run bottom-right, bottom-left, top-left, top-right; each end is shifted
     * along one axis by strokeHalfWidth.
     */
    private void drawBorder(Canvas canvas, StickerItem item) {
        float[] extraPoints = item.getExtraPoints();

        // 第一根线
        canvas.drawLine(extraPoints[0] - strokeHalfWidth, extraPoints[1], extraPoints[2] + strokeHalfWidth,
                extraPoints[3], linePaint);

        // 第二根线
        canvas.drawLine(extraPoints[2], extraPoints[3] + strokeHalfWidth, extraPoints[4],
                extraPoints[5] - strokeHalfWidth, linePaint);

        // 第三根线
        canvas.drawLine(extraPoints[4] + strokeHalfWidth, extraPoints[5], extraPoints[6] - strokeHalfWidth,
                extraPoints[7], linePaint);

        // 第四根线
        canvas.drawLine(extraPoints[6], extraPoints[7] - strokeHalfWidth, extraPoints[0],
                extraPoints[1] + strokeHalfWidth, linePaint);

    }

    /**
     * Called on ACTION_UP; each flag set during the gesture produces one StatisticsReporter event
     * and is then cleared.
     */
    private void resetEditFlags() {
        if (rotating) {
            StatisticsReporter.reportAutoScrawlEdit("\u65cb\u8f6c");
            rotating = false;
        }
        if (scaling) {
            StatisticsReporter.reportAutoScrawlEdit("\u7f29\u653e");
            scaling = false;
        }
        if (dragging) {
            StatisticsReporter.reportAutoScrawlEdit("\u62d6\u79fb");
            dragging = false;
        }
    }

    protected Matrix matrix = null;// 用于计算控制点位置的矩阵
    private boolean moving = false;// 按住缩放旋转控制点时为true

    /**
     * Focus point of the previous event, either the finger or the midpoint of the first two
     * pointers; moveSelected moves by the difference from it.
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * True from ACTION_DOWN to ACTION_UP while a sticker is selected for editing; onDraw hides the
     * control icons meanwhile.
     */
    private boolean touching = false;

    private DragViewTouchListener touchListener = null;

    public void setOnDragViewTouchListener(DragViewTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Created during field initialization, after the ImageView constructor has run, so getContext
     * is available. It receives every event that reaches onTouchEvent while enabled, whether or
     * not a sticker is selected.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new DragImageGestureListener(this));

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled view returns false so the gesture is not consumed here.
        if (!isEnabled()) {
            String tag = TAG;

            Logger3.debug(tag, "not enable");
            return false;
        }

        // Editing needs a selected index and a selected item with a bitmap; without them only the
        // gesture detector sees the event.
        if (selectedIndex >= 0 && selectedItem.getBitmap() != null) {
            float x, y;
            x = event.getX();
            y = event.getY();

            // With two or more pointers the first two set the focus point, so a two-finger drag
            // moves by the midpoint's motion.
            if (event.getPointerCount() >= 2) {//双指触摸 取中间
                x = (event.getX() + event.getX(1)) / 2;
                y = (event.getY() + event.getY(1)) / 2;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    this.setLayerType(View.LAYER_TYPE_HARDWARE, null);// 硬件加速
                }

                if (touchListener != null && !selectMode) {
                    touchListener.onTouchDown();
                }

                touching = true;// 按下期间不绘制控制点图标
                if (selectMode) {
                    // A press on the zoom-rotate icon puts one finger into rotate-and-scale mode:
                    // its distance and angle from the sticker center become the baselines the
                    // first move compares against.
                    if (isZoomRotateHit(x, y)) {
                        moving = true;
                        // 手指与贴图中心点的距离
                        lastDistance = distanceBetween(new PointF(event.getX(0), event.getY(0)), new PointF(
                                selectedItem.getOriginalPoints()[8], selectedItem.getOriginalPoints()[9]));
                        // 手指相对贴图中心点的角度
                        selectedItem.setRotation(angleBetween(new PointF(event.getX(), event.getY()), new PointF(
                                selectedItem.getOriginalPoints()[8], selectedItem.getOriginalPoints()[9])));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Outside icon mode the sticker follows the focus point; rotateSelected and
                // scaleSelected return early for a single finger off the icon, so they act only
                // with two pointers or in icon mode. The matrix is rebuilt once after all three.
                if (selectMode) {
                    if (!moving) {
                        moveSelected(x, y);// 移动bitMap
                    }
                    rotateSelected(event);// 旋转bitMap

                    scaleSelected(event);// 缩放bitMap
                    updateMatrix(selectedItem);
                }

                break;
            case MotionEvent.ACTION_UP:

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 切换为软件绘制
                }

                moving = false;
                touching = false;
                resetEditFlags();
                break;
            // When one of two fingers lifts, the focus point jumps to the remaining finger;
            // storing that finger as lastTouchPoint keeps the next move from translating by the
            // jump. Action index 0 means the first pointer left, so pointer 1 remains.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    if (event.getActionIndex() == 0) {
                        x = event.getX(1);
                        y = event.getY(1);
                    } else {
                        x = event.getX();
                        y = event.getY();
                    }
                }
                break;
            // A second finger ends icon mode and takes the distance and angle between the two
            // fingers as new baselines, so the first two-finger move starts from no change.
            case MotionEvent.ACTION_POINTER_DOWN:
                moving = false;
                if (event.getPointerCount() == 2) {
                    //双指触摸的初始状态
                    lastDistance = distanceBetween(new PointF(event.getX(0), event.getY(0)),
                            new PointF(event.getX(1), event.getY(1)));
                    selectedItem.setRotation(angleBetween(new PointF(event.getX(0), event.getY(0)), new PointF(
                            event.getX(1), event.getY(1))));
                }
                break;
            default:
                break;
            }
            lastTouchPoint.x = x;
            lastTouchPoint.y = y;
        }
        // Returning true claims the whole gesture; a redraw is requested on each event only while
        // in select mode.
        gestureDetector.onTouchEvent(event);// 对贴图点击的监听
        if (selectMode) {
            postInvalidate();
        }
        return true;
    }

    /**
     * 滑动编辑区以移动选中贴图
     */
    private void moveSelected(float x, float y) {
        // Clamps the move so the sticker's center, at indices 8 and 9 of the original points,
        // stays inside imageBounds: center x 100, left bound 20 and a move of -90 would reach 10,
        // so the move becomes -80. Only the translation in getCenter changes; the caller rebuilds
        // the matrix.
        float translateX = (x - lastTouchPoint.x) * 1.0f, translateY = (y - lastTouchPoint.y) * 1.0f;
        float[] originalPoints = selectedItem.getOriginalPoints();

        // 贴图中心不超出图片显示区域
        if (originalPoints[8] + translateX < imageBounds.left) {
            translateX = imageBounds.left - originalPoints[8];
        } else if (originalPoints[8] + translateX > imageBounds.right) {
            translateX = imageBounds.right - originalPoints[8];
        }

        if (originalPoints[9] + translateY < imageBounds.top) {
            translateY = imageBounds.top - originalPoints[9];
        } else if (originalPoints[9] + translateY > imageBounds.bottom) {
            translateY = imageBounds.bottom - originalPoints[9];
        }
        // dragging is set only when the clamped move is non-zero, so a sticker pinned at an edge
        // does not count as dragged.
        if (translateX != 0 || translateY != 0) {
            dragging = true;
            selectedItem.getCenter().x += translateX;
            selectedItem.getCenter().y += translateY;
        }
    }

    /**
     * 旋转贴图
     */
    private void rotateSelected(MotionEvent event) {
        // Reads the angle between the first two pointers, or in icon mode between the finger and
        // the center; an angle of exactly 0 is treated as no reading and changes nothing.
        float rotation = 0;
        if (event.getPointerCount() >= 2) {
            rotation = angleBetween(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
        } else {
            if (moving) {
                rotation = angleBetween(new PointF(event.getX(), event.getY()), new PointF(
                        selectedItem.getOriginalPoints()[8], selectedItem.getOriginalPoints()[9]));
            } else {
                return;
            }
        }

        if (rotation != 0) {

            // The step is the change from the last angle, taken the short way round: a last angle
            // of 350 and a new one of 10 give -340, which becomes 360 + 10 - 350 = 20.
            float phi = rotation - selectedItem.getRotation();
            if (Math.abs(phi) > 180) {// 差值超过180度时改为反方向的较小角度
                if (rotation >= selectedItem.getRotation()) {
                    phi = rotation - selectedItem.getRotation() - 360.0f;
                } else {
                    phi = 360.0f + rotation - selectedItem.getRotation();
                }
            }

            // Java's % keeps the sign, so the accumulated angle in getAlpha can turn negative;
            // normalizeRotation maps it back into 0 to 360 when the matrix is rebuilt.
            rotating = true;
            // 相对选择处理，不破坏累积旋转
            selectedItem.setAlpha((phi + selectedItem.getAlpha()) % 360f);// 累积旋转角度
            selectedItem.setRotation(rotation);// 设置当前点与centerX, centerY坐标角度
        }
    }

    /**
     * 计算a相对b的方向角，范围0~360度，从正上方顺时针计算
     */
    private float angleBetween(PointF a, PointF b) {
        // asin yields -90 to 90 from the horizontal offset over the distance, and the branches
        // unfold it by the signs, with screen y growing downward: a point 10 to the right gives
        // 90, a point 10 below gives 180 - 0 = 180, a point 10 to the left gives -90 + 360 = 270.
        float dX = a.x - b.x;
        float dY = a.y - b.y;
        float angle = (float) (Math.asin(dX / Math.sqrt(dX * dX + dY * dY)) * 180 / Math.PI);

        // 正弦余弦在不同象限是不同的
        if (Float.isNaN(angle)) {
            return 0;
        } else {
            if (dX >= 0 && dY <= 0) {
                return angle;
            } else if (dX < 0 && dY <= 0) {
                return angle + 360;
            } else if (dX >= 0 && dY > 0) {
                return 180 - angle;
            } else {
                return 180 - angle;
            }
        }
    }

    /**
     * 上一次计算缩放时的距离
     */
    private float lastDistance = 0.0f;

    /**
     * Scales by the change in finger spread or, in icon mode, in the finger's distance from the
     * center, damped by 200 pixels: a distance growing from 200 to 250 gives 1 + 50 / 200 = 1.25.
     * If the horizontal factor would pass a limit it is set to that limit and the vertical factor
     * to the limit divided by getBaseScaleX; otherwise both are multiplied.
     */
    private void scaleSelected(MotionEvent event) {
        float distance;
        if (event.getPointerCount() >= 2) {
            distance = distanceBetween(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
        } else {
            if (moving) {
                distance = distanceBetween(new PointF(event.getX(), event.getY()), new PointF(
                        selectedItem.getOriginalPoints()[8], selectedItem.getOriginalPoints()[9]));
            } else {
                return;
            }
        }

        float scale = 1.0f + (distance - lastDistance) / 200.0f;
        if (selectedItem.getSkewY() * scale > selectedItem.getTranslateX()) {
            selectedItem.setSkewY(selectedItem.getTranslateX());
            selectedItem.setSkewScale(selectedItem.getTranslateX() / selectedItem.getBaseScaleX());

        } else if (selectedItem.getSkewY() * scale < selectedItem.getTranslateY()) {

            selectedItem.setSkewY(selectedItem.getTranslateY());
            selectedItem.setSkewScale(selectedItem.getTranslateY() / selectedItem.getBaseScaleX());
        } else {
            selectedItem.setSkewY(selectedItem.getSkewY() * scale);
            selectedItem.setSkewScale(selectedItem.getSkewScale() * scale);
        }
        scaling = true;

        // Each move compares with the previous event, so factors compound across events instead of
        // relating to the gesture's start.
        lastDistance = distance;
    }

    private float distanceBetween(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Rebuilds geometry in a fixed order: translate by getCenter, map the local corners and center
     * into view coordinates stored in the original points, then scale about that mapped center so
     * the sticker grows around its middle. The scale must follow the mapping because its pivot is
     * read from that array; rotation is kept out of the matrix.
     */
    private void updateMatrix(StickerItem item) {
        item.getMatrix().reset();
        item.getMatrix().postTranslate(item.getCenter().x, item.getCenter().y);
        item.getMatrix().mapPoints(item.getOriginalPoints(), item.getPoints());
        item.getMatrix().postScale(item.getSkewY(), item.getSkewScale(), item.getOriginalPoints()[8],
                item.getOriginalPoints()[9]);
        normalizeRotation(item);
        computeControlPoints(item);
    }

    /**
     * 旋转角度处理
     */
    private void normalizeRotation(StickerItem item) {
        // skewX取axisX在0~360之间的值，接近直角时吸附到直角
        item.setSkewX(item.getAlpha() >= 0 ? item.getAlpha() : (360 + item.getAlpha()));

        // Snapping changes only the drawn angle in getSkewX; getAlpha keeps the exact accumulated
        // value, so rotating further leaves the snap. Angles below 5 snap to 0 and those within 5
        // of 90, 180 or 270 snap to them: 93 draws as 90, 120 stays 120.
        float angle = 0;
        if (Math.abs(item.getSkewX()) < 5) {  //当skewX在(0,5)时
            item.setSkewX(angle);
        } else if (Math.abs(item.getSkewX() - 90) < 5) {
            angle = 90;
            item.setSkewX(angle);
        } else if (Math.abs(item.getSkewX() - 180) < 5) {
            angle = 180;
            item.setSkewX(angle);
        } else if (Math.abs(item.getSkewX() - 270) < 5) {
            angle = 270;
            item.setSkewX(angle);
        }
    }

    /**
     * Builds the rotated corner box used by the border, the icons and hit testing: it copies the
     * item matrix, enlarges it about the center when the scaled sticker is smaller than the
     * top-right icon, adds the drawn angle, and maps the local corners.
     */
    private void computeControlPoints(StickerItem item) {

        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(4.0f);// 边框宽度
            linePaint.setPathEffect(new DashPathEffect(new float[] { 20, 10 }, 0));//  实线段为20，间隔为10
            strokeHalfWidth = linePaint.getStrokeWidth() / 2;
            linePaint.setColor(0x4FFFFFFF);

        }

        float skewScaleY = item.getBitmap().getHeight() * item.getSkewY();
        float skewScaleX = item.getBitmap().getWidth() * item.getSkewY();

        matrix = new Matrix(item.getMatrix());

        // A bitmap 200 wide at factor 0.25 spans 50 pixels; with a 60-pixel icon scaleX becomes 60
        // / 50 = 1.2, so the box is at least as large as the icon. The height is also measured
        // with getSkewY, not the vertical factor.
        float scaleX = 1f, scaleY = 1f;
        if (topRightControlImage != null) {
            if (skewScaleX <= topRightControlImage.getWidth() * 1f) {
                scaleX = 1f * topRightControlImage.getWidth() / skewScaleX;
            }
            if (skewScaleY <= topRightControlImage.getHeight() * 1f) {
                scaleY = 1f * topRightControlImage.getHeight() / skewScaleY;
            }
        }

        matrix.postScale(scaleX, scaleY, item.getOriginalPoints()[8], item.getOriginalPoints()[9]);

        matrix.mapPoints(item.getExtraPoints(), item.getPoints());

        matrix.postRotate(item.getSkewX(), item.getOriginalPoints()[8], item.getOriginalPoints()[9]);
        // 映射旋转后的四个角坐标
        matrix.mapPoints(item.getExtraPoints(), item.getPoints());

        //左上、右上 与 右下、左下交换位置
        for (int i = 0; i < 4; i += 2) {
            float castX = item.getExtraPoints()[i], castY = item.getExtraPoints()[i + 1];
            item.getExtraPoints()[i] = item.getExtraPoints()[i + 4];
            item.getExtraPoints()[i + 1] = item.getExtraPoints()[i + 5];
            item.getExtraPoints()[i + 4] = castX;
            item.getExtraPoints()[i + 5] = castY;
        }
    }

    /**
     * @return 从上层往下查找包含该点的贴图索引，未找到返回-1
     */
    private int hitTestItemIndex(float x, float y) {
        // Each pair of opposite edges is tested with exclusive or: a point between two parallel
        // edges lies on the far side of exactly one. For a box from (10,10) to (50,30) and point
        // (20,20), the bottom edge at y 30 lies below the point and the top at y 10 does not, and
        // the point is left of x 50 but not of x 10, so both tests pass.
        for (int i = dragItemList.size() - 1; i >= 0; i--) {
            StickerItem item = dragItemList.get(i);
            float[] extraPoints = item.getExtraPoints();

            boolean hit1 = isPointOnEdge(extraPoints[0], extraPoints[1], extraPoints[2], extraPoints[3], x, y)
                    ^ isPointOnEdge(extraPoints[4], extraPoints[5], extraPoints[6], extraPoints[7], x, y);

            boolean hit2 = isPointOnEdge(extraPoints[2], extraPoints[3], extraPoints[4], extraPoints[5], x, y)
                    ^ isPointOnEdge(extraPoints[6], extraPoints[7], extraPoints[0], extraPoints[1], x, y);

            if (hit1 && hit2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For a vertical edge the test is whether the point is at or left of it; otherwise it
     * evaluates the line through the two ends at x and reports whether the line's y is greater,
     * that is, lower on screen than the point.
     */
    private boolean isPointOnEdge(float x1, float y1, float x2, float y2, float x, float y) {
        if (x1 == x2) {
            return x <= x1;
        } else {
            return (y1 - (x1 - x) * (y1 - y2) / (x1 - x2)) > y;
        }
    }

    /**
     * Of the three icon tests, only this one also requires select mode. Coordinates are truncated
     * to int to match the integer rectangle.
     */
    private boolean isZoomRotateHit(float x, float y) {
        return selectMode && zoomRotateControlRect != null && !zoomRotateControlRect.isEmpty()
                && zoomRotateControlRect.contains((int) x, (int) y);
    }

    /**
     * The rectangle is centered on corner 0 of the extra points with the icon's half size, and is
     * both where the icon is drawn and what isZoomRotateHit reads.
     */
    private void drawZoomRotateControl(Canvas canvas, StickerItem item) {
        if (zoomRotateControlImage != null) {
            if (zoomRotateControlRect == null)
                zoomRotateControlRect = new Rect();
            // 右下角
            zoomRotateControlRect.set((int) (item.getExtraPoints()[0] - zoomRotateControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[1] - zoomRotateControlImage.getHeight() / 2),
                    (int) (item.getExtraPoints()[0] + zoomRotateControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[1] + zoomRotateControlImage.getHeight() / 2));
            canvas.drawBitmap(zoomRotateControlImage, zoomRotateControlRect.left, zoomRotateControlRect.top, bitmapPaint);
        }
    }

    private boolean isHorizontalFlipHitTest(float x, float y) {
        return horizontalFlipControlRect != null && !horizontalFlipControlRect.isEmpty()
                && horizontalFlipControlRect.contains((int) x, (int) y);
    }

    /**
     * Centered on corner 4 of the extra points; skipped entirely when the flip icon is not wanted
     * or was never set.
     */
    private void drawHorizontalFlipControl(Canvas canvas, StickerItem item) {
        if (!needHorizontalFlipControlImage)
            return;
        if (horizontalFlipControlImage != null) {
            if (horizontalFlipControlRect == null)
                horizontalFlipControlRect = new Rect();
            // 左上角
            horizontalFlipControlRect.set((int) (item.getExtraPoints()[4] - horizontalFlipControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[5] - horizontalFlipControlImage.getHeight() / 2),
                    (int) (item.getExtraPoints()[4] + horizontalFlipControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[5] + horizontalFlipControlImage.getHeight() / 2));
            canvas.drawBitmap(horizontalFlipControlImage, horizontalFlipControlRect.left,
                    horizontalFlipControlRect.top, bitmapPaint);
        }
    }

    private boolean isTopRightControlHit(float x, float y) {
        return topRightControlRect != null && !topRightControlRect.isEmpty()
                && topRightControlRect.contains((int) x, (int) y);
    }

    /**
     * Centered on corner 6 of the extra points; the same icon's size also sets the minimum box
     * size in computeControlPoints.
     */
    private void drawTopRightControl(Canvas canvas, StickerItem item) {
        if (!needTopRightControlImage)
            return;
        if (topRightControlImage != null) {
            if (topRightControlRect == null)
                topRightControlRect = new Rect();
            // 右上角
            topRightControlRect.set((int) (item.getExtraPoints()[6] - topRightControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[7] - topRightControlImage.getHeight() / 2),
                    (int) (item.getExtraPoints()[6] + topRightControlImage.getWidth() / 2),
                    (int) (item.getExtraPoints()[7] + topRightControlImage.getHeight() / 2));
            canvas.drawBitmap(topRightControlImage, topRightControlRect.left, topRightControlRect.top, bitmapPaint);
        }
    }
}
