/*
 * Base adapter over a list the caller owns: the count and items come straight from that list, the
 * item id is the position, and subclasses supply getView using the shared inflater.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    private List<T> items;

    protected Context ctx;
    protected LayoutInflater inflater;

    public ListBaseAdapter(Context ctx, List<T> items) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        // Stores the reference itself, so the caller's later changes show up after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem has no such check.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }
}
