/*
 * Parses a text message whose content is a JSON profile of the peer into a lucky color, avatar,
 * tag name and gender. When a birthday string is present, it also derives an age and a
 * constellation from it. Parsing runs once in the constructor, and the getters return the cached
 * results.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnonymityProfileWrapperCreator;
import unnamed.ConstellationUtil;
import unnamed.JsonMessageBody;
import unnamed.TextMessageBody;

public class AnonymityProfileWrapper extends BaseMsgWrapper {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new AnonymityProfileWrapperCreator();
    /**
     * Stays -1 when the body is not text or when parsing fails before this key is read.
     */
    private int luckyColor = -1;
    private String peerAvatar;
    private String peerTagName;
    private int peerGender;
    private String age;
    private boolean hasBirthday = false;

    private String constellation;

    public AnonymityProfileWrapper(MessageEntity message) {
        super(message);

        JsonMessageBody body = message.getMessageBody();
        if (body instanceof TextMessageBody) {
            String content = ((TextMessageBody) body).getContent();
            // Only JSONException is caught; it is printed and later fields keep their defaults,
            // while errors from splitting the birthday are not caught here.
            try {
                JSONObject json = new JSONObject(content);
                luckyColor = json.getInt("info_peer_lucky_color");
                peerAvatar = json.getString("info_peer_avatar");
                peerTagName = json.getString("info_peer_tagname");
                peerGender = json.getInt("info_peer_gender");
                String peerBirthday = json.getString("info_peer_birthday");
                // An empty birthday leaves hasBirthday false and age and constellation null.
                if (!TextUtils.isEmpty(peerBirthday)) {
                    hasBirthday = true;
                    // The birthday is split on its first and last hyphen: "1990-05-12" gives year
                    // 1990, month 5 and day 12, with month and day trimmed before parsing.
                    int year = Integer.parseInt(peerBirthday.substring(0, peerBirthday.indexOf("-")));
                    int month = Integer.parseInt(peerBirthday.substring(peerBirthday.indexOf("-") + 1, peerBirthday.lastIndexOf("-")).trim());
                    int day = Integer.parseInt(peerBirthday.substring(peerBirthday.lastIndexOf("-") + 1).trim());
                    age = String.valueOf(ConstellationUtil.calculateAge(year, month, day));
                    constellation = ConstellationUtil.getConstellation(month, day);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getLuckyColor() {
        return luckyColor;
    }

    public String getPeerAvatar() {
        return peerAvatar;
    }

    public String getPeerTagName() {
        return peerTagName;
    }

    public int getPeerGender() {
        return peerGender;
    }

    public String getAge() {
        return age;
    }

    public boolean hasBirthdaySet() {
        return hasBirthday;
    }

    public String getConstellation() {
        return constellation;
    }
}
