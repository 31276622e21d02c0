/*
 * Passes a Volley network error from a message's upload request to markUploadFailed, using the
 * error's message text as the failure reason, which may be null.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.message.entity.GroupMessageEntity;

class SendErrorListener implements RequestCallbacks.ErrorListener {

    final GroupMessageManager manager;
    final GroupMessageEntity entity;

    SendErrorListener(GroupMessageManager manager, GroupMessageEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.markUploadFailed(entity, error.getMessage());
    }
}
