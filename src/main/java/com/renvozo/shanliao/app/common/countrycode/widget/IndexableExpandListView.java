/*
 * An expandable list that draws a section-index overlay on top of its rows and offers every touch
 * to that overlay first. Touches the overlay does not consume go to a lazily built GestureDetector
 * with IndexFlingListener and then to normal list handling. The overlay exists only while fast
 * scroll is enabled, and it receives the adapter only if it exists when setAdapter is called.
 */
package com.renvozo.shanliao.app.common.countrycode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.IndexFlingListener;
import unnamed.SectionIndexOverlay;

public class IndexableExpandListView extends ExpandableListView {

	private boolean fastScrollEnabled = false;
	public SectionIndexOverlay fastScroller = null;
	private GestureDetector gestureDetector = null;
	private boolean drawFastScroll = true;


	public IndexableExpandListView(Context context) {
		super(context);
	}


	public IndexableExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public IndexableExpandListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Disabling fast scroll hides the overlay and drops it; enabling again builds a new one
		// that has no adapter until setAdapter is called again.
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			if (fastScroller == null) {
				fastScroller = new SectionIndexOverlay(getContext(), this,true);
			}
		} else {
			if (fastScroller != null) {
				fastScroller.hide();
				fastScroller = null;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Overlay fast scroll on top of all
		if (fastScroller != null && drawFastScroll) {
			fastScroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Intercept ListView's touch event
		if (fastScroller != null && fastScroller.onTouchEvent(ev)) {
			return true;
		} else {
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(getContext(),
						new IndexFlingListener(this));   //fling 甩、抛。这个在手机上经常出现，比如手机浏览器上甩动网页，自己主要是轻扫屏幕，松开之后网页就会滚动相当的一段下拉一样。
			}
			gestureDetector.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event routes each gesture to this view's onTouchEvent instead of to
		// the child rows.
		return true;
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (fastScroller != null) {
			fastScroller.setAdapter(adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fastScroller != null) {
			fastScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void hideFastScroll() {
		// Only drawing stops; the overlay is kept and still gets the first chance at each touch.
		if (fastScroller != null) {
			drawFastScroll = false;
			invalidate();
		}
	}
	
}
