/*
 * Parses a JSON response and maps its data.group object to an Emotion. It merges in progress and
 * download state from the locally stored copy, or saves the group when there is none. The result
 * is then wrapped in an EmotionDetail and posted to the UI thread for display. A missing data or
 * group object ends the call silently, and a JSON parse error is printed with nothing shown.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionDetailSuccessListener implements RequestCallbacks.ResponseListener<String> {

    final EmoticonPreviewActivity activity;

    public EmotionDetailSuccessListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            Logger3.debug("response:", response);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                JSONObject group = data.optJSONObject("group");
                if (group != null) {
                    JsonMapper mapper = new JsonMapper();
                    Emotion itemGroup = mapper.fromJson(group.toString(), Emotion.class);
                    EmotionDetail emotionDetail = new EmotionDetail();

                    // The local row's progress and download state override whatever was parsed
                    // from the response.
                    Emotion local = EmoticonCache.getInstance().queryEmotion(itemGroup);
                    if (local != null) {
                        itemGroup.setProcess(local.getProcess());
                        itemGroup.setDownloadState(local.getDownloadState());
                        // An update is flagged only when the download state is 1 and the local
                        // version is lower; e.g. local ver 2 with server ver 3 sets isUpdate,
                        // while equal versions leave it unset.
                        if (itemGroup.getDownloadState() == 1) {
                            if (local.getVer() < itemGroup.getVer()) {
                                itemGroup.setIsUpdate(true);
                            }
                        }
                    } else {
                        // With no matching local row, the parsed group is saved, so a later
                        // response finds it locally.
                        EmoticonCache.getInstance().saveEmotion(itemGroup);
                    }
                    emotionDetail.setEmotion(itemGroup);
                    // Views are changed only inside the posted runnable, which runs on the
                    // activity's UI thread.
                    this.activity.runOnUiThread(new EmoticonPreviewUiUpdater(this, emotionDetail));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
