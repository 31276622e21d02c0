/*
 * Derives display strings for peers that may be users or groups: a display name, a remark, a raw
 * name, a nickname with fallback, and an avatar URL. Methods that take a PeerEntity branch on the
 * concrete type with instanceof. For types other than UserEntity and GroupEntity they return "".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

public class PeerNames {

    /**
     * Users get their section tag. A group whose introduction equals the choose_recent or
     * group_chat_settings_group_name string takes that string as its name. Any other group,
     * including one with an empty introduction, uses getShowName.
     */
    public static String getDisplayName(Context context, PeerEntity peerEntity){
        String displayName = "";
        if (peerEntity instanceof UserEntity){
            displayName = peerEntity.getSectionTag();
        }else if (peerEntity instanceof GroupEntity){
            GroupEntity groupEntity = (GroupEntity)peerEntity;
            String introduction = groupEntity.getIntroduction();
            if (!TextUtils.isEmpty(introduction)) {
                String groupSettingsName = context.getString(R.string.choose_recent);
                String groupChatSettingsName = context.getString(R.string.group_chat_settings_group_name);
                if (introduction.equals(groupSettingsName)) {
                    displayName = groupSettingsName;
                } else if (introduction.equals(groupChatSettingsName)) {
                    displayName = groupChatSettingsName;
                }else{
                    displayName = ((GroupEntity) peerEntity).getShowName();
                }
            }else {
                displayName = ((GroupEntity)peerEntity).getShowName();
            }
        }
        return displayName;
    }

    /**
     * Only users have a secondary name, their remark; groups and other peers give "".
     */
    public static String getUserSecondaryName(PeerEntity peerEntity){
        String secondaryName = "";
        if (peerEntity instanceof UserEntity){
            secondaryName = ((UserEntity)peerEntity).getRemark();
        }
        return secondaryName;
    }

    /**
     * Returns the user's nick name or the group's name. Other peer types get "".
     */
    public static String getPeerName(PeerEntity entity) {
        String peerName = "";
        if (entity instanceof UserEntity) {
            peerName = ((UserEntity) entity).getNickName();
        } else if (entity instanceof GroupEntity) {
            peerName = ((GroupEntity) entity).getName();
        }
        return peerName;
    }

    /**
     * Falls back to the main name when the nickname is null or empty, e.g. nickname "" with main
     * name "abc" returns "abc".
     */
    public static String getUserShownName(UserEntity userEntity){
        String nickName = userEntity.getNickName();
        if (TextUtils.isEmpty(nickName)){
            nickName = userEntity.getMainName();
        }
        return nickName;
    }

    /**
     * A role's avatar wins when the user has a role and that avatar is non-empty; otherwise the
     * user's own avatar is returned.
     */
    public static String getUserAvatar(UserEntity userEntity){
        String avatarUrl = "";
        String avatar = userEntity.getAvatar();
        RoleEntity entity = userEntity.getRole();
        if (entity != null ){
            String roleAvatar = entity.getRoleAvatar();
            if (!TextUtils.isEmpty(roleAvatar)){
                avatarUrl = roleAvatar;
            }else {
                avatarUrl = avatar;
            }
        }else {
            avatarUrl = avatar;
        }
        return avatarUrl;
    }




}
