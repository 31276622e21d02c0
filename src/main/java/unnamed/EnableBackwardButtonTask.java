/*
 * Enables the view with id btn_voice_backward in the presenter's root view, and does nothing if
 * that view is not found.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class EnableBackwardButtonTask implements Runnable {
  final AudioRecordPresenter controller;

  EnableBackwardButtonTask(AudioRecordPresenter controller) {
    this.controller = controller;
  }

  @Override public void run() {
    View view = controller.rootView.findViewById(R.id.btn_voice_backward);
    if (view != null) {
      view.setEnabled(true);
    }
  }
}
