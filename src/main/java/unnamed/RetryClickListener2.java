/*
 * On click, calls the presenter's startPlay, which in SceneMessagePresenter cancels pending scene
 * requests and closes the page.
 */
package unnamed;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final RpSceneFragment holder;

    RetryClickListener2(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View view) {
        this.holder.presenter.startPlay();
    }
}
