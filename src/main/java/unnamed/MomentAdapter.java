/*
 * Drives a RecyclerView of moment wrappers whose view type comes from each wrapper's getType().
 * onCreateViewHolder and onBindViewHolder send types 1, 2 and 4 to their own abstract create and
 * bind hooks, and every other type to the default pair. Subclasses supply the layouts and binding,
 * while this class owns the shared list and the item-height rule. When fixedHeight is on, each
 * created holder gets half the screen width as its height, and type 4 gets one and a half times
 * that. The mutators change the list and then send the matching RecyclerView notification, but
 * edits made directly to the list from getItems are not announced.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public abstract class MomentAdapter extends RecyclerView.Adapter {


    /**
     * Kept for subclasses; nothing in this class calls it.
     */
    protected MomentAdapter.OnItemClickListener itemClickListener;

    protected Context context;

    /**
     * Shared backing list: setItems swaps it, while appendItems, prependItem, replaceItem and
     * removeItem change it in place, including a list the caller passed in.
     */
    protected List<MomentEntityWrapper> wrappers;

    private boolean fixedHeight;

    /**
     * Half the screen width when fixedHeight is on; otherwise it stays 0 and is never applied to a
     * view.
     */
    protected int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createMomentViewHolder.
        MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
        bindViewHolder(momentViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMomentViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public MomentAdapter(Context context, List<MomentEntityWrapper> wrappers) {
        this(context, wrappers, true);
    }

    public MomentAdapter(Context context, List<MomentEntityWrapper> wrappers, boolean fixedHeight) {
        // Stable ids come from getItemId, which is each wrapper's moment id, so moment ids must be
        // unique within the list.
        setHasStableIds(true);
        this.context = context;
        this.wrappers = wrappers;
        this.fixedHeight = fixedHeight;
        if (fixedHeight) {
            // Example: a screen width of 1080 gives itemHeight 540.
            itemHeight = ScreenUtils.getScreenWidth(MomentAdapter.this.context) / 2;
        }
    }

    /**
     * A null list is ignored and the current items stay; otherwise the whole list is redrawn.
     */
    public void setItems(List<MomentEntityWrapper> wrappers) {
        if (wrappers != null) {
            this.wrappers = wrappers;
            notifyDataSetChanged();
        }
    }

    /**
     * A null replacement is ignored; pos must be inside the list, or List.set throws
     * IndexOutOfBoundsException.
     */
    public void replaceItem(int pos, MomentEntityWrapper replacement) {
        if (replacement != null) {
            wrappers.set(pos, replacement);
            notifyItemChanged(pos);
        }
    }

    public void appendItems(List<MomentEntityWrapper> wrappers) {
        // Both sizes are read before addAll, so the inserted range starts at the old end of the
        // list.
        int orginalSize = this.wrappers.size();
        int insertSize = wrappers.size();
        this.wrappers.addAll(wrappers);
        // A range insert is sent only when both the old list and the new batch are non-empty;
        // starting from an empty list, or adding nothing, gives a full refresh. Example: 10
        // existing plus 5 new notifies 5 items inserted at position 10.
        if (orginalSize > 0 && insertSize > 0) {
            notifyItemRangeInserted(orginalSize, insertSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Compares getId() values, not moment ids. A match anywhere means the item is already present,
     * so the list is left as it is and only redrawn.
     */
    public void prependItem(MomentEntityWrapper item) {
        long currentId = item.getId();
        final int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            long targetId = wrappers.get(i).getId();
            if (currentId == targetId) {
                notifyDataSetChanged();
                return;
            }
        }
        // Inserting at index 0 shifts every existing position by one, so a full refresh follows.
        wrappers.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        wrappers.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Searches by local id, which the parser sets equal to the server id. Returns -1 when the list
     * is null or no wrapper matches.
     */
    public int findPositionByLocalId(long id) {
        if (wrappers != null) {
            MomentEntityWrapper itemWrapper;
            final int size = wrappers.size();
            for (int i = 0; i < size; i++) {
                itemWrapper = wrappers.get(i);
                if (itemWrapper.getLocalId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Walks backward from the last item, skipping negative ids, and returns the first id that is
     * zero or positive. It returns 0 when the list is empty or every id is negative. Example: ids
     * [5, 9, -1] read -1 at index 2, then 9, so 9 is returned.
     */
    public long getLastItemId() {
        long id = 0;
        int pos = getItemCount() - 1;
        if (pos >= 0) {
            do {
                id = getItemId(pos);
                pos--;
            } while (id < 0 && pos >= 0);
        }

        if (id < 0) {
            return 0;
        }
        return id;
    }

    /**
     * Returns the backing list itself, viewed as MomentEntity; changes through it bypass the
     * adapter's notifications.
     */
    public List<? extends MomentEntity> getItems() {
        return wrappers;
    }

    public MomentEntityWrapper getItem(int pos) {
        return wrappers.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappers.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        return wrappers.get(position).getMomentId();
    }

    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    /**
     * Dispatches on the type from getItemViewType, and applies the height only after the subclass
     * hook has inflated the view.
     */
    public MomentViewHolder createMomentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MomentViewHolder holder;
        switch (viewType) {
            case 1:
                holder = createTypeOneHolder(inflater, parent);
                if (fixedHeight) {
                    setHolderHeight(holder);
                }
                break;
            case 2:
                holder = createTypeTwoHolder(inflater, parent);
                if (fixedHeight) {
                    setHolderHeight(holder);
                }
                break;
            // Type 4 is the only type that gets the large height.
            case 4:
                holder = createTypeFourHolder(inflater, parent);
                if (fixedHeight) {
                    setHolderLargeHeight(holder);
                }
                break;
            default:
                holder = createDefaultHolder(inflater, parent);
                if (fixedHeight) {
                    setHolderHeight(holder);
                }
        }
        return holder;
    }

    public void bindViewHolder(MomentViewHolder holder, int position) {
        // holder.getItemViewType() is the type RecyclerView recorded when the holder was created,
        // so it matches the case chosen in createMomentViewHolder.
        switch (holder.getItemViewType()) {
            case 1:
                bindTypeOneHolder(holder, position);
                break;
            case 2:
                bindTypeTwoHolder(holder, position);
                break;
            case 4:
                bindTypeFourHolder(holder, position);
                break;
            default:
                bindDefaultHolder(holder, position);
                break;
        }
    }

    /**
     * Relies on the subclass having given itemView layout params; a null from getLayoutParams
     * would throw here.
     */
    private void setHolderHeight(MomentViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);
    }

    private void setHolderLargeHeight(MomentViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        applyLargeHeight(params);
        holder.itemView.setLayoutParams(params);
    }

    /**
     * Shifting right by one halves the tripled height, giving 1.5 × itemHeight, so 540 becomes
     * 810. It is protected so a subclass can choose another large height.
     */
    protected void applyLargeHeight(ViewGroup.LayoutParams params) {
        params.height = (itemHeight * 3) >> 1;
    }

    public abstract MomentViewHolder createDefaultHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract MomentViewHolder createTypeOneHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract MomentViewHolder createTypeTwoHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract MomentViewHolder createTypeFourHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindDefaultHolder(MomentViewHolder holder, int position);

    public abstract void bindTypeOneHolder(MomentViewHolder holder, int position);

    public abstract void bindTypeTwoHolder(MomentViewHolder holder, int position);

    public abstract void bindTypeFourHolder(MomentViewHolder holder, int position);

    /**
     * Common base for the holders the create hooks return; the four subclasses below add nothing
     * and only give each view type a typed base.
     */
    public static abstract class MomentViewHolder extends RecyclerView.ViewHolder {

        public MomentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class TypeTwoViewHolder extends MomentViewHolder {
        public TypeTwoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class TypeFourViewHolder extends MomentViewHolder {

        public TypeFourViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class TypeOneViewHolder extends MomentViewHolder {

        public TypeOneViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class DefaultViewHolder extends MomentViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Contract a subclass can use to report the tapped view, its position and the moment behind
     * it.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, MomentEntity detail);
    }
}
