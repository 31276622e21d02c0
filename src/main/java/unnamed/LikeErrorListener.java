package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.message.entity.MessageEntity;

/**
 * A network error for a like takes the same notifyLikeFailed path as a failed response, with null
 * message text.
 */
class LikeErrorListener implements VolleyListeners.ErrorListener {
    final IMMessageManager manager;
    final MessageEntity message;

    LikeErrorListener(IMMessageManager manager, MessageEntity message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyLikeFailed(this.message, null);
        this.manager.logger.info("IMMessageManager", "like message volly Failure");
    }
}
