/*
 * Finishes circle creation after the server replies with success. It builds the circle entity from
 * the server's id and the values kept from the request, and caches it. It saves the creating user
 * as the first member, ensures a session for the circle and posts state 1 with the entity. Missing
 * data, a non-zero code, a JSON error or a database-init error each post state 2; only the
 * non-zero code carries the server's msg.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CreateCircleResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    /**
     * The creator; supplies the owner uid, the role and the display name for both the circle and
     * its first member.
     */
    private final UserEntity user;

    private final String name;

    private final String remark;

    private final String description;

    private final String rule;

    /**
     * Stored on the new circle as given; not read from the response.
     */
    private final List<RoleEntity> avatarList;

    CreateCircleResponseListener(CircleManager manager,
                                 UserEntity user,
                                 String name,
                                 String remark,
                                 String description,
                                 String rule,
                                 List<RoleEntity> avatarList) {

        this.manager = manager;
        this.user = user;
        this.name = name;
        this.remark = remark;
        this.description = description;
        this.rule = rule;
        this.avatarList = avatarList;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "createCircle#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    // 1 cache the new circle
                    long circleId = Json2JavaBean.parseLongFromString(data, "id");
                    // The owner uid comes from the local user; only the circle id comes from the
                    // server.
                    long ownerUid = user.getPeerId();
                    RoleEntity roleEntity = user.getRole();
                    // A one-item list holding the creator's role avatar.
                    List<String> roleAvatars = new ArrayList<String>();
                    roleAvatars.add(roleEntity.getRoleAvatar());
                    // The slots that the list listener fills with mode, users count and flags get
                    // 2, 1 and 1 here, with 1 counting the creator alone. The pinyin of name sits
                    // before the caller's remark.
                    RpCircleEntity rpCircle = new RpCircleEntity(null, circleId, ownerUid, name, PinyinHelper.toPinyin(name), remark, description, rule, avatarList, roleAvatars, 2, 1, 0L, 0L, 1, null, 0, 0, 0, 0);
                    manager.cacheCircle(circleId, rpCircle);

                    // 2 save the user as the first circle member
                    String userName = user.getMainName();
                    // A null main name leaves the pinyin null instead of calling toPinyin.
                    String namePinYin = userName != null ? PinyinHelper.toPinyin(userName) : null;
                    RpCircleMemberEntity rpCircleMember = new RpCircleMemberEntity(null, circleId, ownerUid, userName, namePinYin, null, roleEntity.getRoleAvatar(), roleEntity.getRoleId(), roleEntity.getRoleName(), roleEntity.getRoleLevel(), roleEntity.getRoleType(), roleEntity.getRoleTitle(), roleEntity.getDestroyFlag(), roleEntity.getDescription(), 2);
                    // Runs after cacheCircle, so if it throws, the circle stays cached, no session
                    // is ensured and state 2 is posted.
                    DbInterface.getInstance().saveRpCircleMember(rpCircleMember);

                    // 3 create the circle session
                    SessionManager.getInstance().ensureCircleSession(circleId);

                    // 4 post the created circle
                    RpCircleState state = new RpCircleState(1);
                    state.setEntity(rpCircle);
                    manager.postEvent(state);
                    manager.logger.info(CircleManager.logTag, "createCircle#CIRCLE_CREATE_SUCCESS");
                } else {
                    // A success code without a data object counts as failure.
                    manager.postEvent(new RpCircleState(2));
                }
            } else {
                String msg = responseJson.getString("msg");
                manager.postEventWithMessage(new RpCircleState(2), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEvent(new RpCircleState(2));
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEvent(new RpCircleState(2));
        }
    }
}
