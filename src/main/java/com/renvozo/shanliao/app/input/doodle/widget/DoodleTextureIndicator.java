/*
 * A CommonIndicator subclass with only the three standard View constructors, each passing its
 * arguments straight to the superclass, so the indicator has its own type.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.shanliao.app.input.widget.CommonIndicator;

/**
 * 绘制窗口指示器
 *  
 */
public class DoodleTextureIndicator extends CommonIndicator {
	
	public DoodleTextureIndicator(Context context) {
		super(context);
	}

	public DoodleTextureIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoodleTextureIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
