/*
 * Chat-list presenter for circle-join notices. It picks a title based on whether the message came
 * from the local user, inflates no content of its own, and fills in missing notice text from the
 * message's JSON body when it binds. bind runs the base bind first and then casts to
 * NoticeChatMessage, so only notice messages with a ResultMessageBody may be bound here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.shanliao.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleJoinNoticeHolder extends AbsMessagePresenter {

    public CircleJoinNoticeHolder(ChatMediaContract.Presenter view, boolean multiSelect, MessageListView.ItemStatusListener listener) {
        super(view, multiSelect, listener);
    }

    @Override
    public void updateTitle() {
        // A null message falls through to the sender branch. With neither a message nor a sender,
        // the title is left as it was.
        if (message != null && !message.isSelf()) {
            this.view.setTitle((CharSequence) AppEnv.getResources().getString(R.string.chat_message_notice_self_rp_scene_title));
        } else if (sender != null) {
            this.view.setTitle((CharSequence) AppEnv.getResources().getString(R.string.chat_message_notice_other_rp_scene_title, sender.getRoleName()));
        }
    }

    /**
     * Deliberately empty: this notice type draws only its title and text, with no inflated body.
     */
    @Override
    protected void inflateContent(Context context) {
    }

    @Override
    public void bind(ChatMessage chatMessage, SpeakerInfo speaker) {
        super.bind(chatMessage, speaker);
        NoticeChatMessage msg = (NoticeChatMessage) chatMessage;
        // 1601: notice of someone joining a circle; fill in its text when missing
        if (1601 == msg.getNoticeStatus() && TextUtils.isEmpty(msg.getText())) {
            msg.setText(parseNoticeText(((ResultMessageBody) msg.getMessageBody()).getContent()));
        }
    }

    /**
     * Uses the JSON "text" field when present. Otherwise it formats the join tip with "role_name",
     * which optString turns into an empty string if missing. Malformed JSON is logged and yields
     * null, so the message text stays unset.
     */
    private CharSequence parseNoticeText(String content) {
        String str = null;
        try {
            JSONObject object = new JSONObject(content);
            str = object.optString("text");
            if (TextUtils.isEmpty(str)) {
                String name = object.optString("role_name");
                str = AppEnv.getResources().getString(R.string.chat_message_notice_someone_join_circle_tip, name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
}
