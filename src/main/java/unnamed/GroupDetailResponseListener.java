/*
 * Processes one page of a group's detail reply. It merges the returned group fields into any
 * stored copy, saves the group and its brief, and appends parsed members to a list shared across
 * pages. When the reply says another page exists, it asks the manager for page + 1 with the same
 * list, so members build up until the last page hands the full list to
 * onGetGroupInfoAndUsersSuccess. An error code or any exception calls the failure handler with
 * only the group id.
 */
package unnamed;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupDetailResponseListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    final long groupId;
    /**
     * Accumulator shared by every page of one fetch. This listener adds to it in place and passes
     * the same instance to the next request.
     */
    final List members;
    /**
     * Passed unchanged to the next page request.
     */
    final String tag;
    /**
     * Page number of this reply; the next request uses page + 1.
     */
    final int page;

    GroupDetailResponseListener(GroupManager manager, long groupId, List members, String tag, int page) {
        this.manager = manager;
        this.groupId = groupId;
        this.members = members;
        this.tag = tag;
        this.page = page;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("errcode") == 0) {
                json = json.optJSONObject("data");
                // A success reply without data ends the fetch and reports whatever members earlier
                // pages collected.
                if (json == null) { // 空对象
                    manager.onGetGroupInfoAndUsersSuccess(groupId, members);
                } else {
                    int hasNextPage = json.optInt("has_next_page");
                    // -1 marks an unknown owner. It is replaced by the stored owner, then by
                    // owner_uid when the reply has a group object, and the owner check below needs
                    // a value other than -1.
                    long adminId = -1;
                    // Stays 0 unless the reply has a group object; 0 skips releaseGroup on the
                    // last page.
                    long usersFlag = 0L;
                    GroupEntity tmpGroup = DbInterface.getInstance().getGroup(groupId);
                    if (tmpGroup != null) {
                        adminId = tmpGroup.getOwnerId();
                    }

                    JSONObject groupJson = json.optJSONObject("group");
                    if (groupJson != null) {
                        long gid = Json2JavaBean.parseLongFromString(groupJson, "id");
                        // Apart from status, these group fields use getters that throw when a key
                        // is missing, so one absent field turns the whole reply into a failure.
                        int usersCount = groupJson.getInt("users_count");
                        adminId = Json2JavaBean.parseLongFromString(groupJson, "owner_uid");
                        String groupname = groupJson.getString("name");
                        int autoname = groupJson.getInt("auto_name");
                        int luckyColor = groupJson.getInt("lucky_color");
                        int mutenotify = groupJson.getInt("mute_notify");
                        int flagGroup = groupJson.getInt("flag_group");
                        int flagUsers = groupJson.getInt("flag_users");
                        usersFlag = flagUsers;
                        int status = groupJson.optInt("status");

                        GroupEntity group;
                        if (tmpGroup != null) {
                            // Fields not set below come from the stored group when one exists.
                            group = tmpGroup.copyAsGroup();
                        } else {
                            group = new GroupEntity();
                        }

                        group.setId(gid);
                        group.setUsersCount(usersCount);
                        group.setOwnerId(adminId);
                        group.setName(groupname);
                        group.setLuckyColor(luckyColor);
                        // 静音通知：为0时使用本地已设置的值，
                        // 本地无记录或为0则使用默认值2，否则使用返回值
                        if (mutenotify == 0) {
                            // Example: a reply of 0 with a stored value of 3 keeps 3, a reply of 0
                            // with nothing stored writes 2, and a reply of 1 writes 1.
                            if (tmpGroup != null && tmpGroup.getMuteNotify() != 0) {
                                group.setMuteNotify(tmpGroup.getMuteNotify());
                            } else {
                                group.setMuteNotify(2);
                            }
                        } else {
                            group.setMuteNotify(mutenotify);
                        }

                        group.setGroupFlag(flagGroup);
                        group.setUsersFlag(flagUsers);
                        String nameAlias = PinyinHelper.toPinyinInitial(groupname);
                        group.setNameAlias(nameAlias);
                        group.setNameType(autoname);
                        group.setStatus(status);

                        // The brief is rebuilt from the group, so the server id is copied from the
                        // stored brief before saving.
                        GroupBriefEntity briefEntity = GroupManager.toBrief(group);
                        // 设置服务器id
                        GroupBriefEntity storedBrief = DbInterface.getInstance().getGroupBrief(group.getId());
                        if (storedBrief != null) {
                            briefEntity.setServerId(storedBrief.getServerId());
                        }

                        DbInterface.getInstance().saveGroupBrief(briefEntity);
                        DbInterface.getInstance().saveGroup(group);

                        // 更新缓存
                        manager.groupCache.put(group.getId(), group);
                    }
                    JSONArray jsonArray = json.optJSONArray("users");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject memberJson = jsonArray.getJSONObject(i);
                            long userId = Json2JavaBean.parseLongFromString(memberJson, "id");
                            String username = memberJson.getString("username");
                            String nickname = memberJson.getString("nickname");
                            String avatar = memberJson.optString("avatar");
                            int gender = GroupMemberDao.genderFromString(memberJson.getString("gender"));
                            int memberLuckyColor = memberJson.getInt("lucky_color");
                            String birthday = memberJson.getString("birthday");
                            String aliasName = memberJson.optString("alias_name");

                            GroupMemberEntity member = new GroupMemberEntity();
                            member.setJoinTime(groupId);
                            member.setUserId(userId);
                            // A member is marked owner only when its id equals the known owner.
                            // While the owner is still -1, every member gets the plain member
                            // role.
                            if ((userId == adminId) && adminId != -1) {
                                member.setRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
                            } else {
                                member.setRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_MEMBER);
                            }
                            member.setMainName(username);
                            // The note starts as the username's pinyin initials and is overwritten
                            // below when a non-empty alias exists.
                            member.setNote(PinyinHelper.toPinyinInitial(username));
                            member.setNickName(nickname);
                            if (avatar != null) {
                                member.setAvatar(avatar);
                            }
                            member.setGender(gender);
                            member.setLuckyColor(memberLuckyColor);
                            member.setBirthday(birthday);
                            // optString returns "" rather than null for a missing key, so an empty
                            // alias is skipped as well and the username pinyin is kept.
                            if (aliasName != null && aliasName.length() > 0) {
                                member.setGroupNickname(aliasName);
                                member.setNote(PinyinHelper.toPinyinInitial(aliasName));
                            }

                            // Parsed members are appended to the shared list, so each page's
                            // members follow those of earlier pages.
                            members.add(member);
                        }
                    }

                    // 继续处理分页数据
                    if (GroupManager.isStatusOk(hasNextPage)) { // 分页开始
                        // The next request carries the group's count and total as read from the
                        // database at this point, after this page's group record was saved.
                        long min = DbInterface.getInstance().getGroupCount(groupId);
                        long lastRowId = DbInterface.getInstance().getGroupTotal(groupId);
                        manager.requestGroupInfoAndUsers(tag, groupId, page + 1, min, lastRowId, members);
                    } else {
                        // releaseGroup runs only on the last page, and only when this reply
                        // supplied a nonzero flag_users, before success is reported.
                        if (usersFlag != 0) {
                            DbInterface.getInstance().releaseGroup(groupId, usersFlag);
                        }
                        manager.onGetGroupInfoAndUsersSuccess(groupId, members);
                    }
                }
            } else {
                manager.onGetGroupInfoAndUsersFailed(groupId);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.onGetGroupInfoAndUsersFailed(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            manager.onGetGroupInfoAndUsersFailed(groupId);
        }
    }
}
