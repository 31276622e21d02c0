/*
 * Shows a bitmap in an image view and routes every touch on it to a GestureDetector whose
 * callbacks come from a SlideGestureListener built with this view. GuesterListener lists the
 * slide, swipe and tap events a caller can register for, and static accessors expose a given
 * instance's listener, touch slop and slide threshold. Setting a bitmap records whether it is
 * wider than tall, and each measure pass derives a scale and the vertical span the image covers.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import unnamed.SlideGestureListener;

public class SlidableEditText extends ImageView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Callbacks a registered listener receives; each is passed the view the gesture happened on.
     */
    public interface GuesterListener {
        /**
         * 开始拖拽
         */
        void onSlideStart(SlidableEditText editText);
        /**
         * 拖拽中
         */
        void onSlideMove(SlidableEditText editText);
        /**
         * 拖拽停止
         */
        void onSlideEnd(SlidableEditText editText);
        /**
         * 拖拽行为取消
         */
        void onSlideCancel(SlidableEditText editText);

        void onSlideRight(SlidableEditText editText);

        void onSlideLeft(SlidableEditText editText);

        void onSlide(SlidableEditText editText);

        void onTap(SlidableEditText editText);
    }

    private GestureDetector gestureDetector;
    private Bitmap bitmap;

    /**
     * 拖拽监听
     */
    private GuesterListener listener;

    private float slideDistance = 20.0f;

    private int borderColor = 0xffffffff;

    private int shadowColor = 0xff000000;

    private int highlightColor = 0xffffffff;


    private boolean landscape = false;

    private float scale = 0.0f;

    private int imageTop ;
    private int imageBottom;

    /**
     * Starts at 40, but init replaces it with the platform's scaled touch slop for this context.
     */
    private int touchSlop = 40;

    public static int getTouchSlop(SlidableEditText editText) {
        return editText.touchSlop;
    }

    public static float getSlideThreshold(SlidableEditText editText) {
        return editText.slideDistance;
    }

    public static GuesterListener getListener(SlidableEditText editText) {
        return editText.listener;
    }

    /**
     * Field initializers run after the super constructor and before each constructor body, so this
     * listener already exists when init builds the GestureDetector.
     */
    GestureDetector.OnGestureListener gestureListener = new SlideGestureListener(this);

    public SlidableEditText(Context context) {
        super(context);
        init();
    }

    public SlidableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setGuesterListener(GuesterListener listener){
        this.listener = listener;
    }

    private void init (){
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Registering a click listener, even an empty one, makes the view clickable.
        setOnClickListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // 获取触发滑动事件的最短距离,
        //如果小于这个值, 就不触发移动控件, 如viewPager
        //就不会; 自定义View后,可以根据自己需求,控制滑动模式;
        touchSlop = configuration.getScaledTouchSlop();
        setOnTouchListener(this);
    }

    public void setImageView (Bitmap bitmap){
        // A null bitmap is ignored, leaving the previous image, orientation flag and bitmap in
        // place.
        if(bitmap != null){
            // 记录图片是否为横图
            this.landscape = bitmap.getWidth() > bitmap.getHeight() ;
            this.bitmap = bitmap;
            setImageBitmap(bitmap);
        }
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(bitmap != null){
            if(landscape){
                // Landscape images fit the width: a 1000x500 bitmap in a 400x400 view gives scale
                // 2.5 and a shown height of 200, so the image spans y 100 to 300.
                scale = 1.0f * bitmap.getWidth() / getWidth();
                float w = bitmap.getHeight() / scale;
                imageTop = (int) ((getHeight() - w) / 2);
                imageBottom =(int) ((w + getHeight()) / 2);
            }else {
                // Portrait or square images are scaled by height and treated as filling the view
                // from top to bottom.
                scale = 1.0f * bitmap.getHeight() / getHeight();
                imageTop = 0;
                imageBottom =getHeight();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result means unconsumed events still reach the view's own touch
        // handling.
        return gestureDetector.onTouchEvent(event);
    }

    public void setImageViewType (boolean type){
        // true fits the whole image inside the view; false fills the view and crops what
        // overflows.
        setScaleType(type?ImageView.ScaleType.FIT_CENTER:ImageView.ScaleType.CENTER_CROP);
    }
}
