/*
 * RecyclerView adapter for RpCircleEntity items. Each item is wrapped in an RpCircleEntityWrapper,
 * and whenever the list constructor or setData builds the items, a placeholder of view type -100
 * is put at index 0. Adapter positions therefore include that placeholder. inflateViewHolder and
 * bindItem pick the create-circle layout and click listener for type -100, and the named circle
 * row with an avatar for every other type. Clicks go through AdapterClickListener or
 * AdapterEntityClickListener, built from this adapter and the holder, and reach the
 * OnRpCircleClickListener set here.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.rpcircles.data.RpCircleEntityWrapper;
import com.renvozo.shanliao.widget.RoundImageView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class RpCircleAdapter extends RecyclerView.Adapter<RpCircleAdapter.RpCircleViewHolder> {

    protected List<RpCircleEntityWrapper> items;
    protected OnRpCircleClickListener clickListener;

    /**
     * Leaves items unset, so setData with a non-null list must run before the adapter is used.
     */
    public RpCircleAdapter() {
    }

    public void setOnItemClickListener(OnRpCircleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRpCircleClickListener {
        public void onItemClickWithEntity(View view, int position, RpCircleEntity entity);

        public void onItemClick(View view, int position);
    }

    // Placeholder entry shown first, used for the "create circle" row
    private static RpCircleEntityWrapper createCreateCircleItem() {
        final RpCircleEntityWrapper wrapper = new RpCircleEntityWrapper();
        wrapper.setViewType(-100);
        return wrapper;
    }

    /**
     * A null list gives an adapter holding only the placeholder.
     */
    public RpCircleAdapter(List<RpCircleEntity> items) {
        this.items = RpCircleEntityWrapper.wrapAll(items != null ? items : new ArrayList<RpCircleEntity>(0));
        this.items.add(0, createCreateCircleItem());
    }

    public void setData(List<RpCircleEntity> items) {
        // A null list is ignored, and the current items, placeholder included, stay in place.
        if (items != null) {
            this.items = RpCircleEntityWrapper.wrapAll(items);
            this.items.add(0, createCreateCircleItem());
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan over adapter positions, placeholder included. The returned index can go straight
     * to updateItem, and -1 means no circle has that id.
     */
    public int findPositionById(long circleId) {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).getCircleId() == circleId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position is an adapter position, so the circle at list index 2 sits at position 3. A null
     * item changes nothing.
     */
    public void updateItem(int position, RpCircleEntity item) {
        if (item != null) {
            items.set(position, RpCircleEntityWrapper.wrap(item));
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RpCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder reports -100, which inflateViewHolder and bindItem test for.
        return items.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getCircleId();
    }

    @Override
    public void onBindViewHolder(final RpCircleViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    public RpCircleEntity getItem(int position) {
        // Returns the wrapper itself, which is usable as an RpCircleEntity.
        return items.get(position);
    }

    public RpCircleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v;
        if (viewType == -100) {
            v = inflater.inflate(R.layout.row_my_rp_circles_create_circle, parent, false);
        } else {
            v = inflater.inflate(R.layout.row_my_rp_circles, parent, false);
        }

        return new RpCircleViewHolder(v);
    }

    /**
     * A new click listener is attached on each bind, and only real circles get their name and
     * avatar filled.
     */
    public void bindItem(final RpCircleViewHolder holder, int position) {
        final int viewType = holder.getItemViewType();
        if (viewType == -100) {
            holder.itemView.setOnClickListener(new AdapterClickListener(this, holder));
        } else {
            holder.itemView.setOnClickListener(new AdapterEntityClickListener(this, holder));

            final RpCircleEntity rpCircleEntity = getItem(position);
            holder.nameTv.setText(rpCircleEntity.getName());
            loadAvatar(rpCircleEntity, holder.avatarView);
        }
    }

    private void loadAvatar(RpCircleEntity rpCircleEntity, ImageView imageView) {
        // The default image is set first so that a recycled view does not keep the previous
        // circle's avatar while RpCircleAvatarLoader loads this one by circle id.
        imageView.setImageResource(R.drawable.default_avatar);
        RpCircleAvatarLoader.getInstance().loadAvatar(rpCircleEntity.getCircleId(), imageView);
    }

    /**
     * Holds the name and avatar views. If the create-circle layout lacks these ids the fields are
     * null, and bindItem doesn't read them for type -100.
     */
    static class RpCircleViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView nameTv;
        RoundImageView avatarView;

        RpCircleViewHolder(View v) {
            super(v);
            nameTv = (EmojiconTextView) v.findViewById(R.id.my_rp_circles_tv);
            avatarView = (RoundImageView) v.findViewById(R.id.my_rp_circles_avatar_riv);
        }
    }
}
