/*
 * Circle entity extended with a member state. It is built either through the long constructor,
 * which assigns the inherited fields directly, or through fromJson, which reads a nested "circle"
 * object from a JSON response. fromJson fills only what the response carries and passes rowId,
 * roles and the extension text as null. Neither path sets memberState, so it stays 0 until
 * setMemberState is called.
 */
package com.renvozo.shanliao.app.home.friends.rpcircle;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.PinyinHelper;

public class FindRpCircleEntity extends RpCircleEntity implements Serializable{

    private static final long serialVersionUID = -5948667682611640095L;

    private int memberState;

    /**
     * The id argument goes into peerId; every other argument goes into the inherited field of the
     * same name.
     */
    public FindRpCircleEntity(Long rowId, Long id, Long ownerUid, String name, String remark, String description, String rule, String cover, List<RoleEntity> roles, List<String> avatarList, int mode, int usersCount, long createTime, long updateTime, int flags, String ext, int status, int level, int permission, int weight) {
        this.rowId = rowId;
        this.peerId = id;
        this.ownerUid = ownerUid;
        this.name = name;
        this.remark = remark;
        this.description = description;
        this.rule = rule;
        this.cover = cover;
        this.roles = roles;
        this.avatarList = avatarList;
        this.mode = mode;
        this.usersCount = usersCount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.flags = flags;
        this.ext = ext;
        this.status = status;
        this.level = level;
        this.permission = permission;
        this.weight = weight;
    }

    public int getMemberState() {
        return memberState;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    public static FindRpCircleEntity fromJson(JSONObject args) throws JSONException {
        // A missing "circle" object, or any key read with getInt or getString, throws
        // JSONException out of fromJson; optInt and optJSONArray give 0 and null instead.
        JSONObject temp = args.getJSONObject("circle");
        long id = JsonUtils.getLong(temp, "id");
        int users_count = temp.getInt("users_count");
        long ownerUid = JsonUtils.getLong(temp, "owner_uid");
        String name = temp.getString("name");
        int mute_notify = temp.optInt("mute_notify");
        // Avatar entries are copied in array order; with no avatar array the list stays null
        // rather than empty.
        JSONArray avatarArray = temp.optJSONArray("avatar");
        List<String> avatarList = null;
        if(avatarArray != null) {
            int count = avatarArray.length();
            avatarList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                avatarList.add(avatarArray.getString(i));
            }
        }
        int status = temp.getInt("status");
        long flags = JsonUtils.getLong(temp, "flag_circle");
        long roleUid = JsonUtils.getLong(temp, "flag_users");
        JsonUtils.getLong(temp, "role_id");
        JsonUtils.getLong(temp, "role_uid");
        String cover = temp.getString("cover");
        String description = temp.getString("description");
        String rule = temp.getString("rule");
        // The remark is the pinyin of the name from PinyinHelper, and mute_notify is passed in the
        // mode slot.
        return new FindRpCircleEntity(null,
                id,
                ownerUid,
                name,
                PinyinHelper.toPinyin(name),
                description,
                rule,
                cover,
                null,
                avatarList,
                mute_notify,
                users_count,
                flags,
                roleUid,
                status,
                null,
                0,
                0,
                0,
                0);
    }
}
