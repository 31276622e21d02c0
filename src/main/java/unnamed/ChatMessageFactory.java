/*
 * Turns stored message entities into ChatMessage objects, with one builder each for single, group
 * and circle chats and list builders for single and circle. Each builder asks
 * MessageHelper.getMessageViewType for an int view type, then switches on it to pick the concrete
 * message class and passes the type into its constructor. Notice types build a notice object,
 * which isNoticeValid then checks, and one whose status is -2 is dropped. Any type with no case
 * yields null. The list builders skip those nulls, so a returned list can be shorter than its
 * input.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.renvozo.shanliao.app.chat.data.circle.CircleAudioMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleDoodleMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleEffectTextMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleEmotionMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleNoticeMessage;
import com.renvozo.shanliao.app.chat.data.circle.CirclePictureMessage;
import com.renvozo.shanliao.app.chat.data.circle.CirclePlainTextMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleUnknownMessage;
import com.renvozo.shanliao.app.chat.data.circle.CircleVideoMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupAudioMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupDoodleMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupEffectTextMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupEmotionMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupNoticeMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupPictureMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupPlainTextMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupUnknownMessage;
import com.renvozo.shanliao.app.chat.data.group.GroupVideoMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleAudioMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleBubbleNoticeMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleDoodleMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleEffectTextMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleEmoticonMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleNoticeMessage;
import com.renvozo.shanliao.app.chat.data.single.SinglePictureMessage;
import com.renvozo.shanliao.app.chat.data.single.SinglePlainTextMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleUnknownMessage;
import com.renvozo.shanliao.app.chat.data.single.SingleVideoMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageFactory {

    /**
     * Maps the view type to a single-chat class: 0 and 1 build effect text, 2 and 3 pictures, 5
     * and 6 audio, 7 and 8 video, 9 and 10 emoticons, 11 and 12 doodles, 13 and 14 plain text, and
     * 20 an unknown-message holder. Type 26 builds a bubble notice, and -3, 4, 21 and 23 to 25
     * build a notice. For example a type of 15 or 22 matches no case, so the method returns null.
     */
    public static ChatMessage createSingleMessage(MessageEntity messageEntity, long friendId) {
        ChatMessage chatMessage = null;

        // friendId is used only for this view-type lookup; the single-chat constructors receive
        // just the entity and the computed type.
        int type = MessageHelper.getMessageViewType(messageEntity, friendId);

        switch (type) {
            case 0:
                chatMessage = new SingleEffectTextMessage(messageEntity, type);
                break;
            case 1:
                chatMessage = new SingleEffectTextMessage(messageEntity, type);
                break;
            case 2:
                chatMessage = new SinglePictureMessage(messageEntity, type);
                break;
            case 3:
                chatMessage = new SinglePictureMessage(messageEntity, type);
                break;
            case 5:
                chatMessage = new SingleAudioMessage(messageEntity, type);
                break;
            case 7:
                chatMessage = new SingleVideoMessage(messageEntity, type);
                break;
            case 8:
                chatMessage = new SingleVideoMessage(messageEntity, type);
                break;
            case -3:
            case 4:
            case 21:
            case 23:
            case 24:
            case 25:
                chatMessage = new SingleNoticeMessage(messageEntity, type);
                // The notice is built first because its status is read from the constructed
                // object. A status of -2 sets the result back to null, so callers get the same
                // result as for an unmapped type.
                if (!isNoticeValid(((SingleNoticeMessage) chatMessage))) {
                    chatMessage = null;
                }
                break;
            case 6:
                chatMessage = new SingleAudioMessage(messageEntity, type);
                break;
            case 9:
            case 10:
                chatMessage = new SingleEmoticonMessage(messageEntity, type);
                break;
            case 11:
            case 12:
                chatMessage = new SingleDoodleMessage(messageEntity, type);
                break;
            case 13:
            case 14:
                chatMessage = new SinglePlainTextMessage(messageEntity, type);
                break;
            case 20:
                chatMessage = new SingleUnknownMessage(messageEntity, type);
                break;
            case 26:
                // Type 26 has a case only in this builder; the group and circle builders return
                // null for it.
                chatMessage = new SingleBubbleNoticeMessage(messageEntity, type);
                break;
        }

        // Callers must handle null, which comes from an unmapped type or a rejected notice.
        return chatMessage;

    }


    /**
     * 是否合法
     */
    public static boolean isNoticeValid(NoticeChatMessage message) {
        // 状态 -2 表示无效通知
        if (message.getNoticeStatus() != -2) {
            // Any status other than -2 passes, so a notice with status 0 or -3 is kept. Only -2
            // makes the builders return null.
            return true;
        }

        return false;
    }

    /**
     * Uses the same type table as createSingleMessage for 0 to 14 and 20, but each constructor
     * also takes friendId, and only -3 and 4 build a notice. Types 21, 23, 24, 25 and 26 therefore
     * return null here. For example, a type-21 entity that yields a notice in single chat yields
     * nothing in group chat.
     */
    public static ChatMessage createGroupMessage(GroupMessageEntity messageEntity, long friendId) {
        ChatMessage chatMessage = null;

        int type = MessageHelper.getMessageViewType(messageEntity, friendId);
        switch (type) {
            case 0:
                chatMessage = new GroupEffectTextMessage(messageEntity, type, friendId);
                break;
            case 1:
                chatMessage = new GroupEffectTextMessage(messageEntity, type, friendId);
                break;
            case 2:
                chatMessage = new GroupPictureMessage(messageEntity, type, friendId);
                break;
            case 3:
                chatMessage = new GroupPictureMessage(messageEntity, type, friendId);
                break;
            case 5:
                chatMessage = new GroupAudioMessage(messageEntity, type, friendId);
                break;
            case 6:
                chatMessage = new GroupAudioMessage(messageEntity, type, friendId);
                break;
            case 7:
                chatMessage = new GroupVideoMessage(messageEntity, type, friendId);
                break;
            case 8:
                chatMessage = new GroupVideoMessage(messageEntity, type, friendId);
                break;
            case -3:
            case 4:
                chatMessage = new GroupNoticeMessage(messageEntity, type, friendId);
                if (!isNoticeValid((GroupNoticeMessage) chatMessage)) {
                    chatMessage = null;
                }
                break;
            case 9:
            case 10:
                chatMessage = new GroupEmotionMessage(messageEntity, type, friendId);
                break;
            case 11:
            case 12:
                chatMessage = new GroupDoodleMessage(messageEntity, type, friendId);
                break;
            case 13:
            case 14:
                chatMessage = new GroupPlainTextMessage(messageEntity, type, friendId);
                break;
            case 20:
                chatMessage = new GroupUnknownMessage(messageEntity, type, friendId);
                break;
        }

        return chatMessage;

    }

    /**
     * Follows the single-chat table case for case, including notices for -3, 4, 21 and 23 to 25.
     * The one difference is that type 26 has no case and returns null.
     */
    public static ChatMessage createCircleMessage(RpCircleMessageEntity messageEntity, long friendId) {
        ChatMessage chatMessage = null;

        int type = MessageHelper.getMessageViewType(messageEntity, friendId);

        switch (type) {
            case 0:
                chatMessage = new CircleEffectTextMessage(messageEntity, type);
                break;
            case 1:
                chatMessage = new CircleEffectTextMessage(messageEntity, type);
                break;
            case 2:
                chatMessage = new CirclePictureMessage(messageEntity, type);
                break;
            case 3:
                chatMessage = new CirclePictureMessage(messageEntity, type);
                break;
            case 5:
                chatMessage = new CircleAudioMessage(messageEntity, type);
                break;
            case 7:
                chatMessage = new CircleVideoMessage(messageEntity, type);
                break;
            case 8:
                chatMessage = new CircleVideoMessage(messageEntity, type);
                break;
            case -3:
            case 4:
            case 21:
            case 23:
            case 24:
            case 25:
                chatMessage = new CircleNoticeMessage(messageEntity, type);
                if (!isNoticeValid((CircleNoticeMessage) chatMessage)) {
                    chatMessage = null;
                }
                break;
            case 6:
                chatMessage = new CircleAudioMessage(messageEntity, type);
                break;
            case 9:
            case 10:
                chatMessage = new CircleEmotionMessage(messageEntity, type);
                break;
            case 11:
            case 12:
                chatMessage = new CircleDoodleMessage(messageEntity, type);
                break;
            case 13:
            case 14:
                chatMessage = new CirclePlainTextMessage(messageEntity, type);
                break;
            case 20:
                chatMessage = new CircleUnknownMessage(messageEntity, type);
                break;
        }

        return chatMessage;

    }

    /**
     * Builds one ChatMessage per entity through createSingleMessage and keeps only the non-null
     * ones. A null input list returns null rather than an empty list, and an empty input returns
     * an empty list. With three entities where the middle one is an invalid notice, the result
     * holds two messages in their original order.
     */
    public static List<ChatMessage> createSingleMessages(List<MessageEntity> adapters, long friendId) {
        List<ChatMessage> result = null;
        if (adapters != null) {
            // Capacity is the input size, which is the upper bound on the result length because
            // entries are only dropped, never added.
            result = new ArrayList<ChatMessage>(adapters.size());
            for (MessageEntity adapter : adapters) {
                ChatMessage temp = ChatMessageFactory.createSingleMessage(adapter, friendId);
                if (temp != null) {
                    result.add(temp);
                }
            }

        }
        return result;
    }

    /**
     * Circle-chat counterpart of createSingleMessages with the same null handling: null in gives
     * null out, and entries that createCircleMessage maps to null are left out.
     */
    public static List<ChatMessage> createCircleMessages(List<RpCircleMessageEntity> adapters, long friendId) {
        List<ChatMessage> result = null;
        if (adapters != null) {
            result = new ArrayList<ChatMessage>(adapters.size());
            for (RpCircleMessageEntity adapter : adapters) {
                ChatMessage temp = ChatMessageFactory.createCircleMessage(adapter, friendId);
                if (temp != null) {
                    result.add(temp);
                }
            }

        }
        return result;
    }

}
