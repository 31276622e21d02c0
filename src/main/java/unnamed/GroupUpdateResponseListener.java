/*
 * Applies a confirmed group update locally. On success it copies the group and sets, on the copy,
 * each field named by a key of the request parameters. A changed member alias is written straight
 * to the database. The copy then goes to the manager's cache before the change notice and the
 * success event. A server error posts the failure event with the server's message; exceptions post
 * it without one.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class GroupUpdateResponseListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    final GroupEntity group;
    /**
     * Its keys select the fields to change, and its values are cast to String. A non-string value
     * makes the cast throw, and the update is reported as failed.
     */
    final Map params;
    final GroupMemberEntity member;
    final long groupId;

    GroupUpdateResponseListener(GroupManager manager, GroupEntity group, Map params, GroupMemberEntity member, long groupId) {
        this.manager = manager;
        this.group = group;
        this.params = params;
        this.member = member;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("errcode") == 0) {
                // The edits are made on tmpGroup, which reaches the manager only through
                // updateGroupCache below.
                GroupEntity tmpGroup = group.copyAsGroup();
                Set<String> keySet = params.keySet();
                Iterator<String> keyItr = keySet.iterator();

                while (keyItr.hasNext()) {
                    String expect = keyItr.next();
                    if (expect.equals("name")) {
                        String groupName = (String)params.get("name");
                        tmpGroup.setName(groupName);
                        tmpGroup.setNameAlias(PinyinHelper.toPinyinInitial(groupName));
                        // 设置该类型
                        tmpGroup.setNameType(2);
                        continue;
                    }
                    if (expect.equals("description")) {
                        String desc = (String)params.get("description");
                        tmpGroup.setIntroduction(desc);
                        continue;
                    }
                    if (expect.equals("notice")) {
                        String notice = (String)params.get("notice");
                        tmpGroup.setNotice(notice);
                        continue;
                    }
                    if (expect.equals("lucky_color")) {
                        String luckyColor = (String)params.get("lucky_color");
                        // lucky_color and mute_notify arrive as strings and are parsed. A
                        // non-numeric value throws NumberFormatException, which the generic catch
                        // turns into a failure event; the cache is never updated.
                        tmpGroup.setLuckyColor(Integer.parseInt(luckyColor));
                        continue;
                    }
                    if (expect.equals("mute_notify")) {
                        String muteNotify = (String)params.get("mute_notify");
                        tmpGroup.setMuteNotify(Integer.parseInt(muteNotify));
                        continue;
                    }
                    // alias_name changes the member, not the group. The member copy is saved at
                    // once, and with a null member the key is ignored. Keys not matched here
                    // change nothing.
                    if (expect.equals("alias_name")) {
                        // 更新群成员数据
                        if (member != null) {
                            GroupMemberEntity copy = member.copyEntity();
                            String aliasName = (String)params.get("alias_name");
                            copy.setGroupNickname(aliasName);
                            DbInterface.getInstance().saveGroupMember(copy);
                        }
                    }
                }
                // The cache update, the change handling and the success event run only after every
                // key is applied. A throw partway leaves the cache untouched, though an alias
                // already saved stays saved.
                manager.updateGroupCache(tmpGroup);
                manager.handleGroupInfoChanged(groupId, params);
                manager.postEventWithMap(new GroupEvent(GroupEvent.Type2.GROUP_UPDATE_SUCCESS), params);
            } else {
                String errMsg = jsonObject.optString("msg");
                manager.postEventWithMapAndMessage(new GroupEvent(GroupEvent.Type2.GROUP_UPDATE_FAILED), params, errMsg);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEventWithMap(new GroupEvent(GroupEvent.Type2.GROUP_UPDATE_FAILED), params);
        } catch (Exception e) {
            e.printStackTrace();
            manager.postEventWithMap(new GroupEvent(GroupEvent.Type2.GROUP_UPDATE_FAILED), params);
        }
    }
}
