/*
 * Draws a progress bar behind the button's normal content, using a caller-supplied drawable whose
 * width tracks the progress value. The setters store state, and only setProgress forces a redraw.
 * onDraw paints the drawable first and then lets Button draw over it.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button{
	 
    private boolean  progressEnable;
    private int      progress;
    private Drawable progressDrawable;
    private int     max;
    
    public ProgressButton(Context context, AttributeSet attrs) {       
        super(context, attrs);      
    }
    
    public ProgressButton(Context context) {
        super(context);
    }
    
    public void setProgressEnable(boolean progressEnable) {
        this.progressEnable = progressEnable;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }
    
    public void setMax(int max){
    	this.max = max;  
    }
    
    public void setProgressDrawable(Drawable drawable){
        this.progressDrawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w;
        // When progress is disabled, nothing extra is drawn. When it is enabled, progressDrawable
        // must already be set, because it is used without a check.
        if(progressEnable){
            w = getMeasuredWidth();
            int p;
            if(max == 0){
            	// With no max set (0), progress is read as a percentage. For example, w=200 and
            	// progress=37 gives 7400/100f+0.5 = 74.5, which truncates to 74 px.
            	p = (int)(w * progress / 100f + 0.5f);
            }else{
            	// With a max set, the width is a fraction of max. For example, w=200, progress=20
            	// and max=50 gives 80.5, which truncates to 80 px.
            	p = (int)(w * progress * 1f /max + 0.5f);
            }
            progressDrawable.setBounds(0, 0, p, getMeasuredHeight());
            progressDrawable.draw(canvas);
        }
        // Drawing after the bar puts the button text on top of it.
        super.onDraw(canvas);
    }
}
