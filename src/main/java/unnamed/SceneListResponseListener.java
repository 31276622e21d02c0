/*
 * Handles the scene-list response. On errcode 0 it compares the server's scene_version with the
 * version that was sent. A different value saves the new version, writes all_list to the file,
 * parses it and calls onSuccess, while an equal value calls onUnchanged. A nonzero errcode reports
 * the server's msg, and a JSON failure reports null.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SceneListResponseListener implements RequestCallbacks.ResponseListener<String> {
    final RpSceneRepository owner;
    final int sceneVersion;
    final RpSceneSource.Callback callback;

    @Override
    public void onResponse(String response) {
        try {
            Logger.info(RpSceneRepository.TAG, "requestAllScene#onResponse");
            JSONObject rspJson = new JSONObject(response);
            if (rspJson.getInt("errcode") == 0) {
                JSONObject data = rspJson.optJSONObject("data");
                int currentVersion = data.optInt("scene_version");
                // Any difference triggers a refresh, not only a higher version: sending 3 and
                // receiving 2 still rewrites the list.
                if (sceneVersion != currentVersion) {
                    // The version is saved before the file is written and parsed, so a later parse
                    // failure still leaves the new version stored.
                    owner.saveSceneVersion(currentVersion);
                    JSONArray allList = data.optJSONArray("all_list");
                    owner.writeScenesToFile(allList.toString());
                    List list = owner.parseScenes(allList);
                    callback.onSuccess(list);
                } else {
                    callback.onUnchanged();
                }
                Logger.info(RpSceneRepository.TAG, "requestAllScene#onResponse ok");
                return;
            }
            callback.onError(rspJson.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(null);
        }
    }
    SceneListResponseListener(RpSceneRepository rpSceneRepository, int version, RpSceneSource.Callback cb) {
        owner = rpSceneRepository;
        sceneVersion = version;
        callback = cb;
    }
}
