/*
 * Default IUiListener that logs each result it receives and forwards JSON object results to
 * onJsonResult. Subclasses override whichever hooks they need; the error, cancel and JSON hooks do
 * nothing here.
 */
package unnamed;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class TencentBaseCallback implements IUiListener {
    @Override
    public void onResult(Object object) {
        HttpLog.info("Tencent:response" + (object != null ? object.toString() : null));
        // Results that are not a JSONObject, including null, are only logged.
        if (object instanceof JSONObject) {
            onJsonResult((JSONObject) object);
        }
    }

    @Override
    public void onError(ErrorInfo error) {
    }


    @Override
    public void onCancel() {
    }

    public void onJsonResult(JSONObject object) {
    }
}
