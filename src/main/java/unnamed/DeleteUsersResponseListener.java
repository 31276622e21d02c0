/*
 * Applies a member removal the server confirmed. On error code 0 it sets version 1 on each listed
 * member and deletes them from the database. It then lowers the circle's member count by the list
 * size, notifies listeners of the update and posts state 10. Other codes and caught errors post
 * state 11 with the circle id.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteUsersResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    private final List<RpCircleMemberEntity> users;

    private final long circleId;

    DeleteUsersResponseListener(CircleManager manager, List<RpCircleMemberEntity> users, long circleId) {
        this.manager = manager;
        this.users = users;
        this.circleId = circleId;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "deleteUsers#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                // size counts null entries too, so the count is adjusted by the full list length
                // even though nulls are skipped when setting the version.
                int size = users.size();
                for (int i = 0; i < size; i++) {
                    RpCircleMemberEntity user = users.get(i);
                    if (user != null) {
                        // Set before the delete call, so the entities passed to
                        // deleteRpCircleMembers carry version 1.
                        user.setVersion(1);
                    }
                }
                DbInterface.getInstance().deleteRpCircleMembers(users);

                RpCircleEntity rpCircle = DbInterface.getInstance().getRpCircle(circleId);
                manager.adjustCircleCount(rpCircle, size, false);
                manager.notifyCircleUpdated(rpCircle);

                RpCircleState state = new RpCircleState(10);
                state.setCircleId(circleId);
                manager.postEvent(state);
                manager.logger.info(CircleManager.logTag, "deleteUsers#CIRCLE_DELETE_USER_SUCCESS");
            } else {
                String msg = responseJson.getString("msg");
                manager.postEventWithIdAndMessage(new RpCircleState(11), circleId, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(11), circleId, null);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(11), circleId, null);
        }
    }
}
