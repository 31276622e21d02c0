/*
 * Parses circle JSON from the server into entities. parseCircle reads the object under "circle",
 * parseRoleList reads the invite roles beside it, and parseMembers builds member entities and
 * marks the owner. Names get a pinyin form from PinyinHelper. Required fields are read with get*
 * and throw JSONException when missing, while optional ones use opt* with "" or 0 defaults.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 园圈与邀请角色的JSON解析工具类
 */
public class RpCircleExtraParser {
    /**
     * 解析本园圈用户对应的角色列表
     */
    public static List<RoleEntity> parseRoleList(JSONObject json) throws JSONException {
        // A missing invite_role_list throws, and RecommendSessionResponseListener handles that as
        // a failed recommendation.
        JSONArray jsonArray = json.getJSONArray("invite_role_list");
        List<RoleEntity> roleList = new ArrayList<RoleEntity>();
        // isNull is true both past the end and at a null entry, so the loop stops at the first
        // null: [a, null, b] yields only a.
        for (int index = 0; !jsonArray.isNull(index); index++) {
            JSONObject object = jsonArray.getJSONObject(index);
            RoleEntity role = new RoleEntity();
            role.setRoleId2(object.getInt("id"));
            role.setRoleName2(object.getString("name"));
            // The birthday string is stored as the role title, age as the role type and is_invited
            // as the sort order.
            role.setRoleTitle(object.optString("birthday"));
            role.setRoleType(object.optInt("age"));
            role.setRoleAvatar2(object.getString("avatar"));
            role.setSortOrder(object.getInt("is_invited"));
            roleList.add(role);
        }
        return roleList;
    }

    public static RpCircleEntity parseCircle(JSONObject json) throws JSONException {
        JSONObject circleJson = json.getJSONObject("circle");
        long id = Json2JavaBean.parseLongFromString(circleJson, "id");
        int userCount = circleJson.getInt("users_count");
        long owner = Json2JavaBean.parseLongFromString(circleJson, "owner_uid");
        String name = circleJson.getString("name");
        int muteNotify = circleJson.optInt("mute_notify");
        // avatar is optional: if it is absent the cover list stays null, and an empty array gives
        // an empty list.
        JSONArray avArray = circleJson.optJSONArray("avatar");
        List<String> coverList = null;
        if (avArray != null) {
            int coverCount = avArray.length();
            coverList = new ArrayList<>(coverCount);
            for (int index = 0; index < coverCount; index++) {
                coverList.add(avArray.getString(index));
            }
        }
        int status = circleJson.getInt("status");
        long flagCircle = Json2JavaBean.parseLongFromString(circleJson, "flag_circle");
        long flagUsers = Json2JavaBean.parseLongFromString(circleJson, "flag_users");
        // cover, description and rule are required strings, unlike the avatar array.
        String cover = circleJson.getString("cover");
        String description = circleJson.getString("description");
        String rule = circleJson.getString("rule");
        // The pinyin form is derived from the name here rather than read from the JSON.
        String namePinyin = PinyinHelper.toPinyin(name);
        return new RpCircleEntity(null, id, owner, name, namePinyin,
                description, rule, cover, null, coverList, muteNotify,
                userCount,flagCircle,flagUsers, status, null, 0, 0, 0, 0);
    }

    /**
     * 解析园圈成员列表
     */
    public static List<RpCircleMemberEntity> parseMembers(JSONObject json, long circleId, long owner) throws JSONException{
        // Reads the required "users" array and delegates to the JSONArray overload.
        JSONArray memberArr = json.getJSONArray("users");
        return parseMembers(memberArr, circleId, owner);
    }

    /**
     * 解析园圈成员列表
     */
    public static List<RpCircleMemberEntity> parseMembers(JSONArray memberArr, long circleId, long owner) throws JSONException{
        List<RpCircleMemberEntity> roleList = new ArrayList<RpCircleMemberEntity>();
        // As in parseRoleList, parsing stops at the first null entry or at the end of the array.
        for (int index = 0; !memberArr.isNull(index); index++) {
            JSONObject memberObj = memberArr.getJSONObject(index);
            String username = memberObj.getString("username");
            JSONObject roleObj = memberObj.getJSONObject("role_info");
            // 解析成员实体
            long userId = Json2JavaBean.parseLongFromString(memberObj, "id");
            int type;
            if (userId == owner) {
                type = 2;
            } else {
                type = 3;
            }
            // The nickname and description default to "" and is_destroy to 0, while avatar,
            // role_id and name are required in role_info.
            RpCircleMemberEntity member = new RpCircleMemberEntity(null, circleId, userId,
                    username, PinyinHelper.toPinyin(username),
                    memberObj.optString("nickname"),
                    roleObj.getString("avatar"), roleObj.getInt("role_id"),
                    roleObj.getString("name"), null, null, null, roleObj.optInt("is_destroy"),
                    roleObj.optString("description"), type);
            roleList.add(member);
        }
        return roleList;
    }
}
