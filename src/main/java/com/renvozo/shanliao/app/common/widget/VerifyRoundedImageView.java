/*
 * Draws a rounded image and, while the verified flag is set, paints a verification badge bitmap
 * over its bottom-right corner after the normal drawing. The badge resource and an optional size
 * rectangle can be changed through setters. None of the setters invalidates the view, so a change
 * shows on the next draw.
 */
package com.renvozo.shanliao.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.roundimage.RoundedImageView;

/**
 * 可在右下角显示验证图标的圆角图片
 *
 */
public class VerifyRoundedImageView extends RoundedImageView {

    private boolean verified = false;  //默认不显示，置true 会在该view中右下角显示验证图标
    private int verifyIconRes = R.drawable.common_avatar_verify_icon;
    private RectF verifyIconRect = null;
    /**
     * Reused on every draw to hold the badge's target area in view coordinates.
     */
    private RectF iconRect = new RectF();

    public VerifyRoundedImageView(Context context) {
        super(context);
    }

    public VerifyRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (verified) {
            //画验证骑缝章
            BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(verifyIconRes);
            if (drawable != null) {
                if (verifyIconRect == null) {
                    iconRect.top = getHeight() - drawable.getIntrinsicHeight();
                    iconRect.left = getWidth() - drawable.getIntrinsicWidth();
                    iconRect.bottom = getHeight();
                    iconRect.right = getWidth();
                } else {
                    // Only the right and bottom of verifyIconRect are used, as the badge's width
                    // and height. On a 100 by 100 view, a rect with right 30 and bottom 30 places
                    // the badge from 70,70 to 100,100.
                    iconRect.top = getHeight() - verifyIconRect.bottom;
                    iconRect.left = getWidth() - verifyIconRect.right;
                    iconRect.bottom = getHeight();
                    iconRect.right = getWidth();
                }
                canvas.drawBitmap(drawable.getBitmap(), null, iconRect, null);
            }
        }
    }

    public void setIsVerify(boolean isVerify) {
        this.verified = isVerify;
    }

    public void setVerifyIconRes(int verifyIconRes) {
        this.verifyIconRes = verifyIconRes;
    }


    public void setVerifyIconRect(RectF verifyIconRect) {
        this.verifyIconRect = verifyIconRect;
    }
}
