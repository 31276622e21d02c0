package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyboardUtils2;
import unnamed.LayoutListener;
import unnamed.Logger3;
import unnamed.ScreenUtils;

/**
 * Custom RelativeLayout for handling height resize requests.
 */
public class ResizeLayout extends RelativeLayout {
    protected int screenHeight;
    private OnResizeListener resizeListener;
    private List<OnResizeListener> resizeListeners;
    private int baseHeight = 0;
    private int lastHeight;
    private ArrayList<Integer> heightHistory = new ArrayList<Integer>();
    private Context context;
    private boolean keyboardVisible = false;
    private int keyboardHeight = 0;
    private int threshold;//capture how much size change counts as a keyboard state change for software keyboards
    private int fullHeight = -1;
    private int shownHeight = -1;

    /**
     * These static accessors expose private state to helpers such as the global layout listener.
     */
    public static int setKeyboardHeight(ResizeLayout layout, int keyboardHeight) {
        layout.keyboardHeight = keyboardHeight;
        return keyboardHeight;
    }

    public static Context getLayoutContext(ResizeLayout layout) {
        return layout.context;
    }

    public static boolean setKeyboardVisible(ResizeLayout layout, boolean keyboardVisible) {
        layout.keyboardVisible = keyboardVisible;
        return keyboardVisible;
    }

    public static int getKeyboardHeight(ResizeLayout layout) {
        return layout.keyboardHeight;
    }

    public static int setShownHeight(ResizeLayout layout, int shownHeight) {
        layout.shownHeight = shownHeight;
        return shownHeight;
    }

    public static int getBaseHeight(ResizeLayout layout) {
        return layout.baseHeight;
    }

    public static int setFullHeight(ResizeLayout layout, int fullHeight) {
        layout.fullHeight = fullHeight;
        return fullHeight;
    }

    public static int getFullHeight(ResizeLayout layout) {
        return layout.fullHeight;
    }

    public static int getShownHeight(ResizeLayout layout) {
        return layout.shownHeight;
    }

    public static List<OnResizeListener> getResizeListeners(ResizeLayout layout) {
        return layout.resizeListeners;
    }
    
    public ResizeLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        threshold = ScreenUtils.getKeyboardThreshold(context);
        // screenHeight is taken from the keyboard utility's height value, not from the display.
        this.screenHeight = KeyboardUtils2.getKeyboardHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        Logger3.debug("ResizeLayout", "oSizeChanged h//oldh" + h + "//" + oldh + "//navigationBarHeight:" + ScreenUtils.getNavigationBarHeight(context));
        // The first measured height is taken as the base height, on the assumption that the
        // keyboard is down.
        if (baseHeight == 0){
            baseHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredHeight = getMeasuredSize(heightMeasureSpec);
        Logger3.debug("ResizeLayout", "onMeasure" + measuredHeight + "///heightDiff:  " + (lastHeight - measuredHeight));
        //check first to see if we can ascertain whether keyboard is up or not
        if (threshold == Math.abs(lastHeight - measuredHeight)) {
            baseHeight += measuredHeight - lastHeight;
        }

        lastHeight = measuredHeight;

        if (baseHeight != 0) {
            //we've already captured base height when keyboard is down
            //check to see if keyboard is going from hidden->visible or visible->hidden, and resize the frame appropriately

            final int heightDiff = baseHeight - lastHeight;
            //threshold comparison to determine whether a keyboard change is sufficiently big that it signfies a state change from down->up or up->down
            if (heightDiff > threshold*1.1f) { //keep measuring with the base height
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(baseHeight, heightMode);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            } else { //take the current height as the new base height
                // Smaller differences mean the keyboard is hidden, so the current height becomes
                // the new base.
                baseHeight = lastHeight;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
    
    /**
     * Listeners are kept in a lazily created list, which also holds the single resizeListener.
     */
    public void addResizeListener(OnResizeListener l){
        if(resizeListeners == null){
             resizeListeners = new ArrayList<OnResizeListener>();
        }
        resizeListeners.add(l);
    }

    private int getMeasuredSize(int measureSpec) {
        int result = 0;
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        switch (measureMode) {
            case MeasureSpec.EXACTLY:
                result = measureSize;
                break;
            case MeasureSpec.AT_MOST:
                result = measureSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * Neither resize callback is called anywhere in this class.
     */
    public interface OnResizeListener {
        void onResize();
        void onResize(int measuredHeight);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        if (resizeListeners != null) {
            resizeListeners.remove(resizeListener);
        }
        resizeListener = listener;
        if (listener != null) {
            addResizeListener(listener);
        }
    }
}
