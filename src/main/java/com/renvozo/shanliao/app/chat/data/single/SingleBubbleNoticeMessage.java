/*
 * Wraps a result-type notice. The body's content string is kept as raw JSON and returned by
 * ensureExt, and the body's code is returned by getRank. The summary text is not derived from the
 * message; it holds only what setSummary stores.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultMessageBody;
import unnamed.SummaryChatMessage;

public class SingleBubbleNoticeMessage extends AbsSingleChatMessage implements SummaryChatMessage {
    private CharSequence text;
    private String extraJson;
    private int noticeType;
    private int enableCreate;
    private int level;
    private int score;


    public SingleBubbleNoticeMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);

        // Requires the body to be a ResultMessageBody; with any other body the cast throws
        // ClassCastException.
        final ResultMessageBody body = (ResultMessageBody) getMessageBody();
        extraJson = body.getContent();
        noticeType = body.getCode();
        // When the content is not valid JSON, the exception is swallowed and enableCreate, level
        // and score all stay 0. Level is therefore 0 in that case, not the optInt default of 1.
        try {
            JSONObject jsonData = new JSONObject(extraJson);
            enableCreate = jsonData.optInt("enable_create", 0);
            level = jsonData.optInt("level", 1);
            score = jsonData.optInt("score", 0);
        } catch (JSONException e) {

        }
    }


    @Override
    public CharSequence getSummary() {
        return text;
    }

    @Override
    public void setSummary(CharSequence text) {
        this.text = text;
    }

    @Override
    public String ensureExt() {
        return extraJson;
    }

    @Override
    public int getRank() {
        return noticeType;
    }
}
