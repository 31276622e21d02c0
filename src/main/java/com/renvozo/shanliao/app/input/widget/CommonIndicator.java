/*
 * Row of page-indicator dots drawn from two solid-colour square bitmaps, one normal and one
 * selected, each dotSize pixels on a side. setCount grows the row to the requested number of dots
 * and hides the extras when the count shrinks. setSelectedIndex paints every dot normal, then the
 * chosen one selected. Dots are added to the layout and to the dots list together, so a list index
 * matches the order they were added in.
 */
package com.renvozo.shanliao.app.input.widget;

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

/**
 * 通用指示器
 * 不负责监听ViewPager, 只负责更新自己
 */
public class CommonIndicator extends LinearLayout {
    protected Bitmap selectedBitmap;
    protected Bitmap normalBitmap;
    protected int selectedColor;
    protected int normalColor;
    protected int dotSize;
    protected int dotSizeDp = 14;
    protected List<SelectableRoundedImageView> dots;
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

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Example: 14 dp at density 3 gives 42 px, which is both the bitmap side and the dot's
        // layout size.
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSizeDp, getContext().getResources().getDisplayMetrics());
        Context context = getContext();
        normalColor = context.getResources().getColor(R.color.common_indicator_nomal);
        selectedColor = context.getResources().getColor(R.color.common_indicator_pressed);

        //创建bitmap
        normalBitmap = Bitmap.createBitmap(createPixels(normalColor, dotSize, dotSize), dotSize, dotSize, Bitmap.Config.ARGB_8888);
        selectedBitmap = Bitmap.createBitmap(createPixels(selectedColor, dotSize, dotSize), dotSize, dotSize, Bitmap.Config.ARGB_8888);

        dots = new ArrayList<>();
    }

    private int[] createPixels(int color, int width, int height) {
        // Holds one ARGB int per pixel, all the same colour, so a 42 × 42 dot needs 1764 entries.
        // Bitmap.createBitmap reads them row by row.
        int pixels[] = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = color;
        }
        return pixels;
    }

    public void setCount(int count) {
        // Dots are never removed. updateVisibility first shows the first count existing dots and
        // hides the rest, then any missing dots are created. Example: with 5 dots, setCount(3)
        // hides the dots at positions 3 and 4. A later setCount(6) shows them again and adds one
        // more.
        int originSize = dots.size();
        updateVisibility(count);
        if (originSize == 0) {
            for (int i = 0; i < count; i++) {
                SelectableRoundedImageView imageView = createDot(getContext());
                addView(imageView);
                dots.add(imageView);
            }
        } else if (count > originSize) {
            for (int i = originSize; i < count; i++) {
                SelectableRoundedImageView imageView = createDot(getContext());
                addView(imageView);
                dots.add(imageView);
            }
        }
    }

    private void updateVisibility(int count) {
        int dotsNum = dots.size();
        // There is nothing to update before the first dots exist, and newly created dots start
        // visible.
        if (dotsNum <= 0) {
            return;
        } else {
            for (int i = 0; i < dotsNum; i++) {
                if (i >= count) {
                    dots.get(i).setVisibility(View.GONE);
                } else {
                    dots.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setSelectedIndex(int selected) {
        // selected must lie in 0 to dots.size()-1, or dots.get throws. A hidden dot can still be
        // selected.
        if (dots == null || dots.size() == 0) {
            return;
        }

        for (SelectableRoundedImageView view : dots) {
            view.setImageBitmap(normalBitmap);
            ViewCompat.setScaleX(view, 0.5f);
            ViewCompat.setScaleY(view, 0.5f);
        }

        //选中
        SelectableRoundedImageView selectedView = dots.get(selected);
        selectedView.setImageBitmap(selectedBitmap);
        ViewCompat.setScaleX(selectedView, 0.5f);
        ViewCompat.setScaleY(selectedView, 0.5f);
    }
    private SelectableRoundedImageView createDot(Context context) {
        SelectableRoundedImageView image = new SelectableRoundedImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        image.setLayoutParams(layoutParams);
        // Radii at least half the side round the square into a circle. The 0.5 scale then draws it
        // at half its laid-out size, while the row still spaces dots by the full size.
        image.setCornerRadiiDP(dotSize, dotSize, dotSize, dotSize);
        image.setImageBitmap(normalBitmap);
        ViewCompat.setScaleX(image, 0.5f);
        ViewCompat.setScaleY(image, 0.5f);
        return image;
    }

}
