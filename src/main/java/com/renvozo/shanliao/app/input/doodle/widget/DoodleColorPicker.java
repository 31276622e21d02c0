/*
 * Draws a horizontal bar of the palette colors with a movable thumb, and reports the color under
 * the finger to a listener. onSizeChanged lays out one segment per ColorUtils.PALETTE entry across
 * the padded width. onDraw paints the segments so that only the outer ends of the bar are rounded,
 * and onTouchEvent maps each touch x through selectAt to a segment index. selectedIndex is shared
 * by drawing and touch handling, and layout must run before either, since both read the segment
 * list it fills.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.Logger3;
import unnamed.ScreenUtils;

public class DoodleColorPicker extends View {
	
	private static final float roundRadius = ScreenUtils.dpToPx(8.0f);
	private static final float thumbRadius = ScreenUtils.dpToPx(4.0f);
	
	/**
	 * Hit and draw rectangle of one palette color in view pixels, with its packed ARGB color.
	 */
	class Segment {
		float left;
		float top;
		float right;
		float bottom;
		int color;
		
		public Segment(float left, float top, float right, float bottom, int color) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.color = color;
		}
		
		public float getLeft() {
			return left;
		}
		
		public float getTop() {
			return top;
		}
		
		public float getRight() {
			return right;
		}
		
		public float getBottom() {
			return bottom;
		}
		
		public int getColor() {
			return color;
		}
	}
	
	private Paint paint;
	private int viewWidth, viewHeight;
	private float segmentWidth;
	private int selectedIndex = 0;
	private float inset;
	private List<Segment> segments;
	private Segment currentSegment;
	private RectF segmentRect = new RectF(0, 0, 0, 0);
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private static final String TAG = DoodleColorPicker.class.getSimpleName();
	private DoodleColorPicker.OnColorPickedListener listener;
	/**
	 * One segment wide and as tall as the bar plus both insets, so the thumb sticks out by the
	 * inset above and below the bar.
	 */
	private RectF thumbRect;
	private Paint thumbPaint;
	private float segmentHeight;
	
	public interface OnColorPickedListener {
		
		public void onColorPreview(int color, String colorStr, int index);
		
		public void onColorConfirmed(int color, String colorStr, int index);
	}
	
	public void setOnColorPickedListener(DoodleColorPicker.OnColorPickedListener listener) {
		this.listener = listener;
	}
	
	public DoodleColorPicker(Context context) {
		super(context);
		init();
	}
	
	public DoodleColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public DoodleColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// In the layout editor nothing is allocated, so paint and segments stay null there.
		if (!this.isInEditMode()) {
			this.paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);
			// These dp values are truncated to whole pixels; segmentWidth is replaced in
			// onSizeChanged, while inset keeps this value and shrinks the bar vertically.
			this.segmentWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
			this.inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
			this.segments = new ArrayList<Segment>();
			this.thumbPaint = new Paint();
			thumbPaint.setAntiAlias(true);
			setBackgroundColor(0);
		}
	}
	
	public void setSelection(int index) {
		selectedIndex = index;
		postInvalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Logger3.debug(TAG, "onSizeChanged");
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		this.paddingLeft = this.getPaddingLeft();
		this.paddingRight = this.getPaddingRight();
		this.paddingTop = this.getPaddingTop();
		this.paddingBottom = this.getPaddingBottom();
		int length = ColorUtils.PALETTE.length;
		// Example: a view 100 px wide with no padding and ten palette entries gives segmentWidth
		// 10.
		this.segmentWidth = (this.viewWidth - paddingLeft - paddingRight) / (float) length;
		float left = 0f;
		float top = 0f;
		float right = 0f;
		float bottom = 0f;
		left += paddingLeft;
		top += paddingTop;
		top+=inset;
		right = left + segmentWidth;
		bottom += viewHeight - paddingBottom;
		bottom-=inset;
		segmentHeight = bottom - top;
		segments.clear();
		for (int i = 0; i < length; i++) {
			String color = ColorUtils.PALETTE[i];
			float[] fs = new float[4];
			ColorUtils.parseHexColor(fs, color);
			// The fourth parsed component is passed as packArgb's first argument, followed by the
			// first three.
			int packArgb = ColorUtils.packArgb(fs[3], fs[0], fs[1], fs[2]);
			if (i==0) {
				left = paddingLeft;
				right = left+segmentWidth;
			} else if (i == length-1) {
				right=viewWidth-paddingRight;
			} else {
				right+=segmentWidth;
			}
			Segment segment = null;
			// In that example the first segment is stored as 0..20 and the last as 80..100, each
			// two widths wide, while middle ones are 10 wide (segment 1 is 10..20, segment 8 is
			// 80..90); the overlaps let onDraw hide their inner rounded corners.
			if (i == 0) {
				segment = new Segment(left, top, right+segmentWidth, bottom, packArgb);
				segmentRect.set(left, top, right+segmentWidth, bottom);
			} else if (i == length-1) {
				segment = new Segment(left-segmentWidth, top, right, bottom, packArgb);
			} else {
				segment = new Segment(left, top, right, bottom, packArgb);
			}
			segments.add(segment);
			left = right;
		}
		
		// The thumb starts over the first segment, and top and bottom get the inset back so it
		// spans the full padded height.
		left=0;
		right=0;
		left+=paddingLeft;
		top-=inset;
		right = left + segmentWidth;
		bottom+=inset;
		
		thumbRect = new RectF(left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger3.debug(TAG, "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger3.debug(TAG, "onDraw");
		int count = segments.size();
		// Segment 0 is drawn rounded, and segment 1, drawn next, covers its right half with square
		// corners; the last segment is rounded, and the second-to-last is drawn after the loop to
		// cover its left half, so rounding shows only at the outer ends.
		for (int i = 0; i < count; i++) {
				currentSegment = segments.get(i);
				paint.setColor(currentSegment.getColor());
				if (i == 0) {
					segmentRect.set(currentSegment.getLeft(), currentSegment.getTop(), currentSegment.getRight(), currentSegment.getBottom());
					canvas.drawRoundRect(segmentRect, roundRadius, roundRadius, paint);
				} else if (i == count - 1) {
					segmentRect.set(currentSegment.getLeft(), currentSegment.getTop(), currentSegment.getRight(), currentSegment.getBottom());
					canvas.drawRoundRect(segmentRect, roundRadius, roundRadius, paint);
				} else if (i == count - 2) {
					// drawn after the loop so it lies over the last segment
				} else {
					canvas.drawRect(currentSegment.getLeft(), currentSegment.getTop(), currentSegment.getRight(), currentSegment.getBottom(), paint);
				}
		}
		// Reading index count - 2 requires at least two segments.
		currentSegment = segments.get(count - 2);
		paint.setColor(currentSegment.getColor());
		canvas.drawRect(currentSegment.getLeft(), currentSegment.getTop(), currentSegment.getRight(), currentSegment.getBottom(), paint);
		if (selectedIndex>=0) {
			// The thumb's left edge is placed selectedIndex segment widths from the view's left
			// edge and its top at 0; e.g. index 3 with 10 px segments puts it at x 30. It takes
			// the selected color and is drawn last, on top of the bar.
			float tl = segmentWidth*selectedIndex;
			thumbRect.offsetTo(tl, 0);
			thumbPaint.setColor(segments.get(selectedIndex).getColor());
		}
		canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		if (action == MotionEvent.ACTION_DOWN) {
			selectAt(x, false);
		} else if (action == MotionEvent.ACTION_MOVE) {
			selectAt(x, false);
		} else if (action == MotionEvent.ACTION_UP) {
			selectAt(x, true);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			selectAt(x, true);
		}
		// Returning true for every action keeps the following move and up events coming to this
		// view; down and move only preview, up and cancel confirm.
		return true;
	}
	
	/**
	 * Acts on the first segment, in list order, whose left edge and right limit strictly enclose
	 * x.
	 */
	private void selectAt(float x, boolean selected) {
		if (segments==null || segments.size() == 0) {
			return;
		}
		float lastSegmentRight = segments.get(segments.size()-1).right;
		float firstSegmentLeft = segments.get(0).left;
		for (int i = 0; i < segments.size(); i++) {
			Segment segment = segments.get(i);
			RectF rectF = new RectF(segment.getLeft(),segment.getTop(),segment.getRight(),segment.getBottom());
			float compareWithLeftx = rectF.left;
			float compareWithRightx;
			// Segment 0 is stored two widths wide, so its hit area ends at half its right edge: in
			// the example, x in 0..10 picks 0 and x in 10..20 falls to segment 1. The last segment
			// only wins from 90 to 100, because segment 8 is checked first.
			if (i == 0) {
				compareWithRightx = rectF.right/2f;
			} else {
				compareWithRightx = rectF.right;
			}
			if (x > compareWithLeftx && x < compareWithRightx) {
				// A new index redraws and then previews or confirms; the same index only confirms
				// on lift, so moving within one segment sends no repeated previews.
				if (selectedIndex != i) {
					selectedIndex = i;
					invalidate();
					if (listener!=null) {
						String colorStr = ColorUtils.PALETTE[i];
						float[] fs = new float[4];
						ColorUtils.parseHexColor(fs, colorStr);
						int packArgb = ColorUtils.packArgb(fs[3], fs[0], fs[1], fs[2]);
						if (!selected) {
							listener.onColorPreview(packArgb, ColorUtils.PALETTE[i], i);
						} else {
							listener.onColorConfirmed(packArgb, ColorUtils.PALETTE[i], i);
						}
					}
				} else {
					
					if (selected) {
						String colorStr = ColorUtils.PALETTE[i];
						float[] fs = new float[4];
						ColorUtils.parseHexColor(fs, colorStr);
						int packArgb = ColorUtils.packArgb(fs[3], fs[0], fs[1], fs[2]);
						if (listener!=null) {
							listener.onColorConfirmed(packArgb, ColorUtils.PALETTE[i], i);
						}
					}
				}
				return;
			}
		}
		// A touch beyond either end of the bar clamps to the nearest end segment and confirms,
		// even during a move; an x lying exactly on an edge inside the bar matches no segment and
		// changes nothing.
		if (x>=lastSegmentRight || x<firstSegmentLeft) {
			int selected_index = 0;
			if (x>lastSegmentRight) {
				selected_index = segments.size()-1;
			} else if(x<firstSegmentLeft) {
				selected_index =0;
			}
			this.selectedIndex = selected_index;
			invalidate();
			String colorStr = ColorUtils.PALETTE[selected_index];
			float[] fs = new float[4];
			ColorUtils.parseHexColor(fs, colorStr);
			int packArgb = ColorUtils.packArgb(fs[3], fs[0], fs[1], fs[2]);
			if (listener!=null) {
				listener.onColorConfirmed(packArgb, colorStr, selected_index);
			}
		}
	}
	
}
