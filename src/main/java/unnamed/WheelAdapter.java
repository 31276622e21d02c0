/*
 * Backs a list view with greeting entries. Each row shows the sender's remark when one is set, and
 * their nickname otherwise. The list is held by reference, not copied, so after changing it the
 * caller must call notifyDataSetChanged for the rows to refresh.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.nearby.model.WheelEntity;

import java.util.List;

/**
 * Rows of received greetings, each inflated from the given one-line layout and naming its sender.
 */
public class WheelAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<WheelEntity> wheels;

    public WheelAdapter(Context context, int layoutId, List<WheelEntity> wheels) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.wheels = wheels;
    }

    @Override
    public int getCount() {
        return wheels.size();
    }

    @Override
    public Object getItem(int position) {
        return wheels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever entries are added or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The layout must hold a TextView with id
        // android.R.id.text1, or the cast below fails.
        View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        UserEntity user = wheels.get(position).getFrom_user();
        // A missing sender shows an empty name. An empty remark falls back to the nickname, which
        // may itself be null.
        String name = user == null ? "" : !TextUtils.isEmpty(user.getRemark()) ? user.getRemark() : user.getNickName();
        ((TextView) row.findViewById(android.R.id.text1)).setText(name);
        return row;
    }
}
