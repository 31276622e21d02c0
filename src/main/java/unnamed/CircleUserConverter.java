/*
 * Converts a messaging UserEntity into the circle module's CircleUserEntity, saves such a user
 * only when no stored row has its id, and chooses the name to display for a user.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;

public class CircleUserConverter {

    /**
     * Copies fields one to one except gender, which becomes "m" for 1, "f" for 2 and "n" for any
     * other code such as 0; news is dereferenced without a null check.
     */
    public static CircleUserEntity toCircleUserEntity(UserEntity news) {
        CircleUserEntity result = new CircleUserEntity();
        result.setUserName(news.getMainName());
        result.setNickName(news.getNickName());
        result.setLuckyColorIndex(news.getBackgroundColor());
        result.setId(news.getPeerId());
        result.setAvatar(PeerNames.getUserAvatar(news));
        result.setBirthday(news.getBirthday());
        // gender 1: male, 2: female
        result.setGender(news.getGender() == 1 ? "m" : (
                news.getGender() == 2 ? "f" : "n"));
        return result;
    }

    public static void saveCircleUserIfAbsent(CircleUserEntity userEntity) {
        if (userEntity == null) {
            return;
        }
        // Looking up by id first means an existing stored row is never replaced by this call.
        if (MyCirclesDbManager.getInstance().findCircleUserById(
                userEntity.getId()) == null) {
            MyCirclesDbManager.getInstance().insertOrReplaceCircleUser(
                    userEntity);
        }
    }
    public static String getDisplayName(UserEntity momentsUser,
            CircleUserEntity user) {
        // Remark wins, then nickname, then user name; empty strings fall through, and user must be
        // non-null whenever the remark is missing or empty.
        if (momentsUser != null && !TextUtils.isEmpty(momentsUser.getRemark())) {
            return momentsUser.getRemark();
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        return user.getUserName();
    }
}
