/*
 * Builds a sort key for a user from the remark name, or else the nickname when non-empty, or else
 * the main name. Any non-empty role name is put in front, and the result goes through
 * PinyinHelper.toPinyin. For example, no remark, nickname Tom and role Dr give DRTOM.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

/**
 * <pre>
 *     desc   : 用户名字转换类
 * </pre>
 */
public class UserNameHelper {

    /**
     * 创建拼音key
     * 拼音顺序：身份 + 用户名
     */
    public static String buildPinyinKey(UserEntity from) {
        String remarkName = from.getRemark();
        String nickName = from.getNickName();
        String name = from.getMainName();

        if (TextUtils.isEmpty(remarkName)) {
            //备注姓名为空时，依次使用昵称、姓名
            if (!TextUtils.isEmpty(nickName)) {
                remarkName = nickName;
            } else {
                remarkName = name;
            }
        }

        RoleEntity role = from.getRole();
        if (role != null && !TextUtils.isEmpty(role.getRoleName())) {
            remarkName = role.getRoleName() + remarkName;
        }

        return PinyinHelper.toPinyin(remarkName);
    }
}
