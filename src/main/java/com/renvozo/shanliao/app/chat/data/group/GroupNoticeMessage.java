/*
 * Builds a notice chat item whose type and status code are resolved once, in the constructor. The
 * checks run in order: the view type first, then the message type, then the result code in the
 * body. The notice text is not derived here; it stays null until setText supplies it.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;

import unnamed.MessageType;
import unnamed.NoticeChatMessage;
import unnamed.ResultMessageBody;

public class GroupNoticeMessage extends AbsGroupChatMessage implements NoticeChatMessage {
    private CharSequence noticeText;
    private NoticeType noticeType;
    /**
     * Negative codes mark fallbacks set in resolveNoticeType: -3 for view type -3, -1 for an
     * unknown message type, and -2 for a body that is not a ResultMessageBody or for an unlisted
     * code.
     */
    private int noticeCode = -1;

    public GroupNoticeMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        resolveNoticeType();
    }

    private void resolveNoticeType() {
        // The view type was already set by the superclass constructor, so it can decide the case
        // before msgType or the body are read.
        if (getViewType() == -3) {
            noticeType = NoticeType.NORMAL_NOTICE;
            noticeCode = -3;
            return;
        }
        if (MessageType.UNKNOWN == MessageType.fromValue(msgType)) {
            noticeType = NoticeType.NORMAL_NOTICE;
            noticeCode = -1;
            return;
        }
        if (!(this.messageBody instanceof ResultMessageBody)) {
            noticeType = NoticeType.NORMAL_NOTICE;
            noticeCode = -2;
            return;
        }

        ResultMessageBody resultBody = (ResultMessageBody) this.messageBody;
        // The raw code stays as the status for every listed value; only the default branch
        // replaces it.
        noticeCode = resultBody.getCode();

        // Example: 2006 or 2008 gives SYSTEM_NOTICE with that code; 2003 gives NORMAL_NOTICE with
        // 2003; 1500 gives NORMAL_NOTICE with status -2.
        switch (noticeCode) {
            case 1000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                noticeType = NoticeType.NORMAL_NOTICE;
                break;
            case 2000:
                noticeType = NoticeType.NORMAL_NOTICE;
                break;
            case 2006:
            case 2008:
                noticeType = NoticeType.SYSTEM_NOTICE;
                break;
            default:
                noticeType = NoticeType.NORMAL_NOTICE;
                noticeCode = -2;
                break;
        }
    }

    @Override
    public CharSequence getText() {
        return noticeText;
    }

    @Override
    public void setText(CharSequence text) {
        this.noticeText = text;
    }

    @Override
    public int getNoticeStatus() {
        return noticeCode;
    }
}
