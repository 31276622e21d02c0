/*
 * Handles the score response inside one try block, so any exception reports 121 with the exception
 * message. A non-zero "errcode" reports 121 with the raw body, and a null body reports 121 with
 * "ret == null". On success it copies four "data" fields into the manager through optInt, so a
 * missing field becomes 0, and reports 120 with the data object, not the full response.
 */
package unnamed;

import org.json.JSONObject;

class ScoreSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    ScoreSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        try {
            if (ret != null) {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code != 0) {
                    callback.onResult(121, ret);
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                manager.setSettingSeventeen(data.optInt("score"));
                manager.setLevel(data.optInt("level"));
                // The "liked" value is the one written through setScore.
                manager.setScore(data.optInt("liked"));
                manager.setSettingEighteen(data.optInt("next_level_score"));

                callback.onResult(120, data);
            } else {
                callback.onResult(121, "ret == null");
            }
        } catch (Exception e) {
            callback.onResult(121, e.getMessage());
        }
    }
}
