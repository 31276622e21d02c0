package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.message.entity.MessageEntity;

 /**
  * A network error passes its text and the resend flag to notifyUploadFailed, the same path as upload
  * failures.
  */
 class MessageErrorListener implements VolleyListeners.ErrorListener {
    final IMMessageManager manager;
    final MessageEntity message;
    final boolean resend;

    MessageErrorListener(IMMessageManager manager, MessageEntity message, boolean resend) {
        this.manager = manager;
        this.message = message;
        this.resend = resend;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyUploadFailed(this.message, error.toString(), this.resend);
    }
}
