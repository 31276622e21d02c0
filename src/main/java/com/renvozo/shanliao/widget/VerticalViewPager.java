/*
 * Turns a horizontal ViewPager into a vertical one. Touch coordinates are swapped between the axes
 * before the base class sees them, so a vertical drag looks like a horizontal one. A page
 * transformer then cancels each page's sideways offset and moves it up or down instead.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
   public VerticalViewPager(Context context){
      super(context);
      this.initTransformer();
   }
   public VerticalViewPager(Context context, AttributeSet attributeSet){
      super(context, attributeSet);
      this.initTransformer();
   }

   private void initTransformer(){
      // Passing true draws pages in reverse order; over-scroll glow is turned off because it would
      // appear on the horizontal edges.
      this.setPageTransformer(true, new VerticalPageTransformer());
      this.setOverScrollMode(OVER_SCROLL_NEVER);
   }


   // Swaps the x and y coordinates of the event, scaled to the view's size.
   private MotionEvent swapAxes(MotionEvent motionEvent) {
      float targetWidth = getWidth();
      float targetHeight = getHeight();
      float x = motionEvent.getX();
      float y = motionEvent.getY();
      // Each coordinate is rescaled to the other axis's length. On a 1080x1920 view, a touch at
      // (100, 960) becomes x = 960/1920*1080 = 540 and y = 100/1080*1920 ≈ 177.8.
      motionEvent.setLocation(y / targetHeight * targetWidth, x / targetWidth * targetHeight);
      return motionEvent;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
      boolean isInterceptTouchEvent = super.onInterceptTouchEvent(swapAxes(motionEvent));
      // Swapping twice restores the original coordinates, which the event needs because it can
      // still go on to child views after the intercept check.
      swapAxes(motionEvent);
      return isInterceptTouchEvent;
   }

   @Override
   public boolean onTouchEvent(MotionEvent motionEvent) {
      return super.onTouchEvent(swapAxes(motionEvent));
   }

   class VerticalPageTransformer implements PageTransformer {
      private VerticalPageTransformer(){}

      /**
       * For a position between -1 and 1, the translation cancels the page's horizontal slide and
       * moves it vertically by the same fraction. For example, at 0.5 it shifts by -0.5 width on x
       * and 0.5 height on y, so it sits half a page below. Pages outside that range are made fully
       * transparent.
       */
      @Override
      public void transformPage(View view, float position){
         if(position < -1){
            view.setAlpha(0);
         }else if(position <= 1){
            view.setAlpha(1);
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(view.getHeight() * position);
         }else {
            view.setAlpha(0);
         }
      }
   }
}
