/*
 * Volley error handler for one like request. Whatever the error, it reports failure for its entity
 * through the manager with a null reason, then writes a log line; the VolleyError itself is
 * neither passed on nor logged.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.message.entity.RpCircleMessageEntity;

/**
 * A transport error on the like request, reported as a failure with no reason text.
 */
class LikeErrorCallback implements RequestCallbacks.ErrorListener {
    final RpCircleMessageManager manager;
    final RpCircleMessageEntity entity;

    LikeErrorCallback(RpCircleMessageManager messageManager,RpCircleMessageEntity messageEntity){
        manager = messageManager;
        entity = messageEntity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing local is changed here, so the like status and count stay as they were before the
        // request.
        manager.notifyLikeFailed(entity, null);
        manager.logger.log("IMRpCircleMessageManager", "like message volly Failure");
    }
}
