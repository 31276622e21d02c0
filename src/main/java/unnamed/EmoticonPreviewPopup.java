package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
  
  public EmoticonPreviewPopup(Context paramContext)
  {
    super(paramContext);
    setupLayout(paramContext);
  }
  
  /**
   * Fixed sizes in dp: the popup is 130x145 and the GIF view is a 100x100 square, top-inset by 15
   * and centred horizontally.
   */
  private void setupLayout(Context paramContext)
  {
    paramContext.getResources().getDisplayMetrics();
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
    int i = (int)TypedValue.applyDimension(1, 130.0F, paramContext.getResources().getDisplayMetrics());
    int j = (int)TypedValue.applyDimension(1, 145.0F, paramContext.getResources().getDisplayMetrics());
    int k = (int)TypedValue.applyDimension(1, 100.0F, paramContext.getResources().getDisplayMetrics());
    // Not focusable and not outside-touchable, so touches keep reaching the grid underneath while
    // the preview shows.
    setFocusable(false);
    setWidth(i);
    setHeight(j);
    // A transparent background lets the custom drawable show through.
    setBackgroundDrawable(new ColorDrawable(0));
    setOutsideTouchable(false);
    RelativeLayout localRelativeLayout = new RelativeLayout(paramContext);
    Drawable localDrawable = paramContext.getResources().getDrawable(R.drawable.emoticom_preview_bg);
    localRelativeLayout.setBackgroundDrawable(localDrawable);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(k, k);
    localLayoutParams.topMargin = ScreenUtils.dpToPx(15.0F);
    // Rule 14 is RelativeLayout.CENTER_HORIZONTAL.
    localLayoutParams.addRule(14);
    GifView localGifView = new GifView(paramContext);
    this.previewView = localGifView;
    this.previewView.setLayoutParams(localLayoutParams);
    this.previewView.setBackgroundColor(-1);
    localRelativeLayout.addView(this.previewView);
    setContentView(localRelativeLayout);
  }
  
  public GifView getPreviewView()
  {
    return this.previewView;
  }
  
  /**
   * A BadTokenException, for example from an anchor whose window is gone, is logged instead of
   * crashing; the popup then just doesn't appear.
   */
  public void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
      return;
    }
    catch (WindowManager.BadTokenException localBadTokenException)
    {
      Logger3.error(logTag, localBadTokenException.toString());
    }
  }
}
