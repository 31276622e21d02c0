/*
 * Picks a display wrapper for a stored group message from its message type, both for single
 * messages and for lists.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.AudioGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.BaseGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.DoodleGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.EmoticonGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.NormalTxtGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.PictureGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.TextGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.VideoGroupMsgWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps stored group messages in the display wrapper of their type; types without a wrapper
 * (notifications, unknown) stay as they are.
 */
public class GroupMsgConverter {

    public static GroupMessageEntity wrap(GroupMessageEntity entity) {
        // Null entities, entities that are already wrapped and entities without a type come back
        // unchanged, so wrapping twice never nests wrappers.
        if (entity == null || entity instanceof BaseGroupMsgWrapper || entity.getMessageType() == null) {
            return entity;
        }
        switch (entity.getMessageType()) {
            case IMAGE:
                return new PictureGroupMsgWrapper(entity);
            case AUDIO:
                return new AudioGroupMsgWrapper(entity);
            case VIDEO:
                return new VideoGroupMsgWrapper(entity);
            case DOODLE:
                return new DoodleGroupMsgWrapper(entity);
            case EMOJICON:
                return new EmoticonGroupMsgWrapper(entity);
            case TEXT:
                // Text messages split on the is_normal_text extra: true gives
                // NormalTxtGroupMsgWrapper, while false or missing gives TextGroupMsgWrapper.
                return entity.getExtraBoolean("is_normal_text", false)
                        ? new NormalTxtGroupMsgWrapper(entity) : new TextGroupMsgWrapper(entity);
            default:
                return entity;
        }
    }

    public static List<GroupMessageEntity> wrapAll(List<GroupMessageEntity> entities) {
        // A null list gives null, not an empty list.
        if (entities == null) {
            return null;
        }
        // Builds a new list and leaves the input as it was; size and order are kept, and null
        // items stay null through wrap.
        List<GroupMessageEntity> wrapped = new ArrayList<>(entities.size());
        for (GroupMessageEntity entity : entities) {
            wrapped.add(wrap(entity));
        }
        return wrapped;
    }
}
