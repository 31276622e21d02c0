/*
 * Parses a text message whose content is a JSON object into two avatar strings and a distance
 * label, all in the constructor.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnonymityLocationWrapperCreator;
import unnamed.JsonMessageBody;
import unnamed.TextMessageBody;

public class AnonymityLocationWrapper extends BaseMsgWrapper {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new AnonymityLocationWrapperCreator();
    private String userAvatar;
    private String peerAvatar;
    private String distance;

    public AnonymityLocationWrapper(MessageEntity message) {
        super(message);

        JsonMessageBody body = message.getMessageBody();
        if (body instanceof TextMessageBody) {
            String content = ((TextMessageBody) body).getContent();
            try {
                // A JSONException is printed and swallowed, so fields assigned before the failing
                // key keep their values and the rest stay null; a body that is not text leaves all
                // three null.
                JSONObject json = new JSONObject(content);
                userAvatar = json.getString("user_avatar");
                peerAvatar = json.getString("peer_avatar");
                double msg_distance = json.getDouble("distance");
                // Divides by 1000 and keeps two decimals by rounding: 1234 gives round(123.4) =
                // 123, then 1.23; 3 gives round(0.3) = 0, so 0.0, which the floor below lifts to
                // 0.01.
                double distanceKm = ((double) (Math.round(msg_distance / 10.0))) / 100;
                if (distanceKm < 0.01) {
                    distanceKm = 0.01;
                }
                // Concatenating a double keeps a trailing zero, so 2000 becomes "2.0km".
                distance = distanceKm + "km";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getPeerAvatar() {
        return peerAvatar;
    }

    public String getDistance() {
        return distance;
    }
}
