/*
 * Image-loader callback for the cover on the detail layout. When a load starts, it puts the
 * default emoticon image into the icon of the presenter's holder. The failure, completion and
 * cancellation callbacks are empty.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DetailImageLoadingListener implements ImageLoadingListener {
  final EmoticonDetailPresenter presenter;

  DetailImageLoadingListener(EmoticonDetailPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onLoadingStarted(String s, View view) {
    // Uses the holder's icon, not the passed view, so the placeholder goes to the row the
    // presenter holds at callback time; EmoticonDetailPresenter.setData passes this listener when
    // it loads the cover.
    presenter.getHolder().icon.setImageResource(R.drawable.emoticon_default_img);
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
