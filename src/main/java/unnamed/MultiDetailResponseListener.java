/*
 * Handles the multi-detail response. It checks the errcode envelope, orders the moments map by
 * numeric id, parses the moments and stores users and moments in the database. It then reports the
 * outcome to the MomentLoadListener. A JSONException anywhere in this path is reported as a server
 * error carrying the exception message.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.TreeMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MultiDetailResponseListener implements RequestCallbacks.ResponseListener<String>{

     final MomentRepository repository;

       final  MomentLoadListener callback;

        MultiDetailResponseListener(MomentRepository repository,MomentLoadListener callback) {
                this.repository = repository;

                this.callback = callback;
        }


        @Override
        public void onResponse(String response) {
                List<MomentEntity> momentList = null;
                try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws when errcode is missing or not numeric; that lands in the
                        // catch and is reported as a server error.
                        int errcode = jsonObject.getInt("errcode");
                        if (errcode == 0) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                if (dataObject != null) {
                                        // The moments field is an object keyed by id strings, not
                                        // an array; a missing data or moments field leaves
                                        // momentList null and leads to an empty result.
                                        JSONObject momentJsonArray = dataObject.optJSONObject("moments");
                                        if (momentJsonArray != null) {
                                                Iterator keyiter = momentJsonArray.keys();
                                                // A TreeMap keeps keys in ascending order, so the
                                                // values' order below is sorted by id.
                                                Map<Long, JSONObject> mapSorter = new TreeMap<>();
                                                while (keyiter.hasNext()) {
                                                        String key = (String) keyiter.next();
                                                        JSONObject jsonObj = momentJsonArray.getJSONObject(key);
                                                        // Keys are parsed to Long so the sort is numeric:
                                                        // keys "12", "3" and "7" come out as 3, 7, 12, not
                                                        // in string order.
                                                        mapSorter.put(Long.parseLong(key), jsonObj);
                                                }
                                                JSONArray sortedJsonArray = new JSONArray(mapSorter.values());
                                                momentList = MomentJsonParser.parseMomentArray(sortedJsonArray);
                                        }

                                        // optString turns the users object into its JSON text, or
                                        // an empty string if it is absent; parseCircleUsers then
                                        // parses that text again, or returns null for it.
                                        String userMapString = dataObject.optString("users");
                                        List<CircleUserEntity> circleUserList = MomentJsonParser.parseCircleUsers(userMapString);
                                        if (circleUserList != null && circleUserList.size() > 0) {
                                                MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(circleUserList);
                                        }
                                }
                                // Moments are written to the database before the callback, so they
                                // are already stored when onMomentsLoaded runs.
                                if (momentList != null && momentList.size() > 0) {
                                        MyCirclesDbManager
                                                .getInstance()
                                                .insertOrReplaceMoments(momentList);
                                        callback.onMomentsLoaded(momentList);
                                } else {
                                        callback.onEmptyResult();
                                }
                        } else {
                                // A non-zero errcode reports the server's msg text.
                                String errorMessage = jsonObject.optString("msg");
                                callback.onServerError(errorMessage);
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                        String errorMessage = e.getMessage();
                        callback.onServerError(errorMessage);
                }
        }
}
