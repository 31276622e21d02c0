/*
 * Image-loader callback for the author avatar of a list row. When a load starts, it puts the
 * default avatar into the holder of the presenter it was built with. The failure, completion and
 * cancellation callbacks do nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadingListener2 implements ImageLoadingListener {
  final EmoticonListPresenter presenter;

  AvatarLoadingListener2(EmoticonListPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onLoadingStarted(String s, View view) {
    // Writes to the holder's authorIcon rather than the view the loader passes in, so it reaches
    // whatever row the presenter is bound to when the callback fires.
    presenter.getHolder().authorIcon.setImageResource(R.drawable.default_avatar);
  }

  @Override
  public void onLoadingFailed(String s, View view, FailReason failReason) {

  }

  @Override
  public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {

  }

  @Override
  public void onLoadingCancelled(String s, View view) {

  }

}
