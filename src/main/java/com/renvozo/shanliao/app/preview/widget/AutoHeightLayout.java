/*
 * Keyboard-aware container that holds at most two children: the first is pinned to the bottom and
 * the second is stacked above it. It records its first nonzero laid-out height in keepHeight, and
 * onMeasure compares the incoming height spec with that height minus the keyboard, the smart bar
 * or a sticker icon size to decide whether to measure at the saved height instead of the shrunk
 * one. Keyboard events from SoftKeyboardSizeWatchLayout update the stored keyboard height and are
 * passed on to KeyboardHeightListener.
 */
package com.renvozo.shanliao.app.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import unnamed.KeyboardUtils2;
import unnamed.Logger3;
import unnamed.ScreenUtils;
import unnamed.StickerPaths;

public class AutoHeightLayout extends SoftKeyboardSizeWatchLayout
    implements SoftKeyboardSizeWatchLayout.KeyboardListener {

  private final static String TAG = AutoHeightLayout.class.getSimpleName();
  protected Context context;
  protected int keyboardHeight;
  private final int smartBarHeight;
  private final int screenHeight;
  protected int keepHeight;
  private KeyboardHeightListener listener;

  public AutoHeightLayout(final Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Starts from the height that onKeyboardShown last stored in KeyboardUtils2.
    keyboardHeight = KeyboardUtils2.getKeyboardHeight();
    smartBarHeight = ScreenUtils.getSmartBarHeight(context);
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    //注册一个输入法高度改变的监听事件,实际是softkeyvoardSizeWatchLayout这个类
    // 注册一个输入法高度改变事件到它的监听器上
    this.addListener(this);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Read before super.addView, so it is 0 for the first child and 1 for the second; adding a
    // third child throws.
    int childCount = this.getChildCount();
    //布局中的直接子View的数量,用于判断是否大于1,如果大于1是不允许的
    
    if (childCount > 1) {
      //checkcount判断,防止子view超过两个
      throw new IllegalStateException("can host only one direct child");
    }
    //添加进容器的子view,后面用这个子view去调用一些RelativeLayout.LayoutParams的属性
    super.addView(child, index, params);
    if (childCount == 0) { //为0表示当前为第一个子view
      // A child with a negative id, such as View.NO_ID (-1), gets R.id.id_autolayout, the id that
      // the second child's ABOVE rule names.
      if (child.getId() < 0) {
        child.setId(R.id.id_autolayout);
      }
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
      //第一个子View对齐父布局底部
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      child.setLayoutParams(lp);


    } else if (childCount == 1) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
      lp.addRule(RelativeLayout.ABOVE, R.id.id_autolayout);
      // 第二个子View放在第一个子View的上方
      child.setLayoutParams(lp);
      // 设置参数
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    //从xml结束后调用通知布局的高度
    notifyHeightChanged(keyboardHeight);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Logger3.debug(TAG, "onSizeChanged: " + h + "//" + oldh);
    // Only the first call made while keepHeight is still 0 sets it, so later keyboard shrinks
    // don't overwrite the full height; an initial h of 0 leaves it unset for the next call.
    if (keepHeight == 0) {
      keepHeight = h;
    }
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getSpecSize gives 0 for UNSPECIFIED, so such specs match the branches below only when their
    // subtractions come to 0.
    int specSize = getSpecSize(heightMeasureSpec);
    Logger3.debug(TAG, "onMeasure" + specSize);
    // A full-screen layout squeezed by exactly STICKER_ICON_SIZE is measured back at keepHeight.
    if (keepHeight == screenHeight && specSize == keepHeight - StickerPaths.STICKER_ICON_SIZE) {
      Log.d(TAG, "smartBar" + specSize);
      int specMode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(keepHeight, specMode);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else if (keepHeight == screenHeight && specSize == keepHeight - smartBarHeight) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else if (keepHeight != screenHeight && specSize == keepHeight - keyboardHeight - smartBarHeight) {
      int specMode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(keepHeight - smartBarHeight, specMode);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else if (keepHeight == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }	else {
      // Any other spec is replaced by keepHeight, keeping the layout at its first recorded height.
      int specMode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(keepHeight, specMode);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  private int getSpecSize(int measureSpec) {
    int specSize = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int measureSize = MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.EXACTLY:
        specSize = measureSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        specSize = 0;
        break;
    }
    return specSize;
  }
  
  @Override //软键盘显示高度发生变化时回调
  public void onKeyboardShown(int keyboardHeight) { //软键盘显示高度
    // Saved here and in KeyboardUtils2, so layouts built later start from this height, then
    // reported to the listener.
    this.keyboardHeight = keyboardHeight;
    KeyboardUtils2.setKeyboardHeight(keyboardHeight);
    notifyHeightChanged(this.keyboardHeight);
  }

  @Override //软键盘隐藏时回调
  public void onKeyboardHidden() {
    // Hiding only calls onLayoutExpand; keyboardHeight keeps the last shown value.
    if (listener != null) {
      listener.onLayoutExpand();
    }
  }

  public void notifyHeightChanged(int keyboardHeight) {
    if (listener != null) {
      listener.onHeightChanged(keyboardHeight);
    }
  }
  /**
   * Only one listener is held, and while it is null both notifications are dropped.
   */
  public void setKeyBoardHeightChangeListener(KeyboardHeightListener listener) {
    this.listener = listener;
  }

  public interface KeyboardHeightListener {
    void onLayoutExpand();
  
    void onHeightChanged(int keyboardHeight); //键盘高度发生改变
  }
}
