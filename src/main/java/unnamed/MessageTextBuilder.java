/*
 * Turns a notice message into display text. getMessageText chooses the source: a body with a
 * non-empty "text" field goes to buildServerText, an empty body or one without that field goes to
 * buildLocalText, and a body that is not JSON gives null. Both builders switch on the message
 * code. For several group codes the server text's {uid} placeholders are replaced with names
 * chosen by formatUserNames. The local path fills string templates from "local_text" or the
 * current account's display name. Unhandled codes give null on the local path and the raw text on
 * the server path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextBuilder {

    public static final String TAG = MessageTextBuilder.class.getSimpleName();

    public static String getMessageText(Context context, NoticeMessageBody message) {
        String text = null;
        if (null != message) {
            String body = message.getContent();
            // An empty body still gives text for code 2000 in buildLocalText, and null for any
            // other code.
            if (TextUtils.isEmpty(body)) {
                text = buildLocalText(context, message);
            } else {
                try {
                    JSONObject json = new JSONObject(body);
                    String txt = json.optString("text");
                    if (!TextUtils.isEmpty(txt)) {
                        text = buildServerText(context, message);
                    } else {
                        text = buildLocalText(context, message);
                    }
                } catch (JSONException e) {
                    // A body that fails to parse leaves text null, and that null is returned.
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Parses the body again; result is set only after parsing succeeds, so a parse failure returns
     * null.
     */
    private static String buildServerText(Context context, NoticeMessageBody message) {
        String result = null;
        int type = message.getCode();
        String body = message.getContent();
        try {
            JSONObject json = new JSONObject(body);
            String txt = json.optString("text");
            // Codes outside the switch keep this raw text; codes 2001, 2002, 2004, 2005 and 2008
            // replace it with the name-substituted version.
            result = txt;
            switch (type) {
                case 2001:
                case 2002:
                case 2004:
                case 2005:
                case 2008:
                    result = formatUserNames(context, txt, json);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds text content based on given chat message type, and use templates defined in
     * string.xml
     */
    private static String buildLocalText(Context context, NoticeMessageBody message) {
        String result = null;
        int type = message.getCode();
        String body = message.getContent();
        if (TextUtils.isEmpty(body)) {
            if (type == 2000) {
                // 请输入群名称
                result = context.getString(R.string.make_name_of_your_group);
            }
        } else {
            try {
                JSONObject json = new JSONObject(body);
                // optString gives an empty string when "local_text" is absent, so codes 2001 and
                // 2002 then fall back to the account's display name.
                String txt = json.optString("local_text");
                switch (type) {
                    case 2001:
                    case 2002:
                        if (!TextUtils.isEmpty(txt)) {
                            // 邀请XX加入群聊
                            result = context.getString(R.string.you_invite_user_into_group,
                                    txt);
                        } else {
                            // 邀请当前账户加入群聊
                            result = context.getString(R.string.you_invite_user_into_group,
                                    AccountManager2.getInstance().getDisplayName());
                        }
                        break;
                    case 2005:  // 踢人
                        // There is no fallback here: the template is filled with txt even when it
                        // is empty.
                        result = context.getString(R.string.you_kick_out_user, txt);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Replaces the {uid} placeholders in the text with the users' display names.
     */
    public static String formatUserNames(Context context, String text, JSONObject msgJson) {
        // If an entry of "uids" is not an object, getJSONObject throws and the method returns
        // null, because result is set to text only after the loop.
        String result = null;
        try {
            JSONArray jsonArr = msgJson.optJSONArray("uids");
            Map<Long, String> namesMap = new HashMap<>();
            if (null != jsonArr) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject obj = jsonArr.getJSONObject(i);
                    long uid = obj.optLong("id");
                    String nick = obj.optString("nickname");
                    UserEntity user = FriendManager.getInstance().getCachedUser(uid);
                    // 重命名/自己
                    if (isCurrentUser(uid)) {
                        namesMap.put(uid, context.getString(R.string.you));
                    } else {
                        if (null != user && !TextUtils.isEmpty(user.getRemark())) {
                            namesMap.put(uid, user.getRemark()); // 备注
                        } else {
                            namesMap.put(uid, nick); // 昵称
                        }
                    }
                }
            }

            // Matches digits in braces. For example, "{12} joined" with uids
            // [{"id":12,"nickname":"N"}] becomes "N joined"; "{}" has an empty inner string and is
            // skipped; a uid missing from the map leaves its placeholder unchanged.
            String pattern = "\\{[0-9]*\\}";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(text);
            result = text;
            while (m.find()) {
                String group = m.group(0);
                String uidStr = group.substring(1, group.length() - 1);
                if (!TextUtils.isEmpty(uidStr)) {
                    long uid = Long.valueOf(uidStr);
                    String name = namesMap.get(uid);
                    if (null != name) {
                        // replace swaps every occurrence of the placeholder, so a uid that appears
                        // several times is fully replaced at its first match.
                        result = result.replace(group, name);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isCurrentUser(long uid) {
        // Compares against AccountManager, while buildLocalText takes the display name from
        // AccountManager2.
        return AccountManager.getInstance().getUserId() == uid;
    }
}
