/*
 * Full-screen, focusable popup over a translucent mask that offers forward, save-picture and
 * cancel options. Its content slides up 500 px into place each time it is shown. The cancel button
 * and taps on the content layout go to two listener objects that receive this popup. Callers
 * attach the forward and save actions and choose which options are visible. The forward and save
 * visibility setters share one divider, so whichever is called last decides it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

public class PictureOptionPopup extends PopupWindow {

  private Button forwardButton;
  private Button savePictureButton;
  private Button cancelButton;
  private View dividerLine;
  private Context context;
  private RelativeLayout contentLayout;

  public PictureOptionPopup(Context context) {
    super(context);
    initView(context);
    bindListeners();
  }


  private void initView(Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.pop_picture_option_more, null);

    contentLayout = (RelativeLayout) layout.findViewById(R.id.settings_choose_picture_rl);
    forwardButton = (Button) layout.findViewById(R.id.btn_forward);
    savePictureButton = (Button) layout.findViewById(R.id.btn_save_picture);
    cancelButton = (Button) layout.findViewById(R.id.common_dialog_cancel_btn);
    dividerLine = layout.findViewById(R.id.divider_line);

    cancelButton.setSelected(true);

    setContentView(layout);

    // A focusable popup receives key events such as back. MATCH_PARENT on both sides with the mask
    // color covers the whole window behind the options.
    this.setFocusable(true);
    this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
    this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

    this.setBackgroundDrawable(
        new ColorDrawable(context.getResources().getColor(R.color.mask_transperant)));
  }

  private void bindListeners() {
    // setOnDismissClickListener can later replace this cancel listener.
    cancelButton.setOnClickListener(new DismissOnClickListener2(this));
    contentLayout.setOnClickListener(new DismissOnClickListenerAlt(this));
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);

    // The offset is applied after the window is shown and then animated back to 0, so the options
    // slide up from 500 px below.
    ViewCompat.setTranslationY(contentLayout, 500);
    ViewCompat.animate(contentLayout).translationY(0L).start();  //sliding up anim
  }

  public void setForwardClickListener(View.OnClickListener listener) {
    forwardButton.setOnClickListener(listener);
  }

  public void setSavePictureClickListener(View.OnClickListener listener) {
    savePictureButton.setOnClickListener(listener);
  }

  public Button getSavePictureButton() {
    return savePictureButton;
  }

  /**
   * Hides the shared divider together with the button; a later setForwardVisible call sets the
   * divider again.
   */
  public void setSavePictureVisible(boolean visible) {
    savePictureButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setForwardVisible(boolean visible) {
    forwardButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** The top option, forward. */
  public Button getFirstOptionView() {
    return forwardButton;
  }

  /** Shows or hides the second option, save picture. */
  public void setSecondOptionVisible(boolean visible) {
    setSavePictureVisible(visible);
  }

  /**
   * Same effect as setForwardClickListener.
   */
  public void setOnForwardClickListener(View.OnClickListener listener) {
    setForwardClickListener(listener);
  }

  /** Replaces the cancel button's default dismiss. */
  public void setOnDismissClickListener(View.OnClickListener listener) {
    // A view holds only one click listener, so the one from bindListeners is lost and the caller
    // must dismiss the popup itself if needed.
    cancelButton.setOnClickListener(listener);
  }
}
