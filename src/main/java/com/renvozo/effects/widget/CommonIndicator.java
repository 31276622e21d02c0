/*
 * Shows a horizontal row of small dots with one of them drawn in a highlight color. Both dot
 * images are solid-color square bitmaps built once in init from color resources, and shared by
 * every dot. setIndicatorCount creates dot views on demand; it only ever grows the list and hides
 * any dots past the requested count. setCurrentIndex first resets every dot to the normal bitmap
 * and then gives the chosen one the pressed bitmap, so setIndicatorCount must already have created
 * a view at that index.
 */
package com.renvozo.effects.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommonIndicator extends LinearLayout {

	/**
	 * Holds every dot view created so far, in the order they were added as children. Entries are
	 * never removed, only hidden.
	 */
	protected List<SelectableRoundedImageView> mIndicatorList;

	protected int mIndicatorSize;
	protected int mIndicatorSizeDp = 14;

	protected Bitmap mNormalIcon;
	protected Bitmap mPressedIcon;

	protected int mNormalColor;
	protected int mPressedColor;

	public CommonIndicator(Context context) {
		super(context);
		init();
	}

	public CommonIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(11)
	public CommonIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// Converts the dp size to whole pixels for the current screen; for example, 14 dp at a
		// density of 2.0 gives 28 px.
		mIndicatorSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mIndicatorSizeDp, getContext().getResources().getDisplayMetrics());


		Context context = getContext();

		mNormalColor = context.getResources().getColor(R.color.common_indicator_nomal);
		mPressedColor = context.getResources().getColor(R.color.common_indicator_pressed);

		// The pixel array holds width*height ARGB ints, so a 28 px dot fills 784 entries with a
		// single color.
		mNormalIcon = Bitmap.createBitmap(createColorArray(mNormalColor, mIndicatorSize, mIndicatorSize),
			mIndicatorSize, mIndicatorSize, Bitmap.Config.ARGB_8888);
		mPressedIcon = Bitmap.createBitmap(createColorArray(mPressedColor, mIndicatorSize, mIndicatorSize),
			mIndicatorSize, mIndicatorSize, Bitmap.Config.ARGB_8888);

		mIndicatorList = new ArrayList<SelectableRoundedImageView>();
	}

	private int[] createColorArray(int color, int width, int height){
		int[] colorArray = new int[width * height];
		for(int i = 0; i < colorArray.length; i++){
			colorArray[i] = color;
		}
		return colorArray;
	}

	public void setIndicatorCount(int count){
		int tmpCount = mIndicatorList.size();

		// This runs before any views are added, so it only touches existing dots. Dots at index
		// count or above go GONE and the rest go back to VISIBLE; newly created dots are visible
		// by default.
		updateVisibility(count);

		// Both branches append views from the current size up to count. When count is at or below
		// the current size, nothing is added and the surplus dots stay hidden.
		if(tmpCount == 0){
			for(int i = 0; i < count; i++){
				SelectableRoundedImageView indicatorView = createIndicatorView(getContext());
				addView(indicatorView);
				mIndicatorList.add(indicatorView);
			}
		} else if(count > tmpCount){
			for(int i = tmpCount; i < count; i++){
				SelectableRoundedImageView indicatorView = createIndicatorView(getContext());
				addView(indicatorView);
				mIndicatorList.add(indicatorView);
			}
		}
	}

	private void updateVisibility(int count){
		int tmpCount = mIndicatorList.size();

		if(tmpCount > 0){
			for(int k = 0; k < tmpCount; k++){
				if(k >= count){
					mIndicatorList.get(k).setVisibility(View.GONE);
				} else {
					mIndicatorList.get(k).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setCurrentIndex(int index){
		if(mIndicatorList == null || mIndicatorList.size() == 0){
			return;
		}

		// Every dot is reset first, so an earlier highlight never remains.
		for(SelectableRoundedImageView imageView : mIndicatorList){
			imageView.setImageBitmap(mNormalIcon);
			ViewCompat.setScaleX(imageView, 0.5f);
			ViewCompat.setScaleY(imageView, 0.5f);
		}

		int activeIndex = index;

		// index must lie between 0 and size-1 of the created list.
		SelectableRoundedImageView presseImageView = mIndicatorList.get(activeIndex);
		presseImageView.setImageBitmap(mPressedIcon);
		// The highlighted dot keeps the same half scale, so only its color differs from the
		// others.
		ViewCompat.setScaleX(presseImageView, 0.5f);
		ViewCompat.setScaleY(presseImageView, 0.5f);
	}

	private SelectableRoundedImageView createIndicatorView(Context context){
		SelectableRoundedImageView imageView = new SelectableRoundedImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams layoutParams = new LayoutParams(mIndicatorSize, mIndicatorSize);

		imageView.setLayoutParams(layoutParams);
		// The pixel size is passed as all four corner radii.
		imageView.setCornerRadiiDP(mIndicatorSize, mIndicatorSize, mIndicatorSize, mIndicatorSize);

		imageView.setImageBitmap(mNormalIcon);
		// Half scale draws each dot at half its layout box, for example 14 px inside a 28 px slot.
		ViewCompat.setScaleX(imageView, 0.5f);
		ViewCompat.setScaleY(imageView, 0.5f);
		return imageView;
	}

}
