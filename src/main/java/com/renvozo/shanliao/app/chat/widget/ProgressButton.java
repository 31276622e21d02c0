/*
 * A Button that can paint a drawable under its text, with the drawable's width in proportion to
 * progress over max; the layer appears only after setProgressEnable(true).
 */
package com.renvozo.shanliao.app.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {

    private Drawable progressDrawable;
    private int progress;
    private boolean progressEnabled;
    private int max;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressEnable(boolean enable) {
        this.progressEnabled = enable;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressEnabled) {
            int w = getMeasuredWidth();
            int realWidth;
            // Rounds to the nearest pixel: width 200, progress 30, max 120 give 50; with max still
            // 0, progress is read as a percentage, so 30 gives 60.
            if(max != 0)
                realWidth = (int) (w * progress * 1.0f / max + 0.5f);
            else realWidth = (int) (w * progress / 100.0f + 0.5f);
            progressDrawable.setBounds(0, 0, realWidth, getMeasuredHeight());
            progressDrawable.draw(canvas);
        }

        // Drawing the fill before super keeps the text on top of it.
        super.onDraw(canvas);
    }
}
