/*
 * Handles the open-time JSON reply. When errcode is 0 and a data object is present, it stores the
 * start time, end time and button text for the current user in UserPreferences, then posts
 * UnreadCountEvent type 7 on the default EventBus. Other error codes, or a missing data object,
 * change nothing. Malformed JSON or a missing errcode is caught and printed.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

final class OpenTimeResponseListener implements RequestCallbacks.ResponseListener<String> {
    @Override
    public void onResponse(String json) {
        try {
            JSONObject rootResponse = new JSONObject(json);
            int errorCode = rootResponse.getInt("errcode");
            switch (errorCode) {
                case 0:
                    JSONObject data = rootResponse.optJSONObject("data");
                    if (data != null) {
                        // optString returns "" for absent keys, so a missing field counts as empty
                        // below.
                        String startTime = data.optString("start_time");
                        String endTime = data.optString("end_time");
                        String activityImg = data.optString("activity_img");
                        String buttonText = data.optString("button_text");

                        long userId = UserManager.getInstance().getUserId();
                        // Empty start or end times are skipped, so the values already stored stay
                        // in place.
                        if (!TextUtils.isEmpty(startTime)) {
                            UserPreferences.setMaskTipStartTime(userId, startTime);
                        }

                        if (!TextUtils.isEmpty(endTime)) {
                            UserPreferences.setMaskTipEndTime(userId, endTime);
                        }

                        // Unlike the times, the button text is always written, and it is reset to
                        // empty when the reply has none.
                        if (!TextUtils.isEmpty(buttonText)) {
                            UserPreferences.setMaskThemeButtonText(userId, buttonText);
                        } else {
                            UserPreferences.setMaskThemeButtonText(userId, "");
                        }

                        // Posted whenever data is present, even if no time field changed.
                        UnreadCountEvent unreadCountEvent = UnreadCountEvent.create(7);
                        EventBus.getDefault().post(unreadCountEvent);
                    }

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
