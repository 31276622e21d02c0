/*
 * Builds the form parameters for the two nearby calls and posts them to the SSL API host through
 * HttpRequestHelper. parse reads the reply text, picks the event by errcode and fills it with
 * Gson, and the event is posted on the default EventBus. Callers subscribe to NearByEvent instead
 * of getting a return value.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renvozo.shanliao.app.nearby.model.NearByEntity;
import com.renvozo.shanliao.app.nearby.model.WheelEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The people-nearby and random-walk requests; each answer is posted as a NearByEvent.
 */
public class NearbyApi {

    /**
     * The server's error code for an account it has flagged as at risk.
     */
    static final int ERRCODE_ACCOUNT_DANGER = 20001;

    /**
     * Created eagerly when the class loads; the class keeps no other state.
     */
    private static final NearbyApi instance = new NearbyApi();

    public static NearbyApi getInstance() {
        return instance;
    }

    /**
     * Asks for the people around a place: gender "m", "f" or "" for all, at most limit people
     * (-1 for the server's default), mode 1 for random walk.
     */
    public void requestNearby(String token, double latitude, double longitude, int page, String gender,
                              int limit, float distance, long lastId, int mode) {
        // Every value is sent as a string; limit goes out under the name count and lastId under
        // max_id.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("page", String.valueOf(page));
        params.put("gender", gender);
        params.put("count", String.valueOf(limit));
        params.put("distance", String.valueOf(distance));
        params.put("max_id", String.valueOf(lastId));
        params.put("mode", String.valueOf(mode));
        // false makes the reply parse as nearby people.
        post("/nearby/list.json", params, false);
    }

    /**
     * Asks for the greetings received in random-walk mode.
     */
    public void requestWheelList(String token, int count, long lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("count", String.valueOf(count));
        params.put("max_id", String.valueOf(lastId));
        // true makes the reply parse as WheelEntity items and post BE_WHEEL_LIST_SUCCESS.
        post("/nearby/wheel_list.json", params, true);
    }

    private void post(String path, Map<String, String> params, final boolean wheel) {
        // No extra headers are sent; the empty map only fills the helper's header argument.
        HttpRequestHelper.postWithParams(ServerConfig.getApiSslHost() + path, params, new HashMap<String, String>(),
                new VolleyListeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(parse(response, wheel));
                    }
                }, new VolleyListeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error on either call posts this same event, so a wheel-list
                        // subscriber must also watch GET_NEARBY_FAILED.
                        EventBus.getDefault().post(NearByEvent.GET_NEARBY_FAILED);
                    }
                });
    }

    /**
     * Reads {"errcode": 0, "data": [...]} into the event for the request.
     */
    static NearByEvent parse(String response, boolean wheel) {
        try {
            JSONObject json = new JSONObject(response);
            int errcode = json.optInt("errcode", -1);
            // Checked before the general non-zero test, because 20001 is also non-zero; a missing
            // errcode reads as -1 and counts as a failure.
            if (errcode == ERRCODE_ACCOUNT_DANGER) {
                return NearByEvent.ACCOUNT_DANGER;
            }
            if (errcode != 0) {
                return NearByEvent.GET_NEARBY_FAILED;
            }
            // Missing or non-array data becomes an empty array, so {"errcode":0} gives
            // GET_NEARBY_SUCCESS with an empty list.
            String data = json.optJSONArray("data") == null ? "[]" : json.getJSONArray("data").toString();
            Gson gson = new Gson();
            if (wheel) {
                return NearByEvent.BE_WHEEL_LIST_SUCCESS.withWheelList(
                        new ArrayList<>(Arrays.asList(gson.fromJson(data, WheelEntity[].class))));
            }
            // Arrays.asList is fixed-size, so its result is copied into an ArrayList that
            // receivers can change.
            List<NearByEntity> list = new ArrayList<>(Arrays.asList(gson.fromJson(data, NearByEntity[].class)));
            return NearByEvent.GET_NEARBY_SUCCESS.withNearbyList(list);
        } catch (JSONException | RuntimeException e) {
            return NearByEvent.GET_NEARBY_FAILED;
        }
    }
}
