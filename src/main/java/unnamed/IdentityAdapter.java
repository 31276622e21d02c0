/*
 * Feeds a grid or list of identity cells from an Object array whose elements are IdentityEntity,
 * and tracks one picked position. setItems resets the pick, refreshItems keeps it by name,
 * addCustomItem prepends and picks, and select or clearSelection change it; each ends with
 * notifyDataSetChanged so the views redraw. getView builds plain TextView cells and wires each
 * click to select that position and submit its id through the owning activity.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;

/**
 * The identities to pick from, one cell each; the stored tag is marked. Tapping a cell picks it
 * and sends it to the server.
 */
public class IdentityAdapter extends BaseAdapter {
    private final AnonymityIdentityActivity activity;
    /**
     * A null input becomes an empty array, so getCount and the loops never see null; elements are
     * cast to IdentityEntity, so any other type fails at the cast.
     */
    private Object[] items;
    /**
     * -1 means nothing is picked; getView then marks the item whose id matches the stored tag
     * instead.
     */
    private int selected = -1;

    public IdentityAdapter(Object[] items, AnonymityIdentityActivity activity) {
        this.activity = activity;
        this.items = items != null ? items : new Object[0];
    }

    public void setItems(Object[] items) {
        this.items = items != null ? items : new Object[0];
        selected = -1;
        notifyDataSetChanged();
    }

    /** New items keep the picked one marked when it is still among them. */
    public void refreshItems(Object[] items) {
        IdentityEntity picked = getSelectedItem();
        this.items = items != null ? items : new Object[0];
        selected = -1;
        // Runs only when there was a pick; if names repeat, the last match wins. Example: picked
        // "A", new items [B, A] gives selected 1.
        for (int i = 0; picked != null && i < this.items.length; i++) {
            // An old pick with a null name never matches, so the pick is dropped.
            if (picked.getName() != null && picked.getName().equals(((IdentityEntity) this.items[i]).getName())) {
                selected = i;
            }
        }
        notifyDataSetChanged();
    }

    public Object[] getItems() {
        return items;
    }

    /** Adds a custom identity at the front and picks it. */
    public void addCustomItem(IdentityEntity entity) {
        Object[] more = new Object[items.length + 1];
        more[0] = entity;
        // Example: items [X, Y] become [entity, X, Y] with selected 0.
        System.arraycopy(items, 0, more, 1, items.length);
        items = more;
        selected = 0;
        notifyDataSetChanged();
    }

    /**
     * No range check here; an out-of-range position makes getSelectedItem return null and marks no
     * cell.
     */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public IdentityEntity getSelectedItem() {
        return selected >= 0 && selected < items.length ? (IdentityEntity) items[selected] : null;
    }

    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            // 40 dp converted to pixels; at density 2.0 the minimum height is 80 px.
            cell.setMinHeight((int) (40 * activity.getResources().getDisplayMetrics().density));
        }
        final IdentityEntity entity = (IdentityEntity) items[position];
        cell.setText(entity.getName());
        // Example: with selected -1, the item whose id equals SettingEntity.getTag() is marked;
        // once a position is picked, only that cell is.
        boolean marked = position == selected
                || (selected < 0 && entity.getId() != null && entity.getId().equals(SettingEntity.getTag()));
        cell.setTextColor(marked ? Color.WHITE : Color.DKGRAY);
        cell.setBackgroundColor(marked ? Color.DKGRAY : Color.TRANSPARENT);
        // A new listener on every bind captures this position and entity, so a recycled cell never
        // submits the item it showed before.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                AnonymityIdentityActivity.accessSubmitIdentity(activity, entity.getId());
            }
        });
        return cell;
    }
}
