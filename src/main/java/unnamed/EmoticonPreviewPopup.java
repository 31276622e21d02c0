/*
 * Non-focusable popup that shows an emoticon preview. The window is 130 by 145 dp with a
 * transparent background and holds a RelativeLayout with the preview background. Inside it, a 100
 * dp square GifView is centered horizontally 15 dp from the top. Callers load content through
 * getPreviewView, and showAtLocation logs rather than throws when the parent's window token is
 * invalid.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;

public class EmoticonPreviewPopup
  extends PopupWindow
{
  private static final String logTag = EmoticonPreviewPopup.class.getSimpleName();
  private GifView previewView;
  
  public EmoticonPreviewPopup(Context context)
  {
    super(context);
    setupLayout(context);
  }
  
  private void setupLayout(Context context)
  {
    context.getResources().getDisplayMetrics();
    // Converts dp to pixels with the display density. For example, at density 2.0 the popup is 260
    // by 290 px and the preview is 200 px square.
    int popupWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130.0F, context.getResources().getDisplayMetrics());
    int popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145.0F, context.getResources().getDisplayMetrics());
    int previewSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, context.getResources().getDisplayMetrics());
    setFocusable(false);
    setWidth(popupWidth);
    setHeight(popupHeight);
    // ColorDrawable(0) is fully transparent, so only the container's own background drawable is
    // visible.
    setBackgroundDrawable(new ColorDrawable(0));
    setOutsideTouchable(false);
    RelativeLayout container = new RelativeLayout(context);
    container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emoticom_preview_bg));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewSize, previewSize);
    layoutParams.topMargin = ScreenUtils.dpToPx(15.0F);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.previewView = new GifView(context);
    this.previewView.setLayoutParams(layoutParams);
    // -1 as a color int is opaque white, drawn behind the GIF.
    this.previewView.setBackgroundColor(-1);
    container.addView(this.previewView);
    setContentView(container);
  }
  
  public GifView getPreviewView()
  {
    return this.previewView;
  }
  
  public void showAtLocation(View parent, int gravity, int x, int y)
  {
    try
    {
      // If the parent's window token is no longer valid, for example after its activity has
      // finished, the framework throws BadTokenException. It is logged here and the popup is
      // simply not shown.
      super.showAtLocation(parent, gravity, x, y);
      return;
    }
    catch (WindowManager.BadTokenException e)
    {
      Logger3.error(logTag, e.toString());
    }
  }
}
