/*
 * RecyclerView adapter for a grid of role-play scenes with single selection. selectedPosition
 * holds the chosen index and is read on every bind to style each row. Each bound row gets a new
 * RpSceneClickListener, which reports the click and moves the selection. Both setSelectedPosition
 * and the click listener redraw the whole list with notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.List;

public class RpSceneAdapter extends RecyclerView.Adapter<RpSceneAdapter.SceneViewHolder> {

    private List<RpScene> sceneList;

    /**
     * -1 means no scene is selected. The field is package-private so that RpSceneClickListener can
     * set it directly.
     */
    int selectedPosition = -1;

    public RpSceneAdapter(List<RpScene> sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * A null list is ignored: the current scenes stay and no refresh happens.
     */
    public void setScenes(List<RpScene> sceneList) {
        if (sceneList != null) {
            this.sceneList = sceneList;
            notifyDataSetChanged();
        }
    }

    /**
     * There is no range check here. An index outside the list matches no row, so nothing appears
     * selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return sceneList != null ? sceneList.size() : 0;
    }

    /**
     * Must be set before the first click, because the click listener calls it without a null
     * check.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SceneViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rpscene_item_view_scene, parent, false);
        return new SceneViewHolder(view);
    }

    /**
     * The checked flag is recomputed against selectedPosition on every bind, so a recycled holder
     * never keeps a stale selected look.
     */
    public void bindHolder(SceneViewHolder holder, int position) {
        RpScene scene = sceneList.get(position);
        holder.bind(selectedPosition == position, scene);
        // A new listener on each bind captures this holder and scene. The position itself is read
        // from the holder when the click happens.
        holder.itemView.setOnClickListener(new RpSceneClickListener(this, holder, scene));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RpScene scene);
    }

    static class SceneViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView text;
        private ImageView iv;

        SceneViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            text = (TextView) itemView.findViewById(R.id.rp_scene_item_view_tv);
            iv = (ImageView) itemView.findViewById(R.id.rp_scene_item_view_iv);
        }

        /**
         * Checked rows get white text, a visible marker image and the selected state. Unchecked
         * rows get light black text, a hidden marker and no selected state.
         */
        public void bind(boolean checked, RpScene scene) {
            if (checked) {
                text.setTextColor(context.getResources().getColor(R.color.white));
                iv.setVisibility(View.VISIBLE);
                itemView.setSelected(true);
            } else {
                text.setTextColor(context.getResources().getColor(R.color.primary_text_black_light));
                iv.setVisibility(View.GONE);
                itemView.setSelected(false);
            }
            text.setText(scene.getName());
        }
    }
}
