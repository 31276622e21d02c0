/*
 * Reports a network failure for one circle message to the manager, passing the message entity and
 * the Volley error's message, which can be null.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.message.entity.RpCircleMessageEntity;

class UploadErrorListener implements RequestCallbacks.ErrorListener {
    final RpCircleMessageManager manager;
    final RpCircleMessageEntity entity;

    UploadErrorListener(RpCircleMessageManager messageManager,RpCircleMessageEntity messageEntity){
        manager = messageManager;
        entity = messageEntity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.uploadFileFailed(entity, error.getMessage());
    }
}
