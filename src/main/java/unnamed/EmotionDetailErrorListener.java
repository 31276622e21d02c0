/*
 * Error callback that ignores the VolleyError, so a failed request changes nothing in the preview
 * activity.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;

public class EmotionDetailErrorListener implements RequestCallbacks.ErrorListener {

    final EmoticonPreviewActivity activity;

    public EmotionDetailErrorListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
