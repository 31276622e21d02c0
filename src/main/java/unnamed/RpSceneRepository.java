/*
 * Scene data source backed by a versioned server request and a local JSON file. requestScenes
 * sends the stored scene version with the request. The response listener saves a new version,
 * writes the raw list to the file and parses it, while getScenes reads that same file back through
 * parseScenes. The version is stored in UserPreferences under accountId, while the request carries
 * userId.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpSceneRepository implements RpSceneSource {
    private Context context;
    private String userId;
    private long accountId;

    static final String TAG = RpSceneRepository.class.getSimpleName();

    public RpSceneRepository(Context context, String userId, long accountId) {
        this.context = context;
        this.userId = userId;
        this.accountId = accountId;
    }

    @Override
    public void requestScenes(Callback<RpScene> callback) {
        Logger.info(TAG, "requestAllScene");
        // When offline, the request is reported as cancelled rather than as an error, and nothing
        // is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onCancel();
            return;
        }
        // The stored version goes both into the request and into the listener. The listener
        // compares it with the server's version to choose between onSuccess and onUnchanged.
        int sceneVersion = getSceneVersion();
        RequestCallbacks.ResponseListener<String> responseListener = new SceneListResponseListener(this, sceneVersion, callback);
        SceneVersionApi.requestSceneUpdate(userId, sceneVersion, responseListener, new SceneListErrorListener(this, callback));
    }

    @Override
    public void cancel() {
        SceneVersionApi.cancelRequests();
    }

    void saveSceneVersion(int sceneVersion) {
        UserPreferences.setRpSceneVersion(accountId, sceneVersion);
    }

    private int getSceneVersion() {
        return UserPreferences.getRpSceneVersion(accountId);
    }

    /**
     * Each array element becomes an RpScene built from its id, its name and the values of its
     * scene_list object, in key iteration order; the keys themselves are dropped. A missing id
     * gives 0 and a missing name gives an empty string. Each element must carry a scene_list
     * object, and a non-object element throws JSONException.
     */
    List<RpScene> parseScenes(JSONArray allList) throws JSONException {
        List<RpScene> sceneList = new ArrayList();
        int count = allList.length();
        for (int index = 0; index < count; index++) {
            JSONObject object = allList.getJSONObject(index);
            int id = object.optInt("id");
            String name = object.optString("name");
            JSONObject sceneListJson = object.optJSONObject("scene_list");
            Iterator it = sceneListJson.keys();
            List<String> list = new ArrayList();
            while (it.hasNext()) {
                list.add(sceneListJson.getString((String) it.next()));
            }
            sceneList.add(new RpScene(id, name, list));
        }
        return sceneList;
    }

    @Override
    public List<RpScene> getScenes() {
        return loadScenesFromFile(RpSceneFiles.getSceneListPath());
    }

    private List<RpScene> loadScenesFromFile(String sceneListPath) {
        List<RpScene> scenesList = null;
        File file = new File(sceneListPath);
        if (file.exists()) {
            try {
                scenesList = parseScenes(new JSONArray(readFile(file)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return scenesList;
    }

    /**
     * Each line is prefixed with a newline, so the result starts with one, which the JSON parser
     * skips as whitespace. An IOException during reading returns whatever was read up to that
     * point.
     */
    private String readFile(File file) {
        StringBuilder json = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    json.append("\n").append(line);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Replaces the file by deleting any old copy and creating a new one before writing. Called
     * from the response listener after the new version has been saved. IO errors are only logged.
     */
    final void writeScenesToFile(String response) {
        File sceneListFile = new File(RpSceneFiles.getSceneListPath());
        BufferedWriter writer = null;
        try {
            if (sceneListFile.exists()) {
                sceneListFile.delete();
            }
            sceneListFile.createNewFile();
            writer = new BufferedWriter(new FileWriter(sceneListFile));
            writer.write(response);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
