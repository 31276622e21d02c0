/*
 * Applies a mode change the server accepted. The circle is read from the database, given the
 * requested mode, filled with fillCircleDetails, cached and announced through notifyCircleUpdated,
 * and then state 70 is posted. Non-zero codes and caught errors post 71 with the circle id.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import org.json.JSONException;
import org.json.JSONObject;

class MuteOrNotifyResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    private final long circleId;

    /**
     * The requested mode; applied locally only after error code 0.
     */
    private final int mode;

    MuteOrNotifyResponseListener(CircleManager manager, long circleId, int mode) {
        this.manager = manager;
        this.circleId = circleId;
        this.mode = mode;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "requestCircleMuteOrNotify#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                RpCircleEntity rpCircle = DbInterface.getInstance().getRpCircle(circleId);
                rpCircle.setMode(mode);
                manager.fillCircleDetails(rpCircle);
                // The cache receives the entity after both the new mode and fillCircleDetails have
                // been applied to it.
                manager.cacheCircle(circleId, rpCircle);

                manager.notifyCircleUpdated(rpCircle);

                RpCircleState state = new RpCircleState(70);
                state.setCircleId(circleId);
                manager.postEvent(state);
                manager.logger.info(CircleManager.logTag, "requestCircleMuteOrNotify#CIRCLE_REQUEST_MUTE_OR_NOTIFY_SUCCESS");
            } else {
                String msg = responseJson.getString("msg");
                manager.postEventWithIdAndMessage(new RpCircleState(71), circleId, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(71), circleId, null);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEventWithIdAndMessage(new RpCircleState(71), circleId, null);
        }
    }
}
