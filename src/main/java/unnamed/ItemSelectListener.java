/*
 * When a scene in the list is tapped, asks the presenter to update the intro for that scene,
 * passing the current intro text along.
 */
package unnamed;

import android.view.View;

class ItemSelectListener implements RpSceneAdapter.OnItemClickListener {
    final RpSceneFragment holder;

    ItemSelectListener(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onItemClick(View view, int itemIndex, RpScene sceneItem) {
        this.holder.presenter.updateScene(this.holder.context, this.holder.getIntroText(), sceneItem);
    }
}
