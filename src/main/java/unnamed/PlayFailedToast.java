/*
 * When run, shows the start-play-failed string as a gray toast in the fragment's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class PlayFailedToast implements Runnable {
    final RpSceneFragment holder;

    PlayFailedToast(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(this.holder.context, R.string.rpscene_add_scene_start_play_failed);
    }
}
