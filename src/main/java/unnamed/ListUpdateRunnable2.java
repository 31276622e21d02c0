/*
 * Applies a scene list to the fragment's list view when run.
 */
package unnamed;

import android.view.View;

import java.util.List;

class ListUpdateRunnable2 implements Runnable {
    final List list;
    final RpSceneFragment holder;

    ListUpdateRunnable2(RpSceneFragment fragment, List scenes) {
        this.holder = fragment;
        this.list = scenes;
    }

    @Override
    public void run() {
        // A null or empty list hides the list view; otherwise the selection is reset to -1 before
        // the new scenes are set, so no old position stays selected.
        if (this.list != null && this.list.size() != 0) {
            this.holder.sceneListView.setVisibility(View.VISIBLE);
            this.holder.adapter.setSelectedPosition(-1);
            this.holder.adapter.setScenes(this.list);
        } else {
            this.holder.sceneListView.setVisibility(View.GONE);
        }

    }
}
