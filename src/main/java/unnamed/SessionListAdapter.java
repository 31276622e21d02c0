/*
 * Builds each row in code and fills it from a ChatSession. getView makes a row only when none is
 * recycled and keeps a ViewHolder in its tag, and bind writes the title, last-message text, unread
 * badge and avatar. title and lastText choose their text by peer class and message type, and
 * refreshItem reruns bind on a row already on screen. The sessions list is held by reference, so
 * callers change it and then notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.List;

/**
 * The chat list's rows, one session a row: the peer's avatar and name, the last message and the
 * unread count.
 */
public class SessionListAdapter extends BaseAdapter {

    /**
     * Holds a row's views so bind does not have to look them up, and is stored as the row's tag.
     */
    public static class ViewHolder {
        public ImageView avatarView;
        TextView nameView;
        TextView messageView;
        TextView unreadView;
    }

    private final Context context;
    private final List<ChatSession> sessions;

    public SessionListAdapter(Context context, List<ChatSession> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id does not stay with its session when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newRow();
        }
        // A recycled row comes from an earlier getView, so its tag holds a ViewHolder.
        bind((ViewHolder) convertView.getTag(), sessions.get(position));
        return convertView;
    }

    /** Redraws one visible row after its session changed. */
    public void refreshItem(View row, ChatSession session) {
        // The checks skip a null row and one whose tag is not a ViewHolder, so a caller may pass a
        // row it could not find.
        if (row != null && row.getTag() instanceof ViewHolder) {
            bind((ViewHolder) row.getTag(), session);
        }
    }

    private View newRow() {
        // Avatar side of 48dp and padding of 10dp, turned into pixels for this screen.
        int size = ScreenUtils.dpToPx(48);
        int pad = ScreenUtils.dpToPx(10);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ViewHolder holder = new ViewHolder();
        holder.avatarView = new ImageView(context);
        row.addView(holder.avatarView, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        holder.nameView = new TextView(context);
        holder.messageView = new TextView(context);
        holder.messageView.setSingleLine(true);
        holder.messageView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(holder.nameView);
        texts.addView(holder.messageView);
        // Width 0 with weight 1 lets the text column take the space left between the avatar and
        // the unread count.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.unreadView = new TextView(context);
        row.addView(holder.unreadView);
        // The holder is stored in the tag here, which getView and refreshItem rely on.
        row.setTag(holder);
        return row;
    }

    private void bind(ViewHolder holder, ChatSession session) {
        holder.nameView.setText(title(session));
        MessageEntity last = session.getLastMessage();
        // A session with no last message shows an empty line.
        holder.messageView.setText(last == null ? "" : lastText(last));
        int unread = session.getUnreadCount();
        // A count of 0 or less hides the badge entirely.
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as "99+", so 120 shows "99+" and 7 shows "7".
        holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Reset to the default on every bind, so a recycled row does not keep the last session's
        // avatar while the new one loads, or when there is none.
        holder.avatarView.setImageResource(R.drawable.default_avatar);
        String avatar = session.getPeer() == null ? null : session.getPeer().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            // Only a non-empty avatar address starts a load. The listener gets this adapter and
            // the row's holder.
            ImageLoader.getInstance().displayImage(avatar, holder.avatarView, new FirstAvatarLoadListener(this, holder));
        }
    }

    /** The session's title: a user by their role's name, a group by its name, the shakes' session ("Greetings") by
     *  its label. */
    private String title(ChatSession session) {
        PeerEntity peer = session.getPeer();
        // A UserEntity peer is named by shownName and a GroupEntity by its display name. Any other
        // peer gets an empty title.
        if (peer instanceof UserEntity) {
            return shownName((UserEntity) peer);
        }
        if (peer instanceof GroupEntity) {
            return ((GroupEntity) peer).getDisplayName();
        }
        // A null peer gets the shake text only when the session key equals the notify session key,
        // and an empty title otherwise. getKey must not be null here.
        return peer == null && session.getKey().equals(SessionManager.getNotifySessionKey())
                ? context.getString(R.string.session_item_shake_text) : "";
    }

    /** A user by the name of their role, as the chat's title shows them (a friend's record first: a message may
     *  come without the role), else by their own. */
    private static String shownName(UserEntity peer) {
        // The friend record is tried first because it may carry the role that the peer lacks.
        // Example: a friend whose role is named X shows X even when the peer object has no role.
        UserEntity friend = FriendManager.getInstance().getUser(peer.getPeerId());
        UserEntity user = friend != null ? friend : peer;
        // An empty role name falls back to PeerNames, the same as a missing role.
        return user.getRole() != null && !TextUtils.isEmpty(user.getRole().getName()) ? user.getRole().getName()
                : PeerNames.getUserShownName(user);
    }

    /** The last message as the chat's tip shows it: a text's words, a label for a picture, voice clip, video,
     *  sticker or doodle, else the notice's text. */
    private String lastText(MessageEntity last) {
        MessageType type = last.getMessageType();
        // Text marked as a doodle is left out here, so it gets the doodle label below instead of
        // its raw content.
        if (type == MessageType.TEXT && last.getMessageBody() instanceof TextMessageBody && !MessageHelper.isDoodleText(last)) {
            return TextSpanHelper.build(((TextMessageBody) last.getMessageBody()).getContent()).getText();
        }
        // 0 means no label. A TEXT message marked as a doodle fails every type test and reaches
        // the last check, so it gets chat_tip_doodle_msg.
        int label = type == MessageType.IMAGE ? R.string.chat_tip_picture_msg
                : type == MessageType.AUDIO ? R.string.chat_tip_voice_msg
                : type == MessageType.VIDEO ? R.string.chat_tip_video_msg
                : type == MessageType.EMOJICON ? R.string.chat_tip_emoticon_msg
                : type == MessageType.DOODLE || MessageHelper.isDoodleText(last) ? R.string.chat_tip_doodle_msg : 0;
        // With no label, MessageHelper builds the text with the logged-in user's id. This covers,
        // for example, a TEXT message whose body is not a TextMessageBody.
        return label != 0 ? context.getString(label)
                : MessageHelper.getLastMessageText(context, last, LoginManager2.getInstance().getUserId());
    }
}
