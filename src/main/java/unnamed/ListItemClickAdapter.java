/*
 * Adapts an AdapterView item click to ListFragment.onListItemClick by casting the parent to
 * ListView. The cast throws ClassCastException if the listener is attached to any other
 * AdapterView.
 */
package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListItemClickAdapter implements AdapterView.OnItemClickListener {
    final ListFragment fragment;

    public ListItemClickAdapter(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.fragment.onListItemClick((ListView) parent, v, position, id);
    }
}
