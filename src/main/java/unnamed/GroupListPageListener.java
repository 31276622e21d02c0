/*
 * Handles one page of the group-list reply. Each group entry becomes a group and a brief, which
 * are appended to lists held on the manager; the listener creates those lists when they are null.
 * When has_next_page is set it requests page + 1 with the same query; otherwise it reports the
 * whole list fetched. Pages therefore build up in the manager's lists, and an error code or any
 * exception ends the fetch through the failure handler.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupListPageListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    /**
     * Passed unchanged to each following page request.
     */
    final String query;
    final int page;

    GroupListPageListener(GroupManager manager, String query, int page) {
        this.manager = manager;
        this.query = query;
        this.page = page;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("errcode") == 0) {
                jsonObject = jsonObject.optJSONObject("data");
                // A success reply with no data still finishes the fetch successfully, keeping the
                // groups from earlier pages.
                if (jsonObject == null) {
                    manager.onGetGroupListAllSuccess();
                } else {
                    int hasNextPage = jsonObject.optInt("has_next_page");
                    JSONArray jsonArray = jsonObject.optJSONArray("group_list");
                    if (manager.groupBriefList == null) {
                        manager.groupBriefList = new ArrayList<>();
                    }
                    if (manager.groupList == null) {
                        manager.groupList = new ArrayList<>();
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject groupJson = jsonArray.getJSONObject(i);
                            long gid = Json2JavaBean.parseLongFromString(groupJson, "id");
                            int usersCount = groupJson.optInt("users_count");
                            long ownerId = Json2JavaBean.parseLongFromString(groupJson, "owner_uid");
                            String groupname = groupJson.getString("name");
                            int autoname = groupJson.optInt("auto_name");
                            JSONArray mmbs = null;
                            // top_member is read only for groups whose auto_name is 1, and its
                            // JSON text becomes the encrypted name.
                            if (autoname == 1) {
                                mmbs = groupJson.optJSONArray("top_member");
                            }
                            int luckyColor = groupJson.optInt("lucky_color");
                            int mutecount = groupJson.optInt("mute_notify");
                            int status = groupJson.optInt("status");

                            GroupEntity.Builder builder = new GroupEntity.Builder(gid);
                            builder.withAlias(PinyinHelper.toPinyinInitial(groupname));
                            if (mmbs != null) {
                                builder.withEncryptedName(mmbs.toString());
                            }
                            // users_count, owner_uid, lucky_color and status are passed to
                            // withMaxMembers, withCreateTime, withMemberCount and withFlags
                            // respectively. Keep this pairing when changing either side.
                            GroupEntity groupEntity = builder.withMaxMembers(usersCount).withCreateTime(ownerId).withName(groupname)
                                    .withMemberCount(luckyColor).withNameType(autoname).withFlags(status).build();

                            // A mute_notify of 0 keeps the stored group's value, or leaves
                            // setMuteNotify uncalled when the group is not stored. Any other value
                            // is used directly.
                            if (mutecount == 0) {
                                GroupEntity tmp = DbInterface.getInstance().getGroup(gid);
                                if (tmp != null) {
                                    groupEntity.setMuteNotify(tmp.getMuteNotify());
                                }
                            } else {
                                groupEntity.setMuteNotify(mutecount);
                            }

                            // Each entry adds one group and its brief, so both lists grow by the
                            // same count on every page.
                            manager.groupList.add(groupEntity);
                            manager.groupBriefList.add(GroupManager.toBrief(groupEntity));
                        }
                    }


                    // has_next_page is checked through GroupManager.isStatusOk, and optInt gives 0
                    // when the key is absent.
                    if (GroupManager.isStatusOk(hasNextPage)) {
                        // 继续分页
                        manager.fetchGroupPage(query, page + 1);
                    } else {
                        manager.onGetGroupListAllSuccess();
                    }
                }
            } else {
                manager.onGetGroupListAllFailed();
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.onGetGroupListAllFailed();
        } catch (Exception e) {
            e.printStackTrace();
            manager.onGetGroupListAllFailed();
        }
    }
}
