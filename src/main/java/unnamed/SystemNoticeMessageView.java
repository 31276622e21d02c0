/*
 * Fills in the display text of system notice messages when they are bound. bind casts the message
 * to NoticeChatMessage, switches on its notice status and, only when the message has no text yet,
 * builds it from string resources, sender info or the JSON content of a ResultMessageBody, then
 * stores it with setText so later binds reuse it. Most private helpers handle one notice kind; the
 * two group helpers also store their parsed text in the message extras and save the group message.
 * Statuses not listed leave the text untouched, and inflateContent is empty, so these rows have no
 * action popup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeMessageView extends AbsMessagePresenter {
    private static final String TAG = SystemNoticeMessageView.class.getSimpleName();
    /**
     * Assigned at the top of bind before any helper runs, since updateButtons and
     * buildTalkLengthText read it.
     */
    private NoticeChatMessage noticeMessage;

    public SystemNoticeMessageView(ChatMediaContract.Presenter view, boolean selectable,
                                   MessageListView.ItemStatusListener listener) {
        super(view, selectable, listener);
    }

    @Override
    public void bind(ChatMessage message, SpeakerInfo info) {
        super.bind(message, info);
        noticeMessage = (NoticeChatMessage) message;

        String noticeText;
        JsonMessageBody messageBody;
        // Every case checks getText first, so text already set, here or elsewhere, is never
        // rebuilt.
        switch (noticeMessage.getNoticeStatus()) {
            case 1000: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // This status expects a ResultMessageBody whose content is JSON with a text
                    // field; any other body type throws ClassCastException at the cast.
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    noticeText = parseTextField(noticeText);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case -3:
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // The creation time is a millisecond timestamp.
                    noticeText = formatMessageTime(noticeMessage.getCreatedTime());
                    noticeMessage.setText(noticeText);
                }
                break;
            case 24:
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // Uses the role name of the SpeakerInfo passed to bind, not the message's
                    // sender.
                    noticeMessage.setText(buildCpSendText(info));
                }
                break;
            case 1002:
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    noticeText = AppEnv.getResources().getString(R.string.msg_we_are_friend);
                    noticeMessage.setText(noticeText);
                }
                break;
            case 1005: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    noticeText = AppEnv.getResources().getString(R.string.accept_friend_tip);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 1001:
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // This updateButtons is the private String overload that builds the not-friend
                    // prompt.
                    noticeText = updateButtons();
                    noticeMessage.setText(noticeText);
                }
                break;
            case 1202: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    // getTextOrDefault is given the raw content with the self-join tip as
                    // fallback.
                    noticeMessage.setText(MessageHelper.getTextOrDefault(noticeText,
                            AppEnv.getResources().getString(R.string.chat_message_notice_self_join_circle_tip)));
                }
                break;
            }
            // 加入圈子通知
            case 1201:
            case 1203:
            case 1601:
            case 1701:
            case 1702:
            case 1703:
            case 1704: {
                // These statuses share one JSON layout: a text field, or a role_name used in the
                // join tip when text is missing.
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    noticeMessage.setText(buildJoinCircleText(noticeText));
                }
                break;
            }
            // 圈子更新通知
            case 1205: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // The current user id is compared with the message's getSenderId value.
                    // Equality selects the "you" wording.
                    String who = LoginManager2.getInstance().getUserId() == message.getSenderId() ?
                            AppEnv.getResources().getString(R.string.chat_message_notice_you) :
                            AppEnv.getResources().getString(R.string.chat_message_notice_circle_master);
                    noticeText = AppEnv.getResources().getString(
                            R.string.chat_message_notice_circle_info_update, who);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 1302: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // 应该有content string
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    // choosePlainText returns the JSON text field, and falls back to the
                    // friend-accept string with the user's display name only when the content is
                    // not valid JSON.
                    noticeMessage.setText(choosePlainText(noticeText,
                            AppEnv.getResources().getString(R.string.chat_message_notice_friend_request_accept,
                                    UserManager.getInstance().getDisplayName())));
                }
                break;
            }
            case 1303: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // 应该有content string
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    noticeMessage.setText(choosePlainText(noticeText,
                            AppEnv.getResources().getString(R.string.chat_message_notice_cp_reject_tip)));
                }
                break;
            }
            case 1304: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    noticeText = AppEnv.getResources().getString(
                            R.string.chat_message_notice_other_side_role_logout);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 1305: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    noticeText = parseRoleChangedText(noticeText);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 2003: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    messageBody = noticeMessage.getMessageBody();
                    noticeText = ((ResultMessageBody) messageBody).getContent();
                    // resolveRenameText casts to GroupMessageEntity when it caches parsed text, so
                    // this status is expected on group messages.
                    noticeMessage.setText(resolveRenameText((MessageEntity) message, noticeText));
                }
                break;
            }
            case 1401:
            case 1402: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    noticeText = AppEnv.getResources().getString(
                            R.string.chat_message_notice_shake_response_tip);
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 2001:
            case 2002:
            case 2004:
            case 2005: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    // The raw NoticeMessageBody goes to resolveGroupText, which reuses or caches
                    // the parsed text in the message extras.
                    noticeText = resolveGroupText((MessageEntity) message,
                            (NoticeMessageBody) ((MessageEntity) message).getMessageBody());
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 2006:
            case 2008: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    noticeText = resolveGroupText((MessageEntity) message,
                            (NoticeMessageBody) ((MessageEntity) message).getMessageBody());
                    // Same group text, but passed through buildSysNoticeText so it becomes styled
                    // HTML.
                    noticeMessage.setText(buildSysNoticeText(noticeText));
                }
                break;
            }
            case 4000: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    LogUtil.log(TAG, "haven't set content talk over");
                    noticeText = buildTalkLengthText();
                    noticeMessage.setText(noticeText);
                }
                break;
            }
            case 4001: {
                if (TextUtils.isEmpty(noticeMessage.getText())) {
                    LogUtil.log(TAG, "haven't set content talk not create");
                    Resources res = AppEnv.getResources();
                    // The not-created text names "you" when the message is the user's own,
                    // otherwise the generic user string.
                    if (noticeMessage.isSelf()) {
                        noticeText = res.getString(R.string.chat_video_talk_not_created,
                                res.getString(R.string.you));
                    } else {
                        noticeText = res.getString(R.string.chat_video_talk_not_created,
                                res.getString(R.string.user_default));
                    }
                    noticeMessage.setText(noticeText);
                }
                break;
            }
        }
    }

    // helpers
    private String parseTextField(String json) {
        // Returns the text field, "" when the key is missing, or null when json can't be parsed.
        String text = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            text = jsonObject.optString("text", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    private String parseRoleChangedText(String json) {
        String text = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String oldRole = jsonObject.optString("change_name", "");
            // change_name defaults to "", so the role-changed template still formats when the key
            // is absent; bad JSON returns null.
            text = AppEnv.getResources().getString(R.string.chat_message_notice_role_changed, oldRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    private CharSequence buildCpSendText(SpeakerInfo info) {
        String who = info.getRoleName();
        return AppEnv.getResources().getString(R.string.chat_message_notice_cp_send_tip, who);
    }

    private CharSequence buildSysNoticeText(String json) {
        String tips = AppEnv.getResources().getString(R.string.chat_window_menu_system_notice);
        if (!TextUtils.isEmpty(json)) {
            // Every occurrence of the system-notice title is removed before the color markup
            // resource is prepended; Html.fromHtml then turns the whole string into styled text.
            json = json.replace(tips, "");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(AppEnv.getResources().getString(R.string.chat_message_sys_notice_color_xml));
        builder.append(json);
        return Html.fromHtml(builder.toString());
    }

    private String updateButtons() {
        String prompt;
        SpeakerInfo info = message.getSender();
        String who;
        if (info != null) {
            // A sender with a role is named by role name, otherwise by nickname; no sender at all
            // gives "Unknown".
            who = info.isHasRole() ? info.getRoleName() : info.getNickname();
        } else {
            who = "Unknown";
        }

        // Group chats use the group wording, every other chat mode the one-to-one wording.
        if (noticeMessage.getChatMode() == ChatMessage.ChatMode.GROUP_CHAT) {
            prompt = AppEnv.getResources().getString(R.string.group_not_friend_tip, who);
        } else {
            prompt = AppEnv.getResources().getString(R.string.not_friend_tip, who);
        }
        return prompt;
    }

    private String buildTalkLengthText() {
        JsonMessageBody messageBody = noticeMessage.getMessageBody();
        if (messageBody instanceof ResultMessageBody) {
            String content = ((ResultMessageBody) messageBody).getContent();
            try {
                JSONObject object = new JSONObject(content);
                // The duration is read in milliseconds and floored at 1000, so 300 becomes 1000
                // before formatting. A missing video_talk_time key throws JSONException and the
                // method returns null, as it does for a body that isn't a ResultMessageBody.
                long ms = Math.max(object.getLong("video_talk_time"), 1000);
                content = TimeUtils.formatDuration(ms);
                return AppEnv.getResources().getString(R.string.chat_video_talk_length, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private String formatMessageTime(long createdTime) {
        TodayRange range = TimeUtils.getTodayRange();
        // Milliseconds from createdTime to the end of today; times later than today's end give a
        // negative value.
        long delta = range.getEndTime() - createdTime;
        View item = view.getItemView();
        Context context = item.getContext();
        // delta / day below is long division, so the fraction is dropped before the float
        // conversion: 4.5 days gives 4, and -0.5 days gives 0.
        int day = 86400000;
        // 整数天数
        float c = delta / day;

        String string;
        // Checked in order today, yesterday, day before yesterday, then c under 7 for a weekday
        // name, otherwise a month-day pattern. Example: a message 8 days old gives c = 8 and the
        // month-day form; since c holds whole numbers, the lower bound admits 0 and up.
        if (TimeUtils.isToday(createdTime)) {
            string = context.getString(R.string.chat_message_notice_today_time_pattern);
            SimpleDateFormat format = new SimpleDateFormat(string, Locale.getDefault());
            Date date = new Date(createdTime);
            string = format.format(date);
        } else if (TimeUtils.isYesterday(createdTime)) {
            string = context.getString(R.string.chat_message_notice_yesterday_pattern);
            SimpleDateFormat format = new SimpleDateFormat(string, Locale.getDefault());
            Date date = new Date(createdTime);
            string = format.format(date);
        } else if (TimeUtils.isDayBeforeYesterday(createdTime)) {
            string = context.getString(R.string.chat_message_notice_time_before_yesterday_pattern);
            SimpleDateFormat format = new SimpleDateFormat(string, Locale.getDefault());
            Date date = new Date(createdTime);
            string = format.format(date);
        } else if (c < 7 && c > -0.0000001f) {
            Date date = new Date(createdTime);
            string = formatDayOfWeek(context, date);
        } else {
            string = context.getString(R.string.chat_message_notice_month_day_time_pattern);
            SimpleDateFormat format = new SimpleDateFormat(string, Locale.getDefault());
            Date date = new Date(createdTime);
            string = format.format(date);
        }
        return string;
    }

    private String formatDayOfWeek(Context context, Date date) {
        String string = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY as 1 to 7, so conversation_weeks needs seven
        // names starting with Sunday; Wednesday, 4, reads index 3.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
            return string;
        }

        // SUNDAY(day = 1)
        String[] array = context.getResources().getStringArray(R.array.conversation_weeks);
        string = array[day - 1];

        // The weekday name is inserted into the pattern string itself, so SimpleDateFormat reads
        // any unquoted letters in it as date fields.
        String pattern = context.getString(R.string.chat_message_notice_day_of_week_time_pattern, string);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    private String resolveGroupText(MessageEntity message, NoticeMessageBody rawBody) {
        String string = null;
        try {
            // The strict getter throws when the extra can't be read; that is ignored and treated
            // as no cached text.
            string = message.getExtraStringStrict("ext_parsed_text");
        } catch (JSONException e) {
        }

        if (TextUtils.isEmpty(string)) {
            Context context = view.getItemView().getContext();
            // Built from the raw body only when nothing is cached; a non-empty result is stored
            // under ext_parsed_text and the message saved as a GroupMessageEntity, so later binds
            // read it back. A database failure is only logged and the text is still returned.
            string = MessageTextBuilder.getMessageText(context, rawBody);
            if (!TextUtils.isEmpty(string)) {
                try {
                    message.putExtraString("ext_parsed_text", string);
                    GroupManager.getInstance().saveGroupMessage((GroupMessageEntity) message);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
        }
        return string;
    }

    private CharSequence resolveRenameText(MessageEntity message, String rawText) {
        int subCode = -1;
        String renamedGroup = null;
        String text = null;
        String desc = null;
        try {
            JSONObject jsonObject = new JSONObject(rawText);
            // optString gives "" for a missing text key, which takes the else branch below.
            text = jsonObject.optString("text");
            if (!TextUtils.isEmpty(text)) {
                subCode = jsonObject.optInt("sub_code");
                try {
                    desc = message.getExtraStringStrict("ext_parsed_text");
                } catch (JSONException e) {
                    // ignored
                }

                if (TextUtils.isEmpty(desc)) {
                    Context context = view.getItemView().getContext();
                    desc = MessageTextBuilder.formatUserNames(context, text, jsonObject);
                    if (!TextUtils.isEmpty(desc)) {
                        try {
                            message.putExtraString("ext_parsed_text", desc);
                            GroupManager.getInstance().saveGroupMessage((GroupMessageEntity) message);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // desc, cached or freshly built, is returned only when sub_code is 1 and name is
                // non-empty; in every other case the method returns null.
                if (subCode == 1) {
                    renamedGroup = jsonObject.optString("name");
                    if (!TextUtils.isEmpty(renamedGroup)) {
                        return desc;
                    }
                }
            } else {
                subCode = jsonObject.optInt("sub_code");
                // Without a text field the own-rename string is built from name, e.g.
                // {"sub_code":1,"name":"Team"} formats you_rename_group with "Team".
                if (subCode == 1) {
                    renamedGroup = jsonObject.optString("name");
                    if (!TextUtils.isEmpty(renamedGroup)) {
                        return AppEnv.getResources().getString(R.string.you_rename_group, renamedGroup);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private CharSequence buildJoinCircleText(String content) {
        String text = null;
        try {
            JSONObject object = new JSONObject(content);
            // A present text field wins; otherwise role_name fills the join template, defaulting
            // to "". Malformed JSON returns null.
            text = object.optString("text");
            if (TextUtils.isEmpty(text)) {
                String role = object.optString("role_name");
                text = AppEnv.getResources().getString(
                        R.string.chat_message_notice_someone_join_circle_tip, role);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return text;
    }

    private CharSequence choosePlainText(String content, String alt) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString gives "" for a missing key, not null, so alt is used only when content
            // isn't valid JSON; {"a":1} returns "".
            content = jsonObject.optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
            content = null;
        }
        if (content == null) {
            content = alt;
        }
        return content;
    }

    /**
     * Left empty, so notice rows create no action popup.
     */
    @Override
    protected void inflateContent(Context context) {
        // nothing to do
    }
}
