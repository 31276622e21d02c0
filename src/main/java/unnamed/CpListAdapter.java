/*
 * ListView adapter over a list of CpEntity: rows are inflated once and then recycled, and each
 * bind fills the nickname and role name from the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.couple.entity.CpEntity;

import java.util.List;

/**
 * Rows of the add-cp list: the user's name and the role played.
 */
public class CpListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<CpEntity> cpList;

    public CpListAdapter(Context context, List<CpEntity> cpList) {
        this.inflater = LayoutInflater.from(context);
        this.cpList = cpList;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw with the new data.
     */
    public void setData(List<CpEntity> cpList) {
        this.cpList = cpList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view has no position for which it would call
        // getItem.
        return cpList == null ? 0 : cpList.size();
    }

    @Override
    public CpEntity getItem(int position) {
        return cpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_add_cp, parent, false);
        }
        // Both text views are set on every bind, the role to an empty string when missing, so a
        // recycled row never keeps the previous item's text.
        CpEntity cp = getItem(position);
        ((TextView) convertView.findViewById(R.id.row_add_cp_name_tv)).setText(cp.getNickName());
        ((TextView) convertView.findViewById(R.id.row_add_cp_role_tv))
                .setText(cp.getRole() == null ? "" : cp.getRole().getRoleName());
        return convertView;
    }
}
