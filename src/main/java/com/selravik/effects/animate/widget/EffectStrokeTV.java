/*
 * Draws outlined text by running the TextView's drawing twice: a normal fill pass, then a stroke
 * pass with the paint in STROKE style and the stroke colour. Between beginStrokeDraw and
 * endStrokeDraw, the invalidate, postInvalidate and requestLayout overrides do nothing, and the
 * compound paddings return values recorded at the start. This keeps the colour, drawable and
 * shadow changes made inside onDraw from scheduling layout or redraw through these calls. With no
 * stroke colour set, only the fill pass draws.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.WeakHashMap;

/**
 * 实现一个描边效果TV。
 */
@Deprecated
public class EffectStrokeTV extends EmojiconTextView {

	private float strokeWidth; 
    private Paint.Join strokeJoin; 
    private float strokeMiter; 
    /**
     * Null means no stroke pass is drawn.
     */
    private Integer strokeColor;
    
    private WeakHashMap<String, Pair<Canvas, Bitmap>> cache;
    
    public EffectStrokeTV(Context context) {
        super(context);
        initCache(null);
    }

    public EffectStrokeTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache(attrs);
    }

    public EffectStrokeTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCache(attrs);
    }

    public void initCache(AttributeSet attrs) {
        if (cache == null) {
            cache = new WeakHashMap<String, Pair<Canvas,Bitmap>>();
        }
    }
    
    public void setStroke(float width, int color, Paint.Join join, float miter) { 
        strokeWidth = width; 
        strokeColor = color; 
        strokeJoin = join; 
        strokeMiter = miter; 
    }

    public void setStroke(float width, int color) {
        // Uses round joins.
        setStroke(width, color, Paint.Join.ROUND, 0);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Fill pass, drawn with the view's own colours, drawables and shadow.
        super.onDraw(canvas);

        beginStrokeDraw();

        // Saved before the stroke colour replaces it, and set back after the stroke pass.
        int myTextColor = getCurrentTextColor();
        // Drawables and the shadow are cleared so that the stroke pass does not draw them again.
        // They are restored after the stroke pass.
        Drawable[] drawables = getCompoundDrawables();
        float shadowRadius = getShadowRadius();
        float shadowDx = getShadowDx();
        float shadowDy = getShadowDy();
        int shadowColor = getShadowColor();
        // Drawables are cleared after beginStrokeDraw recorded the paddings, so the stroke pass
        // still leaves the drawables' space and lines up with the fill pass.
        setCompoundDrawables(null, null, null, null);
        setShadowLayer(0, 0, 0, 0);
        setTextColor(myTextColor);
        if (this.strokeColor != null) {
                TextPaint tp = getPaint();
                // Only the text paint changes; it goes back to FILL straight after, so later draws
                // fill again.
                tp.setStyle(Paint.Style.STROKE);
                tp.setStrokeJoin(this.strokeJoin);
                tp.setStrokeMiter(0.0f);
                
                setTextColor(this.strokeColor);
                tp.setStrokeWidth(this.strokeWidth);

                super.onDraw(canvas);

                tp.setStyle(Paint.Style.FILL);
                setTextColor(myTextColor);
        }

        setTextColor(myTextColor);
        
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        endStrokeDraw();
    }
    
    
    /**
     * True only during the stroke part of onDraw; gates the overrides below.
     */
    private boolean drawingStroke = false;
    private int[] paddings;
    
    /**
     * 记录当前的内边距，描边绘制期间返回这些值并屏蔽重绘与重新布局。
     */
    public void beginStrokeDraw() {
        // Stored as left, right, top, bottom, matching the indices the padding getters read.
        paddings = new int[] { 
        		getCompoundPaddingLeft(),
                getCompoundPaddingRight(),
                getCompoundPaddingTop(),
                getCompoundPaddingBottom() 
        };
        this.drawingStroke = true;
    }

    public void endStrokeDraw() {
        this.drawingStroke = false;
    }
    
    @Override
    public void requestLayout() {
        // Suppressed during the stroke, since removing drawables inside onDraw would otherwise
        // request a new layout.
        if (!this.drawingStroke) {
            super.requestLayout();
        }
    }
    
    @Override
    public void postInvalidate(){
        if (!this.drawingStroke) {
            super.postInvalidate();
        }
    }
    
    @Override
    public void postInvalidate(int left, int top, int right, int bottom){
        if (!this.drawingStroke) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate(){
        // Suppressed during the stroke so the colour and shadow changes inside onDraw do not
        // schedule another frame.
        if (!this.drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(Rect r){
        if (!this.drawingStroke) {
            super.invalidate(r);
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b){
        if (!this.drawingStroke) {
            super.invalidate(l, t, r, b);
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Returns the snapshot during the stroke, so the text keeps the offset it had with its
        // drawables.
        return (!this.drawingStroke) ? super.getCompoundPaddingLeft()
                : this.paddings[0];
    }
    
    @Override
    public int getCompoundPaddingRight() {
        return (!this.drawingStroke) ? super.getCompoundPaddingRight()
                : this.paddings[1];
    }

    @Override
    public int getCompoundPaddingTop() {
        return (!this.drawingStroke) ? super.getCompoundPaddingTop()
                : this.paddings[2];
    }

    @Override
    public int getCompoundPaddingBottom() {
        return (!this.drawingStroke) ? super.getCompoundPaddingBottom()
                : this.paddings[3];
    }
    
}
