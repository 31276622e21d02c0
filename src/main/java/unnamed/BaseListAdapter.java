/*
 * Keeps one page's items and a context for subclasses, which build the rows; the row count follows
 * the list, so a null list shows as an empty page.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one page of items; the emoticon pager creates one per page and hands it the
 * page's items and the context.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private List<?> data;
    private Context context;

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
        // The attached list view redraws, since count and rows come from the list just replaced.
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
