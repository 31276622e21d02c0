/*
 * Builds a horizontally scrolling row of color swatches, one for each AvatarColor constant, inside
 * a single centered horizontal LinearLayout. Each swatch is a RoundImageView whose id is the
 * color's own id, so callers can find a swatch by color. Its drawable is a plain filled shape in
 * the normal state; when the view is selected, the lucky_color_selected drawable is layered over
 * the shape. All swatches are also kept in colorViews in enum order.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarColor;

public class LuckyColorView extends HorizontalScrollView{
	
	private Context context;
	/**
	 * Filled only by init, holding one entry for each AvatarColor value, in the same order as the
	 * views in the row.
	 */
	private List<RoundImageView> colorViews;

	public LuckyColorView(Context context) {
		super(context);
		init(context);
	}

	public LuckyColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LuckyColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		colorViews = new ArrayList<RoundImageView>();
		// This one params object is passed to every addView call, so all swatches share it. The
		// left margin of 8 is in raw pixels, because setMargins does not convert dp.
		LinearLayout.LayoutParams colorViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		colorViewParams.setMargins(8, 0, 0, 0);
		LinearLayout.LayoutParams dColorsViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setLayoutParams(dColorsViewParams);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The setId call lets a caller look a swatch up by color id instead of by its position in
		// the row.
		for(AvatarColor dAColor: AvatarColor.values()) {
			RoundImageView keyColView = new RoundImageView(context);
			keyColView.setId(dAColor.getId());
			GradientDrawable dbackground = new GradientDrawable();
			dbackground.setColor(dAColor.getColor());
			// 117 dp is converted for the current screen, so at density 2.0 it gives 234 px for
			// both width and height. This intrinsic size is what a wrap_content RoundImageView
			// measures against.
			dbackground.setSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,117, getResources().getDisplayMetrics()),  
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,117, getResources().getDisplayMetrics())); 
		    Drawable[] layers = new Drawable[2];  
		    layers[0] = dbackground;  
		    layers[1] = context.getResources().getDrawable(R.drawable.lucky_color_selected); 
		    LayerDrawable _st = new LayerDrawable(layers);
			// The selected entry must be added before the empty state set, because
			// StateListDrawable uses the first entry that matches, and an empty set matches every
			// state.
			StateListDrawable _drawable = new StateListDrawable();
			_drawable.addState(new int[]{android.R.attr.state_selected}, _st);
			_drawable.addState(new int[]{}, dbackground);
			colorViews.add(keyColView);
			keyColView.setImageDrawable(_drawable);
			contentLayout.addView(keyColView, colorViewParams);
		}
		// HorizontalScrollView takes only one direct child, which is why the swatches sit inside
		// contentLayout.
		addView(contentLayout);
	}
	
}
