/*
 * Classifies a system notice at construction into a NoticeType and an integer status, which
 * getNoticeStatus returns. The display text is not derived here and stays null until setText. The
 * checks run in order: view type first, then message type, then body. A view type of -3, 23 or 24
 * therefore decides the result whatever the body holds.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.MessageType;
import unnamed.NoticeChatMessage;
import unnamed.ResultMessageBody;

public class SingleNoticeMessage extends AbsSingleChatMessage implements NoticeChatMessage {

    private NoticeType kind;
    private CharSequence noticeText;
    private int noticeCode;

    public SingleNoticeMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);

        resolveNoticeKind();
    }

    /**
     * Only view type 23 yields FRIEND_REQUEST_NOTICE; every other path sets NORMAL_NOTICE and
     * differs only in the code. The code is -3 for view type -3, the view type itself for 24, -1
     * for an unknown message type, and -2 for a body that is not a ResultMessageBody.
     */
    private void resolveNoticeKind() {
        final int viewType = getViewType();
        if (viewType == -3) {
            kind = NoticeType.NORMAL_NOTICE;
            noticeCode = -3;

        } else if (viewType == 23) {
            kind = NoticeType.FRIEND_REQUEST_NOTICE;
            noticeCode = viewType;

        } else if (viewType == 24) {
            kind = NoticeType.NORMAL_NOTICE;
            noticeCode = viewType;

        } else if (MessageType.UNKNOWN == MessageType.fromCode(msgType)) {
            kind = NoticeType.NORMAL_NOTICE;
            noticeCode = -1;

        } else if (!(messageBody instanceof ResultMessageBody)) {
            kind = NoticeType.NORMAL_NOTICE;
            noticeCode = -2;

        } else {
            int incomingCode = ((ResultMessageBody) messageBody).getCode();
            noticeCode = incomingCode;
            // Listed codes keep their value, for example 1305 stays 1305. Any other code, such as
            // 2000, is replaced by -2, the same code used for a non-result body.
            switch (incomingCode) {
                case 1000:
                case 1001:
                case 1002:
                case 1005:
                case 1302:
                case 1303:
                case 1304:
                case 1305:
                case 1401:
                case 1402:
                case 1601:
                case 4000:
                case 4001:
                    kind = NoticeType.NORMAL_NOTICE;
                    break;

                default:
                    kind = NoticeType.NORMAL_NOTICE;
                    noticeCode = -2;
                    break;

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
