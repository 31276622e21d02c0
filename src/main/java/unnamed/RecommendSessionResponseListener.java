/*
 * Turns the recommendation reply into local data. Each cp_list entry becomes a system-notification
 * message from the recommended user to the signed-in account, and the batch is saved and used to
 * update sessions. Each circle_list entry becomes a circle session flagged through setFlagTwo, and
 * the sessions are saved. GET_RECOMMEND_SUCCESS is then posted. A non-zero errcode, a missing data
 * object or any JSONException calls onRecommendFailed.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendSessionResponseListener implements RequestCallbacks.ResponseListener<String> {
    final SessionManager manager;
    /**
     * Passed as the last argument of createMessageWithTime for every recommendation message.
     */
    final UserEntity user;

    RecommendSessionResponseListener(SessionManager sessionManager,UserEntity userEntity){
        manager = sessionManager;
        user = userEntity;
    }
    @Override
    public void onResponse(String response) {
        manager.logger.log("IMSessionManager", "reqRecommendSessionsFromServer#response:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when errcode is missing or not a number, so that case lands in
            // onRecommendFailed.
            int errCode = jsonObject.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONArray recommends = data.optJSONArray("cp_list");
                    if (recommends != null) {
                        List<MessageEntity> messages = new ArrayList<>();
                        int length = recommends.length();
                        for (int index = 0; index < length; index++) {
                            // The get* reads below need every field. One missing field aborts the
                            // loop before this batch is saved, and the call reports failure.
                            JSONObject child = recommends.getJSONObject(index);
                            long uid = Json2JavaBean.parseLongFromString(child, "uid");
                            // session_token is read as a long and stored as its decimal string, so
                            // 123 becomes "123".
                            String token = String.valueOf(child.getLong("session_token"));
                            String message = child.getString("description");
                            UserEntity userEntity = new UserEntity();
                            RoleEntity roleEntity = new RoleEntity();
                            userEntity.setUserId(uid);
                            roleEntity.setRoleAvatar2(child.getString("avatar"));
                            roleEntity.setRoleId2(child.getInt("role_id"));
                            roleEntity.setRoleName2(child.getString("name"));
                            roleEntity.setDescription(message);
                            userEntity.setRole(roleEntity);
                            // The sender is the recommended uid and the receiver is the signed-in
                            // account.
                            MessageEntity entity = MessageEntity.createMessageWithTime(uid, AccountManager.getInstance().getUserId(), MessageType.SYSNOTIFICATION, token, userEntity, user);
                            JSONObject msgJson = new JSONObject();
                            msgJson.put("text", message);
                            // The body holds {"text": description} with code 1502.
                            ResultMessageBody messageBody = new ResultMessageBody(1502, msgJson.toString());
                            entity.setMessageBody(messageBody);
                            entity.setRoleOn(true);
                            entity.setStatus(3);
                            messages.add(entity);
                        }
                        // The batch is saved before the sessions are updated, and only when it is
                        // non-empty.
                        if (messages.size() > 0) {
                            DbInterface.getInstance().saveMessages(messages);
                            manager.updateSessionsForMessages(messages);
                        }
                    }
                    //解析园圈
                    JSONArray circles = data.optJSONArray("circle_list");
                    // If parsing fails here, the cp_list messages are already saved but the call
                    // still reports failure.
                    if (circles != null) {
                        List<ChatSession> sessionList = new ArrayList<>();
                        int length = circles.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject child = circles.optJSONObject(index);
                            RpCircleEntity circle = RpCircleExtraParser.parseCircle(child);
                            if (circle != null) {
                                List<RoleEntity> roleList = RpCircleExtraParser.parseRoleList(child);
                                circle.setRoles(roleList);
                                ChatSession session = manager.getCircleSession(circle);
                                // Each recommended circle's session is flagged before the batch is
                                // saved.
                                session.setFlagTwo(true);
                                sessionList.add(session);
                            }
                        }
                        // saveSessions is also called with an empty list when circle_list is
                        // present but empty.
                        manager.saveSessions(sessionList);
                    }
                    // Success is posted whenever data exists, even if both lists are absent.
                    manager.postEvent(SessionEvent.GET_RECOMMEND_SUCCESS);
                } else {
                    manager.onRecommendFailed();
                }
            } else {
                manager.onRecommendFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.onRecommendFailed();
        }
    }
}
