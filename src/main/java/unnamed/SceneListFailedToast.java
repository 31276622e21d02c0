/*
 * When run, shows the scene-list-failed string as a gray toast in the fragment's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class SceneListFailedToast implements Runnable {
    final RpSceneFragment holder;

    SceneListFailedToast(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(this.holder.context, R.string.rpscene_add_scene_get_scene_list_failed);
    }
}
