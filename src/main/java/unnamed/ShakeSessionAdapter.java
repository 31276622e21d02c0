/*
 * Feeds a list view one TextView row per shake message. setMessages swaps in the caller's list and
 * asks the view to redraw. getView then builds each row's text from the message's sender.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shakes of the shake list, newest first: one row a shake, naming who shook (by role when he
 * came with one).
 */
class ShakeSessionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount is 0 and no row is built before setMessages is called.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    ShakeSessionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to it show up only after another
     * notifyDataSetChanged. A null list becomes an empty one.
     */
    void setMessages(List<MessageEntity> messages) {
        this.messages = messages == null ? new ArrayList<MessageEntity>() : messages;
        notifyDataSetChanged();
    }

    MessageEntity getMessage(int index) {
        // Out-of-range indexes give null rather than an exception, e.g. index 3 of a two-item
        // list.
        return index >= 0 && index < messages.size() ? messages.get(index) : null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItem, this indexes the list directly, so position must be in range.
        return messages.get(position).getMsgId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is a TextView; otherwise it builds a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        UserEntity sender = messages.get(position).getFromUser();
        String name = "";
        if (sender != null) {
            // A role name wins over the main name. A message with no sender shows the format
            // string with an empty name.
            name = sender.getRole() != null ? sender.getRole().getRoleName() : sender.getMainName();
        }
        row.setText(context.getString(R.string.notification_receive_message_shake, name));
        return row;
    }
}
