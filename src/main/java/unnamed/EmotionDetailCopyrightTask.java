package unnamed;

import android.view.View;

import org.json.JSONObject;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Shows the group's copyright note from the answer's "ext" part, or hides it.
 */
public class EmotionDetailCopyrightTask implements Runnable {
    final EmotionDetailActivity activity;
    final JSONObject ext;

    public EmotionDetailCopyrightTask(EmotionDetailActivity activity, JSONObject ext) {
        this.activity = activity;
        this.ext = ext;
    }

    @Override
    public void run() {
        // A missing ext or missing key gives null, because optString is given null as its
        // fallback.
        String copyright = ext == null ? null : ext.optString("copyright", null);
        // An empty note is treated like a missing one, so the view is hidden rather than shown
        // blank.
        if (copyright == null || copyright.length() == 0) {
            EmotionDetailActivity.getAnnounceView(activity).setVisibility(View.GONE);
        } else {
            EmotionDetailActivity.getAnnounceView(activity).setText(copyright);
            EmotionDetailActivity.getAnnounceView(activity).setVisibility(View.VISIBLE);
        }
    }
}
