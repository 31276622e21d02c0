/*
 * Builds a notice chat message whose type and code are settled once, in the constructor, by
 * resolveNoticeType. The code is the body's result code when that code is listed; otherwise it is
 * a negative marker: -3 for view type -3, -1 for an unknown message type, and -2 for a non-result
 * body or an unlisted code. The display text is not derived here and stays null until setText
 * supplies it.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

import unnamed.MessageType;
import unnamed.NoticeChatMessage;
import unnamed.ResultMessageBody;

public class CircleNoticeMessage extends AbsCircleChatMessage implements NoticeChatMessage {
    private NoticeType noticeType;
    private int noticeCode = -1;
    private CharSequence noticeText;

    public CircleNoticeMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);

        resolveNoticeType();
    }

    /**
     * Checks run in order: first the view type passed to the constructor, then the message type,
     * then the body class. A view type of -3 therefore decides the result whatever the body is.
     */
    private void resolveNoticeType() {
        if (getViewType() == -3) {
            noticeType = NoticeType.NORMAL_NOTICE;
            noticeCode = -3;
        } else {
            // msgType is the numeric type copied from the entity by the base constructor.
            final MessageType type = MessageType.fromValue(msgType);
            if (MessageType.UNKNOWN == type) {
                noticeType = NoticeType.NORMAL_NOTICE;
                noticeCode = -1;
            } else {
                if (!(messageBody instanceof ResultMessageBody)) {
                    noticeType = NoticeType.NORMAL_NOTICE;
                    noticeCode = -2;
                } else {
                    noticeCode = ((ResultMessageBody) messageBody).getCode();
                    // Example: 2006 or 2008 gives a system notice and keeps the code, 1201 gives a
                    // normal notice and keeps 1201, and 1500 falls to default and becomes -2.
                    switch (noticeCode) {
                        case 1000:
                        case 1201:
                        case 1202:
                        case 1203:
                        case 1204:
                        case 1205:
                        case 1601:
                        case 1701:
                        case 1702:
                        case 1703:
                        case 1704:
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
                            // Gives the same -2 as a non-result body, so getNoticeStatus cannot
                            // tell those two cases apart.
                            noticeCode = -2;
                            break;
                    }
                }
            }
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
