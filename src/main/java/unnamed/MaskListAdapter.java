/*
 * RecyclerView adapter for the mask picker. Each MaskEntity's version is also its row view type: 1
 * builds a MaskItemViewHolder and -1 builds a ClearMaskViewHolder, both from the same item layout.
 * Binding registers the holder as an Observer of its entity, so later entity changes redraw the
 * row. It also attaches a MaskItemClickListener that reports picks to the OnMaskClickListener.
 * Selection is tracked by selectedPosition and by a reference to the clear row's holder, and the
 * click listener updates both.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MaskListAdapter extends RecyclerView.Adapter
{

    public MaskListAdapter(List<MaskEntity> list, Context context1)
    {
        masks = list;
        context = context1;
        // The default cover is shown while loading, for empty URIs and on failure. Images are
        // cached both in memory and on disk.
        imageOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.mask_video_call_cover_default).showImageForEmptyUri(R.drawable.mask_video_call_cover_default).showImageOnFail(R.drawable.mask_video_call_cover_default).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int position)
    {
        bindViewHolder((MaskViewHolder)viewHolder, position);
    }

    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createMaskViewHolder(viewGroup, viewType);
    }

    private final Context context;
    private List<MaskEntity> masks;
    /**
     * Adapter position of the selected row. It starts at 0 as the int default, so the first row
     * counts as selected until a click changes it.
     */
    int selectedPosition;
    /**
     * Set on each bind of the clear row and by clicks. The click listener turns off its highlight
     * when a real mask is picked.
     */
    ClearMaskViewHolder selectedHolder;
    private final DisplayImageOptions imageOptions;
    /**
     * May be null; clicks do nothing until setItemClickListener has been called.
     */
    OnMaskClickListener itemClickListener;

    public MaskViewHolder createMaskViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_call_mask_item, viewGroup, false);
        // Any view type other than -1 or 1 gives a null holder. getAllMasks sets version 1 on
        // every stored mask so that stored masks reach the MaskItemViewHolder case.
        MaskViewHolder holder = null;
        switch (viewType)
        {
        default:
            break;

        case -1:
            holder = new ClearMaskViewHolder(view);
            break;

        case 1:
            holder = new MaskItemViewHolder(view, imageOptions);
            break;
        }
        return holder;
    }

    public void bindViewHolder(MaskViewHolder maskViewHolder, int position)
    {
        // A row shows as selected when its adapter position equals selectedPosition.
        boolean selected = selectedPosition == maskViewHolder.getAdapterPosition();
        // Uses the bind position to pick the entity, while selection compares against the
        // holder's adapter position.
        MaskEntity maskEntity = masks.get(position);
        if (maskViewHolder.getItemViewType() == 1)
        {
            MaskItemViewHolder maskItemViewHolder = (MaskItemViewHolder)maskViewHolder;
            // This adds the holder as an observer on every bind without removing one.
            // MaskItemViewHolder.updateView's type check decides whether a later notification
            // still applies.
            maskEntity.addObserver(maskItemViewHolder);
            maskItemViewHolder.bindEntity(maskEntity);
        }
        if (maskViewHolder.getItemViewType() == -1)
        {
            ClearMaskViewHolder clearMaskViewHolder = (ClearMaskViewHolder)maskViewHolder;
            clearMaskViewHolder.badgeIcon.setVisibility(View.GONE);
            clearMaskViewHolder.progressBar.setVisibility(View.GONE);
            clearMaskViewHolder.selectionIcon.setImageResource(R.drawable.texture_theme_list_item_bg);
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)clearMaskViewHolder.coverImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            clearMaskViewHolder.coverImage.setLayoutParams(layoutParams);
            clearMaskViewHolder.coverImage.setImageResource(R.drawable.mask_video_call_clear);
            // Each bind of the clear row makes it the tracked holder, so a later mask pick can
            // turn its highlight off.
            selectedHolder = clearMaskViewHolder;
            clearMaskViewHolder.bind(selected, maskEntity);
            maskEntity.addObserver(clearMaskViewHolder);
        }
        // A new listener is created on each bind, carrying this bind position into
        // selectedPosition on click.
        maskViewHolder.itemView.setOnClickListener(new MaskItemClickListener(this, maskViewHolder, maskEntity, position));
    }

    public int getItemViewType(int position)
    {
        int viewType;
        // The version is used as the view type, matching the -1 and 1 cases in
        // createMaskViewHolder.
        if (masks != null)
            viewType = masks.get(position).getVersion();
        else
            viewType = super.getItemViewType(position);
        return viewType;
    }

    public int getItemCount()
    {
        int count;
        // A null list counts as empty.
        if (masks != null)
            count = masks.size();
        else
            count = 0;
        return count;
    }

    public void setMasks(List<MaskEntity> list)
    {
        masks = list;
        // Refreshes every row. selectedPosition is kept, so it now points at the same index in the
        // new list.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnMaskClickListener onMaskClickListener)
    {
        itemClickListener = onMaskClickListener;
    }


    // Inner types

    public static class ClearMaskViewHolder extends MaskViewHolder implements Observer
    {

        /**
         * Stores the entity first so that updateSelection's type check compares against it.
         */
        public void bind(boolean selected, MaskEntity maskEntity)
        {
            entity = maskEntity;
            updateSelection(selected, maskEntity);
        }

        public void updateSelection(boolean selected, MaskEntity maskEntity)
        {
            // Uses the same type guard as MaskItemViewHolder: a notification from an entity of
            // another type leaves the icon unchanged.
            if (entity == null || entity.getType() == maskEntity.getType())
                selectionIcon.setSelected(selected);
        }

        /**
         * Unconditional; the click listener uses it to drop the highlight.
         */
        public void setSelected(boolean selected)
        {
            selectionIcon.setSelected(selected);
        }

        /**
         * Observer hook that makes the icon follow the entity's selected flag.
         */
        public void update(Observable observable, Object obj)
        {
            MaskEntity maskEntity = (MaskEntity)observable;
            updateSelection(maskEntity.isSelected(), maskEntity);
        }

        /**
         * Package-visible so that the adapter can set the views up during bind.
         */
        RoundImageView coverImage;
        ProgressBar progressBar;
        ImageView selectionIcon;
        ImageView badgeIcon;
        private MaskEntity entity;

        public ClearMaskViewHolder(View view)
        {
            super(view);
            coverImage = (RoundImageView)view.findViewById(R.id.video_call_mask_cover_iv);
            progressBar = (ProgressBar)view.findViewById(R.id.video_call_download_progress_pb);
            selectionIcon = (ImageView)view.findViewById(R.id.video_call_cover_selection_iv);
            badgeIcon = (ImageView)view.findViewById(R.id.video_call_bottom_right_badge_iv);
        }
    }

    public static class MaskViewHolder extends RecyclerView.ViewHolder
    {

        public MaskViewHolder(View view)
        {
            super(view);
        }
    }

    /**
     * onMaskSelected returns whether the pick is accepted, and the adapter moves its selection
     * only when it is.
     */
    public static interface OnMaskClickListener
    {

        public abstract void onClearSelected();

        public abstract boolean onMaskSelected(MaskEntity maskEntity, View view);
    }

}
