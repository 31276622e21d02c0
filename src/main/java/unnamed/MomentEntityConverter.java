/*
 * Converts moment-message records into the comment and circle-user entities of the circle
 * database. Comment text is read from the JSON content of a text message body through extractText.
 * Non-text bodies yield a comment without content or reply target.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentEntityConverter {

    /**
     * Extract the text content from a text message body, or "" if there is none.
     *
     */
    public static String extractText(TextMessage message) {
        String jsonContent = message.getContent();
        String finalText = null;
        try {
            // try to parse final content
            JSONObject contentJson = new JSONObject(jsonContent);
            // getString throws when the text key is absent, so both unparseable content and a
            // missing key end in the empty string.
            finalText = contentJson.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalText == null ? "" :finalText;
    }

    /**
     * Build a comment entity from a moment message.
     *
     */
    public static CommentEntity toCommentEntity(MomentMsgEntity entity) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setCommentId(entity.getSourceId());
        commentEntity.setUserId(entity.getFromId());
        // Integer division by 1000 truncates, so 1500000000123 becomes 1500000000.
        commentEntity.setCreateTime(entity.getCreated() / 1000);
        commentEntity.setMomentId(entity.getMomentId());
        commentEntity.setLocalId(entity.getSourceId());

        String commentContent = null;
        long replyCommentUserId = 0;
        if (entity.getMomentMsgBody() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) entity.getMomentMsgBody();
            commentContent = extractText(textMessage);
            replyCommentUserId = textMessage.getReplyTo();
        }
        // extractText never returns null, so commentContent is null only for non-text bodies, and
        // then the content setter is skipped.
        if (commentContent != null) {
            commentEntity.setCommentContent(commentContent);
        }

        // A reply target of zero or below leaves the field at its default.
        if (replyCommentUserId > 0) {
            commentEntity.setReplyCommentUserId(replyCommentUserId);
        }

        return commentEntity;
    }

    public static CircleUserEntity toCircleUserEntity(MomentMsgEntity entity) {
        CircleUserEntity userEntity = new CircleUserEntity();
        // getFromUser must not return null here. Its fields are copied one to one, and
        // UserManager.genderName turns the gender into a name.
        UserEntity user = entity.getFromUser();
        userEntity.setId(user.getPeerId());
        userEntity.setUserName(user.getMainName());
        userEntity.setNickName(user.getNickName());
        userEntity.setAvatar(user.getAvatar());
        userEntity.setGender(UserManager.genderName(user.getGender()));
        userEntity.setBirthday(user.getBirthday());
        userEntity.setLuckyColorIndex(user.getBackgroundColor());
        return userEntity;
    }

}
