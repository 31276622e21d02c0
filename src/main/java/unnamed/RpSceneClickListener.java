/*
 * Throttled click handler for one scene row. It finds the row's current adapter position, tells
 * the adapter's item listener, then marks that position selected and refreshes the list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RpSceneClickListener extends ThrottledClickListener {
    final RpSceneAdapter adapter;
    final RpSceneAdapter.SceneViewHolder holder;
    final RpScene scene;
    @Override
    public void onThrottledClick(View v) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is no longer tied to a row, so the click is dropped without
        // notifying or changing the selection.
        if (position != RecyclerView.NO_POSITION) {
            adapter.listener.onItemClick(v, position, scene);
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    RpSceneClickListener(RpSceneAdapter rpSceneAdapter, RpSceneAdapter.SceneViewHolder sceneViewHolder, RpScene rpScene) {
        adapter = rpSceneAdapter;
        holder = sceneViewHolder;
        scene = rpScene;
    }
}
