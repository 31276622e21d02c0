/*
 * Lays out the doodle picker: a DoodleColorPicker pinned to the top, a DoodleTextureIndicator at
 * the bottom, and a DoodlePager stretched between them by RelativeLayout rules. The first two get
 * ids before the pager's BELOW and ABOVE rules refer to them. Binding sets the indicator's dot
 * count to the first set's page count and hands the pager a DoodlePickerPagerListener. selectPage
 * moves both the pager and the indicator. While the picker is disabled, touch interception keeps
 * every touch from the children. Static accessors give the helper listeners the fields they need.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.DoodlePickerColorListener;
import unnamed.DoodlePickerPagerListener;

/**
 * 主容器
 *  
 */
public class DoodlePickerView extends RelativeLayout {

	private static final String TAG = DoodlePickerView.class.getSimpleName();

	/**
	 * Only stored here; the color listener helper reads it through getColorPickedListener.
	 */
	private ColorPickedListener colorPickedListener;
	// 颜色拾取器
	private DoodleColorPicker colorPicker;
	// 绘制窗口
	private DoodlePager pager;
	// 窗口指示器
	private DoodleTextureIndicator indicator;

	// 为false时拦截所有触摸事件
	private boolean pickerEnabled = true;

	public DoodlePickerView(Context context) {
		super(context);
		init();
	}

	public DoodlePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DoodlePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnColorPickedListener(ColorPickedListener l) {
		this.colorPickedListener = l;
	}

	private void init() {
		final Context context = getContext();

		// 顶部的颜色拾取器
		colorPicker = new DoodleColorPicker(context);
		// The framework ids give the picker and indicator stable ids that the pager's layout rules
		// can point at.
		colorPicker.setId(android.R.id.widget_frame);
		// 拾取器的参数配置
		final Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		final int mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
		// Used only as the picker's top margin, a fixed 20dp.
		final int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
		LayoutParams colorPickerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
		colorPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		colorPickerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		colorPickerParams.setMargins(margin, statusBarHeight, margin, 0);
		colorPicker.setLayoutParams(colorPickerParams);
		colorPicker.setOnColorPickedListener(new DoodlePickerColorListener(this));
		addView(colorPicker);

		// 底部的窗口指示器
		indicator = new DoodleTextureIndicator(context);
		indicator.setId(android.R.id.tabs);
		LayoutParams indicatorParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(indicatorParams);
		addView(indicator);

		// 中间的滚动窗口
		pager = new DoodlePager(context);
		LayoutParams pagerParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// These rules work only because the picker and indicator ids were set above; getId() would
		// otherwise return NO_ID.
		pagerParams.addRule(RelativeLayout.BELOW, colorPicker.getId());
		pagerParams.addRule(RelativeLayout.ABOVE, indicator.getId());
		pager.setLayoutParams(pagerParams);
		addView(pager);
		// 绑定窗口及窗口指示器
		bindPager();

	}

	/**
	 * 绑定窗口及窗口指示器
	 */
	private void bindPager() {
		// Element 1 is the page count of the first set, so a first set of 7 textures shows 3
		// indicator dots.
		int[] setPageInfo = pager.getCurrentSetInfo();
		indicator.setCount(setPageInfo[1]);
		indicator.setSelectedIndex(0);
		pager.setPageChangeListener(new DoodlePickerPagerListener(this));
	}

	public void setOnTextureSelectedListener(DoodlePager.OnTextureSelectedListener l) {
		pager.setOnTextureSelectedListener(l);
	}

	public void setSelection(int position) {
		colorPicker.setSelection(position);
	}

	/**
	 * 指定选中的颜色并滑到该页
	 * 
	 * @param setPageIndex
	 *            选中项在该页中的索引
	 * @param page
	 *            指定的窗口页（全局）
	 */
	public void selectPage(int setPageIndex, int page) {
		// The global page index is passed to the indicator as well.
		pager.updateSelection(setPageIndex, page);
		indicator.setSelectedIndex(page);
	}

	/**
	 * 设置是否允许操作拾取器
	 */
	public void setEnablePicker(boolean pickerEnabled) {
		this.pickerEnabled = pickerEnabled;
	}

	/**
	 * 禁用拾取器时拦截所有触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every touch to this view's onTouchEvent, so the picker and pager
		// get none; false leaves dispatch unchanged.
		if (pickerEnabled == false) {
			return true;
		}
		return false;
	}

	/**
	 * 颜色拾取器的选中监听器
	 */
	public interface ColorPickedListener {
		void onColorPicked(int setIndex, int itemIndex);
	}

    // Field access for this class's listener and task helpers.
    public static ColorPickedListener getColorPickedListener(DoodlePickerView owner) {
        return owner.colorPickedListener;
    }

    public static DoodleTextureIndicator getIndicator(DoodlePickerView owner) {
        return owner.indicator;
    }

    public static DoodlePager getPager(DoodlePickerView owner) {
        return owner.pager;
    }

    public static String getLogTag() {
        return TAG;
    }
}
